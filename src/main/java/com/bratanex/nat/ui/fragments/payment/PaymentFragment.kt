/*
 * Shows the subscription offer. It fills a monthly and a yearly plan card from a package list
 * taken from stored JSON, the ViewModel or a network request, lets the user pick one, and opens
 * PaymentWebViewActivity with a pay URL built from the stored config, the token, the chosen
 * product id and the language. Payment progress lives in mainStorage under IS_PAYMENT_ATTEMPTED as
 * a string: "1" when pay is tapped, "3" once a read of "2" has shown the success dialog, and "0"
 * when that dialog is closed. The success check runs in initView, onResume and the broadcast
 * receiver, which is registered only between onResume and onPause. A return intent from the
 * payment page goes through actionDecision, which on "success" shows progress and runs login2,
 * while a 24-hour countdown label runs as long as the view exists.
 */
package com.bratanex.nat.ui.fragments.payment

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.findNavController
import com.obrovan.model.ConfigData
import com.obrovan.model.LoginData
import com.obrovan.model.packages.IAppRes
import com.obrovan.model.packages.Package
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam
import com.obrovan.utils.PaymentSuccessManager
import com.obrovan.utils.RyzenUtils
import com.obrovan.utils.getBaseApplication
import com.obrovan.utils.openBrowserUrl
import com.google.gson.Gson
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentPaymnetBinding
import com.bratanex.nat.databinding.SubsNotifyPopupBinding
import com.bratanex.nat.databinding.SubsSuccessPopupBinding
import com.bratanex.nat.ui.HomeActivity
import com.bratanex.nat.ui.PaymentWebViewActivity
import com.bratanex.nat.viewmodel.PackageListViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Call order: onCreateView creates the binding, onViewCreated loads data and wires the view,
 * onResume checks for a pending success and registers the receiver, onPause unregisters it, and
 * onDestroyView drops the intent listener and the timer.
 */
class PaymentFragment : Fragment() {
    /**
     * Lazy with no locking: the owner is resolved once, on first use, and must be read from one
     * thread. The store, factory and extras providers below all share this one instance.
     */
    private val viewModelOwner = lazy(LazyThreadSafetyMode.NONE, ViewModelStoreOwnerProvider(FragmentProvider(this)))
    /**
     * Created by ViewModelLazy on first read, which here happens on the ViewModel-collection path
     * of initData.
     */
    val viewModel: PackageListViewModel by ViewModelLazy(
        PackageListViewModel::class,
        ViewModelStoreProvider(viewModelOwner),
        ViewModelFactoryProvider(this, viewModelOwner),
        CreationExtrasProvider(null, viewModelOwner)
    )
    /**
     * Assigned in onCreateView; reading it earlier, for example from showProgress before the view
     * exists, throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentPaymnetBinding

    /**
     * Product ids of the stored packages, cleared and refilled in list order by initData.
     */
    private val subsList = ArrayList<String>()
    /**
     * Product id sent as the plan parameter by onPayClicked. initData, updateUIWithPackages and
     * selectPlanWithRobustUpdate each overwrite it, so the last of them to run wins; until one
     * runs it stays empty.
     */
    var currentlySelectedPlan: String = ""
    /**
     * One-shot guard so safePopBackStack navigates up at most once per view; onViewCreated resets
     * it.
     */
    private var hasNavigatedBack = false

    /**
     * Package list last shown or parsed. getPackageByType looks here before reading storage, and a
     * failed JSON parse clears it to null.
     */
    private var cachedPackages: List<Package>? = null

    /**
     * Debounce state: a plan click counts only if more than CLICK_INTERVAL ms have passed since
     * the last accepted click and no selection is in progress.
     */
    private var lastClickTime = 0L
    private val CLICK_INTERVAL = 300L
    /**
     * True from the start of a selection until 100 ms after its UI work is posted. It is cleared
     * at once if the package is missing or an exception is thrown.
     */
    private var isUpdatingUI = false

    /**
     * Started by startCountdown in initView, and cancelled in onDestroyView and onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    // The payment page's return link reaches HomeActivity as a new intent (PaymentWebViewActivity);
    // it becomes the activity's intent, which actionDecision reads.
    private val returnIntentListener = Consumer<Intent> { intent ->
        requireActivity().intent = intent
        actionDecision()
    }


    /**
     * Handles the PAYMENT_SUCCESS broadcast while the fragment is resumed. It needs both a stored
     * state of "2" and a true result from PaymentSuccessManager.tryShowPaymentSuccess(). The state
     * is checked first, so the manager is asked only when the state is "2".
     */
    private val paymentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.bratanex.nat.PAYMENT_SUCCESS" -> {
                    // 仅当支付状态为 2 时弹成功页；同一时刻只允许一个 PaymentFragment 处理
                    if (getBaseApplication().mainStorage.decodeString(IS_PAYMENT_ATTEMPTED) == "2" &&
                        PaymentSuccessManager.tryShowPaymentSuccess()) {
                        // Writing "3" before the dialog opens stops initView and onResume, which
                        // also look for "2", from showing it a second time for the same payment.
                        getBaseApplication().mainStorage.encode(IS_PAYMENT_ATTEMPTED, "3")
                        // Unlike initView and onResume, this path also requires the fragment to be
                        // visible. If it is not, the state is still "3" and no dialog appears.
                        if (isAdded && !isDetached && isVisible && activity != null) {
                            try {
                                // Passed as onPopBack, which showPopupPaymentSuccess calls after
                                // either close view of the dialog is tapped. Any exception from
                                // building or showing the dialog is dropped.
                                showPopupPaymentSuccess(onPopBack = SafePopBackStackAction(this@PaymentFragment))
                            } catch (e: Exception) {
                                // ignore
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater and no parent, so the root is not
        // attached here; the fragment manager adds the returned view.
        binding = FragmentPaymnetBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hasNavigatedBack = false

        // Order matters: initView posts a plan selection 100 ms ahead, and by then initData has
        // run and cached any stored packages that the selection looks up.
        initView()
        initData()
        initClickListener()

        // Handles a return link already on the activity's intent when the view is created; the
        // listener added next handles later ones.
        actionDecision()
        // Each created view adds one listener and onDestroyView removes it, so a recreated view
        // does not stack duplicates.
        requireActivity().addOnNewIntentListener(returnIntentListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.removeOnNewIntentListener(returnIntentListener)
        // 清理计时器
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun initView() {
        // When a year package is found, this delayed "1year" selection overrides the recommended
        // plan that initData chose. For example, stored [month (recommend "1"), year] ends with
        // the year product id selected. If no packages are known yet, getPackageByType returns
        // null and the selection is dropped.
        binding.root.postDelayed({ selectPlan("1year") }, 100)
        startCountdown()
        // Sends a fresh package request each time the view is created.
        getPlansList()
        // Unlike onResume and the receiver, this check does not consult PaymentSuccessManager.
        // Because initView runs first, a stored "2" becomes "3" here and onResume then finds
        // nothing to show.
        if (getBaseApplication().mainStorage.decodeString(IS_PAYMENT_ATTEMPTED) == "2") {
            getBaseApplication().mainStorage.encode(IS_PAYMENT_ATTEMPTED, "3")
            if (isAdded && !isDetached && activity != null) {
                try {
                    showPopupPaymentSuccess(onPopBack = SafePopBackStackAction(this))
                } catch (e: Exception) {
                    // ignore
                }
            }
        }
    }

    /**
     * Prefers the package JSON stored under PURCHASE_PACKAGE_LIST, and subscribes to the
     * ViewModel's list only when that text is missing or empty. If the text is present but parses
     * to no packages or throws, nothing is subscribed here.
     */
    fun initData() {
        val packagesData = getBaseApplication().settingsStorage.decodeString("PURCHASE_PACKAGE_LIST") ?: ""
        if (packagesData.isNotEmpty()) {
            try {
                val packageArray = Gson().fromJson(packagesData, Array<Package>::class.java)
                if (packageArray.isNotEmpty()) {
                    subsList.clear()
                    for (item in packageArray) {
                        subsList.add(item.productId)
                    }
                    updateUIWithPackages(packageArray.toList())
                    // 优先选择推荐套餐，否则选择第一个
                    val recommendPackage = packageArray.find { it.recommend == "1" }
                    currentlySelectedPlan = recommendPackage?.productId ?: packageArray[0].productId
                    return
                }
            } catch (e: Exception) {
                cachedPackages = null
            }
        } else {
            // 本地没有套餐数据时，监听 ViewModel 中的套餐列表
            lifecycleScope.launch {
                viewModel.packageList.collectLatest { packages ->
                    if (!packages.isNullOrEmpty()) {
                        onPackageListReceived(packages)
                    }
                }
            }
        }
    }


    override fun onPause() {
        super.onPause()

        // 注销广播接收器
        try {
            // Pairs with the registration in onResume. Unregistering a receiver that is not
            // registered throws IllegalArgumentException, which is swallowed here.
            context?.unregisterReceiver(paymentReceiver)
        } catch (e: Exception) {
            // 忽略注销异常
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理计时器
        countDownTimer?.cancel()
        // By now onPause has usually unregistered the receiver, so this call normally throws and
        // the exception is ignored. The timer cancel repeats the one in onDestroyView.
        try {
            context?.unregisterReceiver(paymentReceiver)
        } catch (_: Exception) {}
    }

    override fun onResume() {
        super.onResume()
        // 仅当支付状态为 2 且 PaymentSuccessManager 允许时弹成功页
        if (getBaseApplication().mainStorage.decodeString(IS_PAYMENT_ATTEMPTED) == "2" &&
            PaymentSuccessManager.tryShowPaymentSuccess()) {
            getBaseApplication().mainStorage.encode(IS_PAYMENT_ATTEMPTED, "3")
            if (isAdded && !isDetached && activity != null) {
                try {
                    showPopupPaymentSuccess(onPopBack = SafePopBackStackAction(this))
                } catch (e: Exception) {
                    // ignore
                }
            }
        }

        // 注册广播接收器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context?.let {
                ContextCompat.registerReceiver(
                    it, paymentReceiver,
                    IntentFilter("com.bratanex.nat.PAYMENT_SUCCESS"),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }
        } else {
            context?.registerReceiver(paymentReceiver, IntentFilter("com.bratanex.nat.PAYMENT_SUCCESS"))
        }
    }

    /**
     * The flag is set before navigateUp, so a second call during the transition returns early. If
     * findNavController throws because no NavController is found, the exception is swallowed and
     * the flag stays false.
     */
    fun safePopBackStack() {
        if (hasNavigatedBack) return
        if (!isAdded) return
        try {
            val navController = findNavController()
            if (navController.currentDestination != null) {
                hasNavigatedBack = true
                navController.navigateUp()
            }
        } catch (e: Exception) {
            // Navigation failed, ignore
        }
    }

    private fun selectPlan(plan: String) {
        selectPlanWithRobustUpdate(plan)
    }

    /**
     * Any plan value other than "1month" maps to the year package. The flag and
     * currentSelectedPlanType are set before the UI block runs, so a second selection is refused
     * until the flag clears. Example: "1month" with a month price of 4.99 gives "$ 4.99 " followed
     * by the lbl_month text.
     */
    private fun selectPlanWithRobustUpdate(plan: String) {
        // 防止重复调用和并发问题
        if (isUpdatingUI) return
        isUpdatingUI = true
        // Recorded even when the package lookup below fails.
        currentSelectedPlanType = plan

        // If requireActivity throws because the fragment is not attached, the catch clears the
        // flag so later clicks are not blocked.
        try {
            // runOnUiThread runs the block at once on the main thread, where clicks and posted
            // selections come from; from any other thread it queues the block.
            requireActivity().runOnUiThread {
                // 验证套餐数据是否存在
                val packageData = getPackageByType(if (plan == "1month") "month" else "year")
                if (packageData == null) {
                    isUpdatingUI = false
                    return@runOnUiThread
                }

                // 第一步：更新UI状态（背景、图标）
                updatePlanSelectionUI(plan)

                // 第二步：立即更新价格（使用多种强制方法）
                val priceText = "$ ${packageData.price} ${getString(if (plan == "1month") R.string.lbl_month else R.string.lbl_year)}"
                updatePriceWithMultipleMethods(priceText)

                // 第三步：更新选中的套餐ID
                currentlySelectedPlan = packageData.productId

                // 第四步：延迟清除更新标志
                binding.titleText.postDelayed({
                    // Clearing after 100 ms also covers the 50 ms delayed price check in
                    // updatePriceWithMultipleMethods.
                    isUpdatingUI = false
                }, 100)
            }
        } catch (e: Exception) {
            // 发生异常时清除更新标志
            isUpdatingUI = false
        }
    }

    // 记录当前选中的套餐类型
    private var currentSelectedPlanType = "1year"

    /**
     * summaryCard carries the month plan and detailCard the year plan, and the two icons and card
     * colours are swapped between them. Any other plan string leaves the views unchanged.
     */
    private fun updatePlanSelectionUI(plan: String) {
        when (plan) {
            "1month" -> {
                // 月度套餐：一框绿色，二框无色
                binding.firstImage.setImageResource(R.mipmap.ic_xuanzhong)
                binding.secondImage.setImageResource(R.mipmap.ic_jiaobiao)
                binding.summaryCard.setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.vpn_paymount_981)
                )
                binding.detailCard.setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.vpn_paymount_9A)
                )
            }

            "1year" -> {
                // 年度套餐：一框无色，二框绿色
                binding.firstImage.setImageResource(R.mipmap.ic_jiaobiao)
                binding.secondImage.setImageResource(R.mipmap.ic_xuanzhong)
                binding.summaryCard.setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.vpn_paymount_9A)
                )
                binding.detailCard.setCardBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.vpn_paymount_981)
                )
            }
        }
    }

    // 安全更新价格 - 结合多种方法
    private fun updatePriceWithMultipleMethods(priceText: String) {

        // 方法1：直接设置
        binding.titleText.text = priceText

        // 方法2：立即使用post确保执行
        binding.titleText.post {
            // The posted write runs after the current message and repeats the direct write with an
            // invalidate.
            setPriceTextAndInvalidate(priceText)
        }

        // 方法3：延迟验证并强制更新
        binding.titleText.postDelayed({
            // After 50 ms the text is written again only if it differs, for example when something
            // replaced it in between. In every case the final text is priceText.
            setPriceTextIfChanged(priceText)
        }, 50)
    }

    // 设置价格并强制刷新
    private fun setPriceTextAndInvalidate(priceText: String) {
        binding.titleText.text = priceText
        binding.titleText.invalidate()
    }

    // 仅在必要时设置文本
    private fun setPriceTextIfChanged(priceText: String) {
        val currentText = binding.titleText.text.toString()
        // requestLayout runs only after an actual change, since new text may need a different
        // width.
        if (currentText != priceText) {
            binding.titleText.text = priceText
            binding.titleText.requestLayout()
        }
    }

    /**
     * The config is decoded once here, so the privacy, terms and pay handlers all use this one
     * snapshot, which may be null, for the life of the view.
     */
    private fun initClickListener() {
        binding.iconImage.setOnClickListener {
            onBackClicked()
        }
        binding.summaryCard.setOnClickListener {
            onMonthPlanClicked()
        }
        binding.detailCard.setOnClickListener {
            onYearPlanClicked()
        }
        val config = getBaseApplication()
            .netDataStorage
            .decodeParcelable("CONFIG_DATA", ConfigData::class.java)
        binding.footerText.setOnClickListener {
            onPrivacyClicked(config)
        }
        binding.buttonText.setOnClickListener {
            onTermsClicked(config)
        }
        binding.detailsLayout.setOnClickListener {
            onPayClicked(config)
        }
    }

    private fun onBackClicked() {
        // The host must be HomeActivity; otherwise the cast right after navigateUp throws
        // ClassCastException.
        findNavController().navigateUp()
        (activity as HomeActivity).bottomUIController(true)
    }

    // 防抖动的点击处理方法
    private fun onMonthPlanClicked() {
        // Example with CLICK_INTERVAL at 300: after a click accepted at 1000 ms, a click at 1250
        // (a gap of 250) is ignored and one at 1301 (a gap of 301) is accepted. Both plan handlers
        // share lastClickTime, so quick switches between plans are debounced too.
        val currentTime = System.currentTimeMillis()
        // 检查间隔和UI更新状态
        if (currentTime - lastClickTime > CLICK_INTERVAL && !isUpdatingUI) {
            lastClickTime = currentTime
            selectPlan("1month")
        }
    }

    private fun onYearPlanClicked() {
        val currentTime = System.currentTimeMillis()
        // 检查间隔和UI更新状态
        if (currentTime - lastClickTime > CLICK_INTERVAL && !isUpdatingUI) {
            lastClickTime = currentTime
            selectPlan("1year")
        }
    }

    private fun onTermsClicked(config: ConfigData?) {
        // Falls back to an empty string when config or its termsUrl is null.
        openBrowserUrl(requireContext(), config?.termsUrl ?: "")
    }

    private fun onPayClicked(config: ConfigData?) {
        PaymentSuccessManager.reset()
        // 标记支付尝试
        getBaseApplication().mainStorage?.encode(IS_PAYMENT_ATTEMPTED, "1")
        // Stored as epoch milliseconds in a Long.
        getBaseApplication().mainStorage?.encode(LAST_PAYMENT_ATTEMPT_TIME, System.currentTimeMillis())

        // 启动 WebView 支付
        val lang = RyzenUtils.getHeaderLanguage()
        // Example: with token T, selected product P and language L, the URL is payUrl followed by
        // "?token=T&plan=P&lang=L"; the values are inserted as they are.
        val url = "${config?.payUrl}?token=${getBaseApplication().token}&plan=${currentlySelectedPlan}&lang=$lang"
        val intent = Intent(requireContext(), PaymentWebViewActivity::class.java).apply {
            putExtra("extra_url", url)
            putExtra("extra_title", getString(R.string.lbl_subs))
        }
        startActivity(intent)
    }

    private fun onPrivacyClicked(config: ConfigData?) {
        openBrowserUrl(requireContext(), config?.privacyUrl ?: "")
    }

    private fun onSubsPopupConfirmed(dialog: Dialog) {
        // login2 is queued before the dialog is dismissed and runs once the fragment is resumed.
        login2()
        dialog.dismiss()
    }

    private fun getPlansList() {
        // Both callbacks hand off to lifecycleScope, so their handling is cancelled if the
        // fragment is destroyed first.
        NetUtils.packageList(object : GOutputNetCallback<IAppRes>() {
            override fun onSuccess(result: IAppRes?, message: String?) {
                this@PaymentFragment.lifecycleScope.launch {
                    onGetPlansSucceeded(result)
                }
            }

            override fun onFailed(error: ErrorModel) {
                this@PaymentFragment.lifecycleScope.launch {
                    onGetPlansFailed(error)
                }
            }
        })
    }

    /**
     * Shows the packages, then saves them as JSON under PURCHASE_PACKAGE_LIST, the key that
     * initData and getPackageByType read back. A null result stores an empty JSON array.
     */
    private fun onPackageListSuccess(result: IAppRes?) {
        updateUIWithPackages(result?.packages ?: arrayListOf())

        // Store to settings storage
        val packagesData = Gson().toJson(result?.packages ?: arrayListOf<Package>())
        getBaseApplication().settingsStorage
            .encode("PURCHASE_PACKAGE_LIST", packagesData)

    }

    private fun onPackageListFailed(error: ErrorModel) {
    }

    /**
     * Matching uses substrings of the title or product id, and find takes the first match in list
     * order, so one package can match both plans. Example: a package with title "12 Months" and id
     * "pro_12m" passes the month test through "Month" and the year test through "12m". The year
     * package is the default and wins when one package matches both.
     */
    fun updateUIWithPackages(packageList: List<Package>) {
        cachedPackages = packageList

        // 查找月度套餐并更新UI
        val monthPackage = packageList.find {
            it.title.contains("Month", ignoreCase = true) ||
                    it.title.contains("月", ignoreCase = true) ||
                    it.productId.contains("month", ignoreCase = true) ||
                    it.productId.contains("1m", ignoreCase = true)
        }
        monthPackage?.let {
            // When no month package is found, the month card texts stay as they were; the year
            // card below behaves the same way.
            binding.dateText.text = "$ ${it.price} ${getString(R.string.lbl_month)}"
            val deviceCount = it.deviceNum
            binding.valueText.text = getString(R.string.lbl_multiple_devices, deviceCount)

        }

        // 查找年度套餐并更新UI
        val yearPackage = packageList.find {
            it.title.contains("Year", ignoreCase = true) ||
                    it.title.contains("年", ignoreCase = true) ||
                    it.productId.contains("year", ignoreCase = true) ||
                    it.productId.contains("1y", ignoreCase = true) ||
                    it.productId.contains("12m", ignoreCase = true)
        }
        yearPackage?.let {
            binding.amountText.text = "$ ${it.price} ${getString(R.string.lbl_year)}"
            val deviceCount = it.deviceNum
            binding.statusText.text = getString(R.string.lbl_multiple_devices, deviceCount)

        }

        // 设置默认选择（年度套餐优先，如果不存在则选择月度套餐）
        val defaultPackage = yearPackage ?: monthPackage
        if (defaultPackage != null) {
            currentlySelectedPlan = defaultPackage.productId
            // Compared with ==, so when month and year resolve to the same package the type is
            // "1year".
            currentSelectedPlanType = if (defaultPackage == yearPackage) "1year" else "1month"

            // 更新价格显示为默认套餐的价格
            val priceText = "$ ${defaultPackage.price} ${getString(if (defaultPackage == yearPackage) R.string.lbl_year else R.string.lbl_month)}"
            binding.titleText.text = priceText

            // 这里不设置选中状态的UI
        } else {
            // Only a log is written; currentlySelectedPlan keeps its previous value.
            Log.e("PaymentFragment", "No valid package found for default selection!")
        }
    }

    // 根据类型获取套餐
    private fun getPackageByType(type: String): Package? {
        // 先尝试从缓存获取
        val packages = cachedPackages
        // Checks cachedPackages first, using the same month and year tests as
        // updateUIWithPackages. A hit returns at once; a miss falls through to storage.
        if (!packages.isNullOrEmpty()) {
            val cachedPackage = when (type) {
                "month" -> {
                    packages.find {
                        it.title.contains("Month", ignoreCase = true) ||
                                it.title.contains("月", ignoreCase = true) ||
                                it.productId.contains("month", ignoreCase = true) ||
                                it.productId.contains("1m", ignoreCase = true)
                    }
                }

                "year" -> {
                    packages.find {
                        it.title.contains("Year", ignoreCase = true) ||
                                it.title.contains("年", ignoreCase = true) ||
                                it.productId.contains("year", ignoreCase = true) ||
                                it.productId.contains("1y", ignoreCase = true) ||
                                it.productId.contains("12m", ignoreCase = true)
                    }
                }

                else -> null
            }
            if (cachedPackage != null) return cachedPackage
        }

        // 缓存中没有找到时从存储中获取
        val packagesData = getBaseApplication().settingsStorage
            .decodeString("PURCHASE_PACKAGE_LIST") ?: ""
        // On a storage read, the parsed list replaces the cache. Unlike the cache path, a failed
        // match returns the first stored package; for example, asking for "year" when storage
        // holds only a month package returns that month package.
        if (packagesData.isNotEmpty()) {
            try {
                val packageArray = Gson().fromJson(packagesData, Array<Package>::class.java)
                cachedPackages = packageArray.toList()
                val storedPackage = when (type) {
                    "month" -> {
                        packageArray.find {
                            it.title.contains("Month", ignoreCase = true) ||
                                    it.title.contains("月", ignoreCase = true) ||
                                    it.productId.contains("month", ignoreCase = true) ||
                                    it.productId.contains("1m", ignoreCase = true)
                        }
                    }

                    "year" -> {
                        packageArray.find {
                            it.title.contains("Year", ignoreCase = true) ||
                                    it.title.contains("年", ignoreCase = true) ||
                                    it.productId.contains("year", ignoreCase = true) ||
                                    it.productId.contains("1y", ignoreCase = true) ||
                                    it.productId.contains("12m", ignoreCase = true)
                        }
                    }

                    else -> null
                }
                // 未找到时默认返回第一个套餐
                if (storedPackage == null && packageArray.isNotEmpty()) {
                    return packageArray[0]
                }
                return storedPackage
            } catch (e: Exception) {
                // JSON解析失败，返回null
                cachedPackages = null
                return null
            }
        }
        // Returns null when storage holds nothing.
        return null
    }

    /**
     * The dialog cannot be cancelled, so only headerLayout, which closes it, or bodyLayout, which
     * confirms and runs login2, dismisses it. The local binding shadows the fragment's binding
     * field.
     */
    private fun showPopup() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val binding = SubsNotifyPopupBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT)) // 去除默认背景
        binding.headerLayout.setOnClickListener {
            dialog.dismiss()
        }

        binding.bodyLayout.setOnClickListener {
            onSubsPopupConfirmed(dialog)
        }

        dialog.show()
    }

    /**
     * Back presses and outside touches do not close this dialog; only contentLayout or iconImage
     * do, and both reset the state to "0", dismiss, then call onPopBack. The user info refresh
     * runs first, and only when the host is a HomeActivity.
     */
    fun showPopupPaymentSuccess(onPopBack: () -> Unit) {
        // 刷新用户信息
        (activity as? HomeActivity)?.refreshUserInfoAfterPayment()

        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val binding = SubsSuccessPopupBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT)) // 去除默认背景

        binding.contentLayout.setOnClickListener {
            // 重置支付状态（用户主动完成）
            getBaseApplication().mainStorage.encode(IS_PAYMENT_ATTEMPTED, "0")
            dialog.dismiss()
            onPopBack()
        }

        binding.iconImage.setOnClickListener {
            // 重置支付状态（用户主动关闭）
            getBaseApplication().mainStorage.encode(IS_PAYMENT_ATTEMPTED, "0")
            dialog.dismiss()
            onPopBack()
        }

        dialog.show()
    }

    /**
     * Starts two paths at once: a coroutine that calls performLogin each time the fragment enters
     * STARTED until it is destroyed, and an immediate NetUtils.login request. A success is handled
     * in lifecycleScope, and a failure hides progress while the fragment is added.
     */
    private fun login() {
        val baseParam = BaseParam()
        this@PaymentFragment.lifecycleScope.launch {
            this@PaymentFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                performLogin(baseParam)
            }
        }
        NetUtils.login(baseParam, object : GOutputNetCallback<LoginData>() {
            override fun onSuccess(data: LoginData?, message: String?) {
                this@PaymentFragment.lifecycleScope.launch {
                    handleLoginSuccess(data)
                }
            }

            override fun onFailed(error: ErrorModel) {
                if (isAdded) {
                    showProgress(false)
                }
            }
        })
    }

    private fun performLogin(baseParam: BaseParam) {
    }

    /**
     * The login request goes out once, when the fragment is RESUMED.
     */
    private fun login2() {
        val baseParam = BaseParam()
        this@PaymentFragment.lifecycleScope.launch {
            // withResumed runs the block once the lifecycle is at least RESUMED, immediately if it
            // already is, and the coroutine is cancelled if the fragment is destroyed first.
            this@PaymentFragment.withResumed {
                performLogin2(baseParam)
            }
        }
    }

    private fun performLogin2(baseParam: BaseParam) {
        Login2Setup(baseParam, this).run()
    }

    private fun handleLoginSuccess(data: LoginData?) {
        // The login data is not read; this only hides the progress bar while the fragment is
        // added.
        if (isAdded) {
            showProgress(false)
        }
    }

    fun showProgress(isShow: Boolean) {
        if (isShow) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    private fun actionDecision() {
        // Reads the activity intent's data as a string; a value containing "success" anywhere
        // shows progress and starts login2.
        val data: Uri? = requireActivity().intent?.data
        if (data?.toString()?.contains("success") == true) {
            showProgress(true)
            login2()
        }
        if (data?.toString()?.contains("fail") == true) {
        }
        // The data is set to Uri.EMPTY after every check, so a later call, for example when the
        // view is recreated, does not act on the same link twice.
        requireActivity().intent?.setData(Uri.EMPTY)
    }

    private fun startCountdown() {
        // 86,400,000 ms. Each created view restarts the countdown from the full 24 hours, ticking
        // every 1000 ms.
        val milliseconds24Hours = 24 * 60 * 60 * 1000L

        countDownTimer = object : CountDownTimer(milliseconds24Hours, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 3,723,000 ms left gives 1 hour, 123,000 ms remaining for 2 minutes, and
                // 3 seconds, shown as 01:02:03.
                val hours = millisUntilFinished / (1000 * 60 * 60)
                val minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60)
                val seconds = (millisUntilFinished % (1000 * 60)) / 1000

                // Any "⏰ " is removed from the resource text and the format adds one, so the clock
                // symbol appears once whether or not the string already starts with it.
                val formattedTime = String.format(
                    "⏰ %s %02d:%02d:%02d",
                    getString(R.string.lbl_countdown_tip).replace("⏰ ", ""),
                    hours, minutes, seconds
                )

                binding.labelText.text = formattedTime
            }

            override fun onFinish() {
                // When the 24 hours run out, the label shows lbl_countdown_end instead of the
                // clock.
                binding.labelText.text = getString(R.string.lbl_countdown_end)

            }
        }.start()
    }

    /**
     * Keys for mainStorage: IS_PAYMENT_ATTEMPTED holds the string states "0", "1", "2" and "3",
     * compared with ==, and LAST_PAYMENT_ATTEMPT_TIME holds a Long timestamp.
     */
    companion object {
        private const val IS_PAYMENT_ATTEMPTED = "is_payment_attempted"
        private const val LAST_PAYMENT_ATTEMPT_TIME = "last_payment_attempt_time"
        private const val USERNAME = "username"
    }
}
