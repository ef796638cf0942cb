/*
 * Wraps calls to the shared Retrofit client SERVICE so that callers pass only parameters and a
 * callback. Each public request first calls ensureServiceInitialized, then enqueues the call with
 * a callback adapter. The client is built from the first entry of baseApplication.domains, or from
 * a fixed fallback domain, by initializeWithSmartDomain, initializeService or refreshService.
 * login, connectNode and disconnectNode are gated by NetRequestThrottle.canMakeRequest on a
 * per-parameter key and release that key with markRequestComplete on response, failure or
 * synchronous exception. getNodeList and getConfig are gated instead by a time window stored in
 * requestTimestamps. Throttled calls report 429 and synchronous exceptions in guarded methods
 * report 500, both through callback.onFailed.
 */
package com.obrovan.net

import android.util.Log

import com.obrovan.model.ConfigData
import com.obrovan.model.DeleteAccountStateData
import com.obrovan.model.DeviceData
import com.obrovan.model.EmptyData
import com.obrovan.model.LoginData
import com.obrovan.model.NodeConnectData
import com.obrovan.model.OrderRes
import com.obrovan.model.ShareData
import com.obrovan.model.packages.IAppRes
import com.obrovan.net.NetConfigUtils.SERVICE
import com.obrovan.service.DownloadStatus
import com.obrovan.service.download
import com.obrovan.utils.BaseParam
import com.obrovan.utils.baseApplication

import retrofit2.Call
import retrofit2.Response

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//网络请求工具类，降低入侵
object NetUtils {
    // 记录服务是否已经智能初始化
    @Volatile
    private var isSmartServiceInitialized = false
    
    // 确保服务可用，读取 SERVICE 失败时才初始化
    private fun ensureServiceInitialized() {
        // Even when the flag is set, SERVICE is still read, so a client that cannot be read falls
        // into the catch and is rebuilt; the flag alone never skips the check.
        try {
            if (isSmartServiceInitialized) {
                SERVICE
                return
            }
            // When the flag is false but SERVICE reads without throwing, as after
            // initializeService's fallback branch, the existing client is kept and the flag stays
            // false.
            SERVICE
        } catch (e: Exception) {
            // Failed to access the service, will initialize
            // 智能初始化使用新的智能域名管理
            initializeWithSmartDomain()
        }
    }
    
    private fun initializeWithSmartDomain() {
        try {
            // Initialize service with smart domain management
            // 使用动态获取的域名列表初始化服务
            val domainList = mutableListOf<String>()
            // Copying into a local list lets the emptiness check and the read of element 0 work on
            // the same contents.
            domainList.addAll(baseApplication.domains)
            val initialDomain = if (domainList.isNotEmpty()) {
                domainList[0] // 使用第一个可用域名
            } else {
                "https://app.service.example" // 默认域名
            }
            SERVICE = NetConfigUtils.create("$initialDomain/")
            // The flag is set only after create returns, so a throwing create leaves it false and
            // the catch installs the fallback client.
            isSmartServiceInitialized = true
            // Smart service initialized with initial domain
        } catch (e: Exception) {
            // The fallback path leaves the flag false, so every later ensureServiceInitialized
            // call reads SERVICE again.
            Log.e("NetUtils", "Smart domain initialization failed: ${e.message}", e)
            // 降级到默认初始化
            SERVICE = NetConfigUtils.create("https://app.service.example/")
        }
    }

    // 登录
    fun login(baseParam: BaseParam, callback: GOutputNetCallback<in LoginData>) {
        // 对于需要特定请求频率控制的接口，可以在这里添加节流
        val deviceId = baseParam["deviceId"]
        // The key is per device; calls without a deviceId all share one key.
        val requestKey = "login_${deviceId.orEmpty()}"
        
        // 防止登录请求被连续调用
        if (!NetRequestThrottle.canMakeRequest(requestKey)) {
            // Login request throttled
            callback.onFailed(ErrorModel(429, "登录请求过于频繁"))
            // A rejected call returns without calling markRequestComplete, so it does not release
            // the key held by the request already accepted.
            return
        }
        
        // ensureServiceInitialized is inside the try, so a failure while building the client or
        // enqueuing is reported as 500 and still releases the key.
        try {
            ensureServiceInitialized()
            // The wrapper releases the key before delegating, so the user callback already runs
            // with the key free and may issue the next login from inside it.
            SERVICE.login(baseParam.encryptData).enqueue(object : BeyondCallBackWrap<LoginData>(callback) {
                override fun onFailure(call: Call<NetData<LoginData>>, t: Throwable) {
                    NetRequestThrottle.markRequestComplete(requestKey)
                    super.onFailure(call, t)
                }
                
                override fun onResponse(call: Call<NetData<LoginData>>, response: Response<NetData<LoginData>>) {
                    NetRequestThrottle.markRequestComplete(requestKey)
                    super.onResponse(call, response)
                }
            })
        } catch (e: Exception) {
            // Without this release a synchronous failure would leave the key held, since no
            // Retrofit callback follows a call that was never queued.
            NetRequestThrottle.markRequestComplete(requestKey)
            Log.e("NetUtils", "login exception: ${e.message}")
            callback.onFailed(ErrorModel(500, "登录请求异常"))
        }
    }

    // 退出登录
    fun loginOut(callback: GOutputNetCallback<EmptyData>) {
        // There is no try here, so an exception from client creation or enqueue goes to the caller
        // instead of reaching callback.
        ensureServiceInitialized()
        SERVICE.loginOut().enqueue(GInputNetCallback(callback))

    }

    // 获取节点
    fun getNodeList(callback: GOutputNetCallback<in NodeData>) {
        // getNodeList uses a plain timestamp window instead of canMakeRequest. Calls within 500 ms
        // of the last accepted one fail at once with 429. For example, a call at t=1200 after one
        // accepted at t=1000 is refused.
        val currentTime = System.currentTimeMillis()
        // A missing entry counts as 0, so the first call in a process always passes the window.
        val lastRequestTime = NetRequestThrottle.requestTimestamps["getNodeList"] ?: 0L
        
        // 节点列表请求防止过于频繁（至少间隔500ms）
        if (currentTime - lastRequestTime < 500) {
            // Node list request throttled
            callback.onFailed(ErrorModel(429, "节点列表请求过于频繁"))
            return
        }
        
        // The timestamp is stored before the request is sent, so the window runs from acceptance,
        // not from completion.
        NetRequestThrottle.requestTimestamps["getNodeList"] = currentTime
        
        try {
            ensureServiceInitialized()
            SERVICE.getNodeList().enqueue(object : BeyondCallBackWrap<NodeData>(callback) {
                override fun onFailure(call: Call<NetData<NodeData>>, t: Throwable) {
                    NetRequestThrottle.markRequestComplete("getNodeList")
                    super.onFailure(call, t)
                }
                
                override fun onResponse(call: Call<NetData<NodeData>>, response: Response<NetData<NodeData>>) {
                    NetRequestThrottle.markRequestComplete("getNodeList")
                    super.onResponse(call, response)
                }
            })
        } catch (e: Exception) {
            NetRequestThrottle.markRequestComplete("getNodeList")
            Log.e("NetUtils", "getNodeList exception: ${e.message}")
            callback.onFailed(ErrorModel(500, "节点列表请求异常"))
        }
    }
    // 链接节点
    fun connectNode(baseParam: BaseParam, callback: GOutputNetCallback<NodeConnectData>) {
        val countryId = baseParam["countryId"]
        // The key includes countryId, so throttling is tracked per country.
        val requestKey = "connectNode_${countryId.orEmpty()}"
        
        // 防止连接请求过于频繁
        if (!NetRequestThrottle.canMakeRequest(requestKey)) {
            // Connect request throttled
            callback.onFailed(ErrorModel(429, "Connect request too frequent"))
            return
        }
        
        try {
            ensureServiceInitialized()
            SERVICE.connectNode(baseParam.encryptData).enqueue(object : BeyondCallBackWrap<NodeConnectData>(callback) {
                override fun onFailure(call: Call<NetData<NodeConnectData>>, t: Throwable) {
                    NetRequestThrottle.markRequestComplete(requestKey)
                    super.onFailure(call, t)
                }
                
                override fun onResponse(call: Call<NetData<NodeConnectData>>, response: Response<NetData<NodeConnectData>>) {
                    NetRequestThrottle.markRequestComplete(requestKey)
                    super.onResponse(call, response)
                }
            })
        } catch (e: Exception) {
            NetRequestThrottle.markRequestComplete(requestKey)
            Log.e("NetUtils", "connectNode exception: ${e.message}")
            callback.onFailed(ErrorModel(500, "Connect request failed"))
        }
    }

    // 断开连接
    fun disconnectNode(baseParam: BaseParam, callback: GOutputNetCallback<String>) {
        val connectId = baseParam["connectid"]
        // The key includes the connection id, so throttling is tracked per connection.
        val requestKey = "disconnectNode_${connectId.orEmpty()}"
        
        // 防止断开请求被频繁调用
        if (!NetRequestThrottle.canMakeRequest(requestKey)) {
            // Disconnect request throttled
            callback.onFailed(ErrorModel(429, "断开请求过于频繁，请稍后再试"))
            return
        }
        
        try {
            ensureServiceInitialized()
            SERVICE.disconnectNode(baseParam.encryptData).enqueue(object : BeyondCallBackWrap<String>(callback) {
                override fun onFailure(call: Call<NetData<String>>, t: Throwable) {
                    NetRequestThrottle.markRequestComplete(requestKey)
                    super.onFailure(call, t)
                }

                override fun onResponse(call: Call<NetData<String>>, response: Response<NetData<String>>) {
                    NetRequestThrottle.markRequestComplete(requestKey)
                    super.onResponse(call, response)
                }
            })
        } catch (e: Exception) {
            NetRequestThrottle.markRequestComplete(requestKey)
            Log.e("NetUtils", "disconnectNode exception: ${e.message}")
            callback.onFailed(ErrorModel(500, "断开连接请求异常"))
        }
    }

    // 获取验证码
    fun getCaptcha(baseParam: BaseParam, callback: GOutputNetCallback<EmptyData>) {
        // Like the other plain passthroughs, GInputNetCallback adapts the result to callback with
        // no throttling.
        ensureServiceInitialized()
        SERVICE.getCaptcha(baseParam.encryptData).enqueue(GInputNetCallback(callback))

    }

    // 设置密码
    fun setPassword(baseParam: BaseParam, callback: GOutputNetCallback<EmptyData>) {
        ensureServiceInitialized()
        SERVICE.setPassword(baseParam.encryptData).enqueue(GInputNetCallback(callback))

    }

    // 忘记密码
    fun forgotPassword(baseParam: BaseParam, callback: GOutputNetCallback<EmptyData>) {
        ensureServiceInitialized()
        SERVICE.forgotPassword(baseParam.encryptData).enqueue(GInputNetCallback(callback))
    }

    // 获取分享列表
    fun getShareList(callback: GOutputNetCallback<ShareData>) {
        ensureServiceInitialized()
        SERVICE.getShareList().enqueue(GInputNetCallback(callback))
    }

    // 刷新域名服务
    fun refreshService(resetCursor: Boolean = true) {
        // The flag is cleared at once while SERVICE still holds the old client; calls made before
        // the coroutine finishes keep using that old client through ensureServiceInitialized.
        isSmartServiceInitialized = false // Reset initialization flag
        // Refresh domain service
        
        // Simple refresh - get the best available domain
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 使用动态获取的域名列表
                val domainList = mutableListOf<String>()
                domainList.addAll(baseApplication.domains)
                val bestDomain = if (domainList.isNotEmpty()) domainList[0] else "https://app.service.example"
                // The new client and the flag are published on the main thread. Failures are
                // logged and leave the old SERVICE and the flag false.
                withContext(Dispatchers.Main) {
                    SERVICE = NetConfigUtils.create("$bestDomain/")
                    isSmartServiceInitialized = true
                    // Domain service refreshed
                }
            } catch (e: Exception) {
                Log.e("NetUtils", "Failed to refresh domain service: ${e.message}", e)
            }
        }
    }

    // 初始化服务
    fun initializeService() {
        // Unlike refreshService, this runs on the calling thread, so SERVICE is replaced before
        // the method returns.
        isSmartServiceInitialized = false
        try {
            // Initialize service with dynamic domain list
            val domainList = mutableListOf<String>()
            domainList.addAll(baseApplication.domains)
            val initialDomain = if (domainList.isNotEmpty()) {
                domainList[0]
            } else {
                "https://app.service.example"
            }
            // Only a successful create sets the flag; the fallback branch below leaves it false.
            SERVICE = NetConfigUtils.create("$initialDomain/")
            isSmartServiceInitialized = true
        } catch (e: Exception) {
            // Failed to initialize service
            // Fallback to default initialization
            SERVICE = NetConfigUtils.create("https://app.service.example/")
        }
    }

    // 下载文件
    suspend fun downloadFile(url: String, ext: String): Flow<DownloadStatus> {
        // Delegates entirely to download; the returned Flow reports the transfer's DownloadStatus
        // values.
        return download(url, ext)
    }
    
    // 从URL中提取域名
    internal fun extractDomainFromUrl(url: String): String? {
        return try {
            // The group captures everything between the scheme and the first slash, host and port
            // included.
            val domainRegex = "https?://([^/]+)".toRegex()
            val matchResult = domainRegex.find(url)
            matchResult?.groupValues?.get(1)?.let { "https://$it" }
        } catch (e: Exception) {
            Log.e("NetUtils", "Failed to extract domain from URL: $url", e)
            null
        }
    }

    // 获取设备列表
    fun getDevices(callback: GOutputNetCallback<DeviceData>) {
        ensureServiceInitialized()
        SERVICE.getDevices().enqueue(GInputNetCallback(callback))
    }

    // 删除设备
    fun deleteDevice(baseParam: BaseParam, callback: GOutputNetCallback<EmptyData>) {
        ensureServiceInitialized()
        SERVICE.deleteDevice(baseParam.encryptData).enqueue(GInputNetCallback(callback))
    }

    // 绑定邮箱
    fun bindEmail(baseParam: BaseParam, callback: GOutputNetCallback<EmptyData>) {
        ensureServiceInitialized()
        SERVICE.bindEmail(baseParam.encryptData).enqueue(GInputNetCallback(callback))

    }

    // 删除账号
    fun deleteAccount(baseParam: BaseParam, callback: GOutputNetCallback<EmptyData>) {
        ensureServiceInitialized()
        SERVICE.deleteAccount(baseParam.encryptData).enqueue(GInputNetCallback(callback))

    }

    // 内购下单
    fun getOrder(baseParam: BaseParam, callback: GOutputNetCallback<OrderRes>) {
        ensureServiceInitialized()
        // Order creation is not throttled; repeated calls each enqueue a request.
        SERVICE.getOrder(baseParam.encryptData).enqueue(GInputNetCallback(callback))


    }

    // 内购响应体
    fun purchaseResponse(baseParam: BaseParam, callback: GOutputNetCallback<EmptyData>) {
        ensureServiceInitialized()
        SERVICE.purchaseResponse(baseParam.encryptData).enqueue(GInputNetCallback(callback))


    }

    // 签到接口
    fun checkIn(callback: GOutputNetCallback<EmptyData>) {
        ensureServiceInitialized()
        SERVICE.checkIn().enqueue(GInputNetCallback(callback))

    }

    // 获取 package 列表
    fun packageList(callback: GOutputNetCallback<IAppRes>) {
        ensureServiceInitialized()
        SERVICE.packageLIst().enqueue(GInputNetCallback(callback))
    }
    
    // 查询注销账号状态
    fun queryDeleteAccountState(callback: GOutputNetCallback<DeleteAccountStateData>) {
        ensureServiceInitialized()
        SERVICE.queryDeleteAccountState().enqueue(GInputNetCallback(callback))
    }
    
    // 获取应用配置列表
    fun getConfig(baseParam: BaseParam, callback: GOutputNetCallback<in ConfigData>) {
        // Same time-window scheme as getNodeList but 1000 ms wide: after a call accepted at
        // t=1000, a call at t=1500 is refused and one at t=2000 goes through.
        val currentTime = System.currentTimeMillis()
        val lastRequestTime = NetRequestThrottle.requestTimestamps["getConfig"] ?: 0L
        
        // 配置请求1秒内不重复
        if (currentTime - lastRequestTime < 1000) {
            callback.onFailed(ErrorModel(429, "配置请求过于频繁"))
            return
        }
        // Stored before sending, so a failed request still blocks retries for the rest of the
        // second.
        NetRequestThrottle.requestTimestamps["getConfig"] = currentTime
        
        try {
            ensureServiceInitialized()
            // The wrapper overrides nothing, so no throttle key is released; the window simply
            // expires by time.
            SERVICE.getConfig(baseParam).enqueue(object : BeyondCallBackWrap<ConfigData>(callback) {})
        } catch (e: Exception) {
            Log.e("NetUtils", "getConfig failed: ${e.message}", e)
            callback.onFailed(ErrorModel(500, "配置获取失败: ${e.message}"))
        }
    }
    
    // 发送完整性校验
    fun sendIntegrityToken(baseParam: BaseParam, callback: GOutputNetCallback<in EmptyData>) {
        // Not throttled; only exceptions thrown before the call is queued are turned into 500
        // here.
        try {
            ensureServiceInitialized()
            SERVICE.sendIntegrityToken(baseParam.encryptData).enqueue(object : BeyondCallBackWrap<EmptyData>(callback) {})
        } catch (e: Exception) {
            Log.e("NetUtils", "sendIntegrityToken exception: ${e.message}")
            callback.onFailed(ErrorModel(500, "完整性验证请求异常"))
        }
    }
    
    // 清理请求节流记录
    fun performMaintenance() {
        // Delegates entirely to NetRequestThrottle.cleanup; nothing in this object runs it on its
        // own.
        NetRequestThrottle.cleanup()
    }
}
