/*
 * Runs app-wide setup and holds the app's shared persisted state. In every process, onCreate
 * initializes MMKV storage, Firebase crash reporting and domain polling. In the main process only,
 * it also starts the network services and a coroutine maintenance loop that repeats every five
 * minutes. Login, config, domain and node data live in four multi-process MMKV stores. These
 * stores are lazy and need MMKV.initialize to run before their first use. Memory callbacks clear
 * caches in tiers, onTerminate cancels the scope and shuts services down, and the saved route mode
 * is pushed into routeModeFlow.
 */
package com.bratanex.nat

import android.text.TextUtils
import androidx.multidex.MultiDex
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import com.obrovan.model.ConfigData
import com.obrovan.model.LoginData
import com.obrovan.model.NodeItemData
import com.obrovan.net.DomainPollingManager
import com.obrovan.net.HttpConnectionCleaner
import com.obrovan.net.NetConfigUtils
import com.obrovan.net.NetUtils
import com.obrovan.net.NetworkRetryHandler
import com.obrovan.utils.CatchException
import com.obrovan.utils.ClickThrottle
import com.obrovan.utils.EnhancedNetworkManager
import com.obrovan.utils.GlobalImageLoader
import com.obrovan.utils.NetworkStateOptimizer
import com.obrovan.utils.ResourceLeakPrevention
import com.obrovan.utils.ResourceManager
import com.obrovan.utils.setBaseApplication
import com.tencent.mmkv.MMKV
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class BaseApplication : Hilt_BaseApplication(), Configuration.Provider {

    /** WorkManager starts on first use (DisconnectWorker), with the default configuration. */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    /**
     * SupervisorJob keeps one failed child from cancelling the scope. The scope lives until
     * onTerminate cancels it.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // 只在主进程初始化必要组件
    private fun initMainProcessComponents() {
        // 初始化捕获类
        CatchException.getInstence().init(this)

        // 增强网络维护定时器
        setupNetworkMaintenanceTimer()

        // 初始化NetUtils服务
        NetUtils.initializeService()

        // 初始化网络状态优化器
        NetworkStateOptimizer.initialize(this)

        // 启动HTTP连接清理器
        HttpConnectionCleaner.startPeriodicCleanup()

        // 初始化全局图片加载器
        GlobalImageLoader.getInstance(this)
    }

    /**
     * 网络维护定时器 - 定期清理和维护网络资源
     */
    private fun setupNetworkMaintenanceTimer() {
        applicationScope.launch {
            // The loop ends only when applicationScope is cancelled: delay throws
            // CancellationException, which the catch below passes on.
            while (true) {
                // If one cleanup call throws, the calls after it are skipped for that round and
                // run again five minutes later.
                try {
                    // The delay comes first, so the first maintenance run happens 300,000 ms after
                    // launch, not at startup.
                    delay(5 * 60 * 1000L) // 每5分钟执行一次

                    // 执行网络维护
                    NetUtils.performMaintenance()

                    // 清理点击防抖记录
                    ClickThrottle.cleanup()

                    // 清理网络重试记录
                    NetworkRetryHandler.cleanupExpiredRecords()

                    // 清理资源泄漏
                    ResourceLeakPrevention.performGlobalCleanup()

                } catch (e: Exception) {
                    if (e is CancellationException) throw e
                    // 定时器不应该因为异常而停止
                }
            }
        }
    }

    /**
     * 安装 MultiDex
     */
    override fun attachBaseContext(base: android.content.Context?) {
        super.attachBaseContext(base)
        // This runs after super, because installing MultiDex needs the base context already
        // attached.
        MultiDex.install(this)
    }

    // 保存deviceId
    fun saveDeviceId(deviceId: String?) {
        settingsStorage.encode("DEVICE_ID", deviceId)
    }

    fun getCacheDeviceId(): String {
        // Returns the empty default when no device ID has been saved yet.
        return settingsStorage.decodeString("DEVICE_ID", "")
    }

    val configData: ConfigData? get() {
        return netDataStorage?.decodeParcelable("CONFIG_DATA", ConfigData::class.java)
    }

    fun saveDomains(url: String) {
        // The domains getter splits this value on "|", so several domains have to be joined into
        // one string with that separator.
        netDataStorage.encode("DOMAINS", url)
    }

    /**
     * Domains are taken from the cached string first, then from DomainPollingManager's ordered
     * list, then from the built-in list. For example, "a.com| b.com||" splits into "a.com", "
     * b.com", "" and "". Blanks are dropped and the rest trimmed, giving [a.com, b.com]. A cache
     * holding only "|" is non-empty, so it returns an empty list without falling back.
     */
    val domains: List<String> get() {
        val domainsStr = netDataStorage.decodeString("DOMAINS") ?: ""

        // 如果缓存为空，从 DomainPollingManager 获取已解析的域名
        val domains = if (domainsStr.isEmpty()) {
            val parsedDomains = DomainPollingManager.getOrderedDomains()
            if (parsedDomains.isNotEmpty()) {
                parsedDomains
            } else {
                // 最后的保底方案，使用硬编码域名
                listOf(
                    "https://app.primary.example",
                    "https://app.secondary.example",
                    "https://cdn.fallback.example",
                )
            }
        } else {
            // 从缓存中解析域名
            domainsStr.split(Regex("\\|"))
                .filter { it.isNotBlank() }
                .map { it.trim() }
        }

        // 仅在域名变化时记录
        if (lastLoggedDomains == null || lastLoggedDomains != domains) {
            // A copy is stored, so the next call compares against a snapshot and not the list it
            // handed out.
            lastLoggedDomains = domains.toList()
        }

        return domains
    }

    private var lastLoggedDomains: List<String>? = null
    var isNoticePopupShown = false

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any configuration change clears the NEED_UPDATE_USER_INFO flag if it was set.
        if (settingsStorage.decodeBool("NEED_UPDATE_USER_INFO")) {
            settingsStorage.encode("NEED_UPDATE_USER_INFO", false)
        }
    }

    fun clearLoginData() {
        netDataStorage?.removeValueForKey("LOGIN_DATA")
    }

    // 延迟初始化MMKV仓库，避免在Application启动时立即创建
    val mainStorage by lazy {
        // The ID string, not the property name, picks the stored file, so renaming an ID loses
        // existing data. Multi-process mode lets every app process share each store.
        MMKV.mmkvWithID("mainStorage", MMKV.MULTI_PROCESS_MODE)
    }

    val settingsStorage: MMKV by lazy {
        MMKV.mmkvWithID("settingStorage", MMKV.MULTI_PROCESS_MODE)
    }
    // 延迟初始化存储
    val netDataStorage by lazy {
        MMKV.mmkvWithID("NET_DATA", MMKV.MULTI_PROCESS_MODE)
    }
    val nodeStorage: MMKV by lazy {
        MMKV.mmkvWithID("NODE_LIST", MMKV.MULTI_PROCESS_MODE)
    }


    // 获取Token
    val token: String get() {
        // Returns an empty string when no login data or token is stored.
        return netDataStorage?.decodeParcelable("LOGIN_DATA", LoginData::class.java)?.accessToken ?: ""
    }

    // 判断登录状态
    fun isLogin(): Boolean {
        // True only when the stored token is non-null and non-empty.
        return getLoginData()?.accessToken?.isNotEmpty() == true
    }

    // 获取登录数据
    val loginData: LoginData? @JvmName("loginData") get() = getLoginData()

    fun getLoginData(): LoginData? {
        return netDataStorage?.decodeParcelable("LOGIN_DATA", LoginData::class.java)
    }

    fun hasEmail(): Boolean {
        return !TextUtils.isEmpty(getLoginData()?.email)
    }

    fun hasPassword(): Boolean {
        // A null or missing passwordSet counts as false.
        return getLoginData()?.passwordSet == true
    }

    fun isVip(): Boolean {
        // Locale.ROOT keeps case mapping independent of the device language, so "VIP" always
        // becomes "vip".
        return getLoginData()?.userType?.lowercase(Locale.ROOT) == "vip"
    }

    fun isExpired(): Boolean {
        val loginData = getLoginData()
        // False when nobody is logged in. Otherwise true for any expire value except 1, such as 0
        // or 2.
        return loginData != null && loginData.expire != 1
    }

    fun getRouteModeName(routeMode: String): String {
        // Only "0" maps to Global. Any other value, including the default "1" set in onCreate,
        // maps to Smart.
        return if (routeMode == "0") {
            "Global"
        } else {
            "Smart"
        }
    }

    val autoModel: NodeItemData @JvmName("autoModel") get() = getAutoModel()

    fun getAutoModel(): NodeItemData {
        // Builds a fresh object on each call, with countryId 0 and the localized auto-select
        // label.
        return NodeItemData().apply {
            countryName = getString(R.string.Basic_auto_select_node)
            countryId = 0
        }
    }

    fun loginOut(isExpire: Boolean = false) {
        // Removes the login data, stored credentials, payment flags, node selections and cached
        // server and package lists.
        clearLoginData()
        mainStorage.removeValueForKey("username")
        mainStorage.removeValueForKey("pass")
        mainStorage.removeValueForKey("is_payment_attempted")
        mainStorage.removeValueForKey("last_payment_attempt_time")
        // 清除支付成功标志，避免登出后还有旧数据
        mainStorage.removeValueForKey("PAYMENT_JUST_SUCCESS")
        settingsStorage.removeValueForKey("SELECTED_NODE")
        settingsStorage.removeValueForKey("LAST_SELECTED_NODE")
        settingsStorage.removeValueForKey("SERVER_LIST")
        settingsStorage.removeValueForKey("PURCHASE_PACKAGE_LIST")
        settingsStorage.removeValueForKey("preloaded_server_data")
    }

    fun clearMMKV() {
        // Clears a subset of what loginOut removes. PAYMENT_JUST_SUCCESS and the settingsStorage
        // node and server keys stay in place.
        netDataStorage?.removeValueForKey("LOGIN_DATA")
        mainStorage.removeValueForKey("username")
        mainStorage.removeValueForKey("pass")
        mainStorage.removeValueForKey("is_payment_attempted")
        mainStorage.removeValueForKey("last_payment_attempt_time")
    }

    /**
     * 应用终止时的清理 - 使用增强版网络管理
     */
    override fun onTerminate() {
        super.onTerminate()

        // Cancelling the scope first stops the maintenance loop before the services it calls are
        // shut down. Because everything sits in one try, a throw skips every shutdown after it.
        try {
            // 取消应用级别协程
            applicationScope.cancel()

            // 统一清理所有网络资源
            ResourceManager.shutdown()
            NetworkStateOptimizer.shutdown()
            EnhancedNetworkManager.shutdown()

            // 清理其他组件
            DomainPollingManager.shutdown()

            // 清理HTTP连接
            HttpConnectionCleaner.stopPeriodicCleanup()

            // 清理图片加载器
            GlobalImageLoader.shutdown()
        } catch (_: Exception) {
            // 忽略关闭时的异常
        }
    }

    /**
     * 内存不足时的清理
     */
    override fun onLowMemory() {
        super.onLowMemory()

        // 内存不足时清理图片缓存
        try {
            // Each clear has its own try, so a failure clearing images doesn't stop the config
            // cache from being cleared.
            GlobalImageLoader.clearCache()
        } catch (_: Exception) {
        }

        // 清理网络配置缓存
        try {
            NetConfigUtils.clearCache()
        } catch (_: Exception) {
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        // Each higher running level clears more. Levels not listed here, such as background
        // levels, do nothing.
        when (level) {
            TRIM_MEMORY_RUNNING_MODERATE -> {
                // 应用运行但内存有一定压力时，清理部分缓存
                try {
                    GlobalImageLoader.clearCache()
                } catch (_: Exception) {
                }
            }

            TRIM_MEMORY_RUNNING_LOW -> {
                // 应用运行且内存较少时，清理更多缓存
                try {
                    NetConfigUtils.clearCache()
                    GlobalImageLoader.clearCache()
                } catch (_: Exception) {
                }
            }
            TRIM_MEMORY_RUNNING_CRITICAL -> {
                // 应用运行且内存严重不足时，进行深度清理
                try {
                    // Critical pressure also closes the resources ResourceManager tracks. The
                    // System.gc call below is only a hint to the runtime.
                    ResourceManager.closeAll()
                    NetConfigUtils.clearCache()
                    GlobalImageLoader.clearCache()
                } catch (_: Exception) {
                }

                // 建议系统进行垃圾回收
                System.gc()
            }
        }
    }


    override fun onCreate() {
        super.onCreate()

        // 获取进程名，判断是否为主进程
        val processName = com.obrovan.utils.RyzenUtils.getProcessName(this)

        // 在任何存储访问之前立即初始化MMKV
        MMKV.initialize(this)

        // 设置全局ApplicationContext以供基础模块使用
        setBaseApplication(this)

        // The companion reference is set before the init calls below.
        app = this
        FirebaseApp.initializeApp(this)

        // 启用Firebase Crashlytics
        val crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(true)

        // 初始化域名轮询管理器（所有进程都需要）
        DomainPollingManager.initialize()

        // 根据进程类型决定初始化策略
        if (processName == packageName) {
            // 主进程：完整初始化
            initMainProcessComponents()
        }

        // 初始化测速相关设置（所有进程共用）
        if (!settingsStorage.containsKey(PREF_SPEED_ENABLED)) {
            settingsStorage.encode(PREF_SPEED_ENABLED, true)
        }

        // 初始化路由模式状态
        val savedRouteMode = settingsStorage.decodeString(PREF_ROUTING_MODE) ?: "1"
        routeModeFlow.value = savedRouteMode
    }

    /**
     * Holds "1" from construction until onCreate replaces it with the saved mode.
     */
    val routeModeFlow = MutableStateFlow("1")

    companion object {
        @JvmField
        var app: BaseApplication? = null

        // 测速功能相关的SharedPreferences Key
        const val PREF_SPEED_ENABLED = "pref_speed_enabled"      // 是否启用测速
        const val PREF_ROUTING_MODE = "pref_routing_mode"        // 路由模式 "0"=全局, 其他=智能
        private const val TAG = "BaseApplication"
    }

    val dataArr = HashMap<String, NodeItemData>()

}
