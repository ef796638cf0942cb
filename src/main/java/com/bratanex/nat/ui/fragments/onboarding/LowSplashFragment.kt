/*
 * Runs the startup sequence behind a splash animation. Once the user has accepted the protocol
 * dialog and a network is up, it probes each known API domain with a config request. On the first
 * success it saves the config, reorders the domain pool and logs in. If every domain fails, it
 * fetches a page once, decrypts a fresh domain list from it and probes that list's first entry; a
 * later all-fail in the same instance goes to login instead. A successful login starts two preload
 * requests, and only when both have answered does it navigate home, waiting for the animation to
 * end if needed.
 */
package com.bratanex.nat.ui.fragments.onboarding

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.mivador.libcrypto.JniCallNative
import com.obrovan.model.ConfigData
import com.obrovan.model.EmptyData
import com.obrovan.model.LoginData
import com.obrovan.model.packages.IAppRes
import com.obrovan.net.ApiService
import com.obrovan.net.DomainPollingManager
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetConfigUtils
import com.obrovan.net.NetUtils
import com.obrovan.net.NodeData
import com.obrovan.utils.BaseParam
import com.obrovan.utils.DeviceUtils
import com.obrovan.utils.RyzenUtils
import com.obrovan.utils.baseApplication
import com.obrovan.utils.openBrowserUrl
import com.obrovan.utils.toast
import com.google.gson.Gson
import com.bratanex.nat.R
import com.bratanex.nat.databinding.ApiFailPopupBinding
import com.bratanex.nat.databinding.FragmentLowSplashBinding
import com.bratanex.nat.databinding.TermsAndConditionPopupBinding
import com.bratanex.nat.ui.HomeActivity
import java.math.BigInteger
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.jsoup.Jsoup

class LowSplashFragment : Fragment() {

    /**
     * True until the page fallback has been started once; handleAllDomainsFailed reads it to
     * choose between that fallback and login, so the fallback runs at most once per fragment
     * instance.
     */
    private var parseHtml = true

    private lateinit var binding: FragmentLowSplashBinding

    /**
     * Wires the animation gate, then picks a branch. A repeat visit in the same process goes home
     * after 500 ms. Otherwise the protocol dialog is shown until it is accepted, then the domain
     * probe runs if a network is up, or else the exit-only error dialog appears.
     */
    @SuppressLint("SetTextI18n")
    private fun initView() {
        binding.titleText.text = "V1.0.94"

        // Runs when the splash animation ends. If the data finished first, navigateToHome left its
        // navigation in pendingNavigation, which is run here and cleared so it cannot fire twice.
        val onAnimFinished = {
            isAnimationComplete = true
            pendingNavigation?.let {
                it.invoke()
                pendingNavigation = null
            }
        }

        // Only onAnimationEnd sets isAnimationComplete, so a cancelled animation leaves any
        // pending navigation waiting.
        binding.animationView.addAnimatorListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    onAnimFinished()
                }

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationRepeat(animator: Animator) {}
            }
        )
        // The flag lives in the companion object, so it survives recreation of this fragment
        // within the process, and a return to the splash skips the network flow entirely.
        if (hasExecutedStartupFlow) {
            Handler(Looper.getMainLooper()).postDelayed({
                // The post fires 500 ms later, by which time the fragment may be detached or
                // stopped and navigation would fail, so both checks bail out silently.
                if (!this@LowSplashFragment.isAdded) return@postDelayed
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return@postDelayed

                // Popping the home destination inclusively removes any existing home entry before
                // the action adds a fresh one, so home is not stacked twice.
                val options = navOptions { popUpTo(R.id.homeFragment) { inclusive = true } }
                findNavController().navigate(R.id.action_splash_to_home, null, options)
            }, 500)

            return
        }
        // Set before any dialog or request, so a recreation during the flow takes the skip branch
        // above; showPopUpNetworkError clears it again.
        hasExecutedStartupFlow = true


        // The agreement is persisted in settings, so the dialog appears only until the user
        // confirms once; its confirm button then runs the same network check as the else branch.
        if (!baseApplication.settingsStorage.decodeBool("AGREE_ONE_KEY_PROTOCOL")) {
            showProtocolAgreementDialog()

        } else {
            if (isNetworkAvailable()) {

                startRoute()
            } else {

                showPopUpNetworkError()

            }
        }


    }



    /**
     * Fallback for when all known domains failed. The page is fetched on IO and the decrypted list
     * is saved. Then, on Main, the first domain becomes the active service with top priority, the
     * rest are merged into the pool, and the first domain is probed after a pause. Every failure
     * path ends at the network error dialog.
     */
    private fun parseHtml() {
        // Cleared before the fetch starts, so even a failed fetch is never retried through
        // handleAllDomainsFailed.
        parseHtml = false
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    // The page's address is a setting (DOMAIN_PAGE_URL); without it the fetch fails
                    // like an unreachable page.
                    val body = Jsoup.connect(baseApplication.settingsStorage.decodeString("DOMAIN_PAGE_URL", "")).get().selectFirst("body")
                    // selectFirst returns null when there is no body element; the !! then throws
                    // and the outer catch shows the error dialog.
                    val encText: String = body!!.outerHtml()
                    // The encrypted domain list sits between "shmily" markers
                    val afterMarker = encText.substringAfter("shmily")
                    val encryptedDomains = afterMarker.substringBefore("shmily")

                    val domainsResult = JniCallNative.Decrypt(encryptedDomains)
                    baseApplication.saveDomains(domainsResult)

                    withContext(Dispatchers.Main) {
                        // The list is read back from baseApplication.domains rather than from
                        // domainsResult, so whatever saveDomains stored is what gets probed.
                        val domainsList = baseApplication.domains
                        if (domainsList.isNotEmpty()) {
                            val firstDomain = domainsList[0]
                            try {
                                // The global service is pointed at this domain before the probe;
                                // tryConfigRequest captures the service current when it starts,
                                // which is this one, and restores it in its callbacks.
                                NetConfigUtils.SERVICE = NetConfigUtils.create("$firstDomain/")
                                DomainPollingManager.addHealthyDomainWithTopPriority(firstDomain)
                                if (domainsList.size > 1) {
                                    // The list is passed as one "|"-joined string, e.g. [a, b]
                                    // becomes "a|b"; with a single domain this merge is skipped.
                                    DomainPollingManager.updateDomainsFromConfig(domainsList.joinToString("|"))
                                }

                                // Launched from Main on the fragment's lifecycle scope, so it is
                                // cancelled if that lifecycle is destroyed. A false result means
                                // the decrypted domain failed too, and the flow stops at the error
                                // dialog.
                                lifecycleScope.launch {
                                    // As between the domain loop's probes: getConfig's 1000 ms
                                    // throttle would refuse a probe right after the failed ones.
                                    delay(1000)
                                    val configSuccess = tryConfigRequest(firstDomain)
                                    if (!configSuccess) {
                                        showPopUpNetworkError()
                                    }
                                }
                            } catch (_: Exception) {
                                // Any exception from building the service or updating the pool
                                // also ends the flow at the error dialog.
                                showPopUpNetworkError()
                            }
                        } else {
                            showPopUpNetworkError()
                        }
                    }
                } catch (_: Exception) {
                    withContext(Dispatchers.Main) {
                        showPopUpNetworkError()
                    }
                }
            }
        }
    }

    /**
     * The pool is initialized before its first ordered read. This is reached only from initView or
     * the agreement button, each after a network check.
     */
    private fun startRoute() {
        DomainPollingManager.initialize()
        tryDomainsSequentially()
    }

    private var index = 0

    private val routes = mutableListOf<String>()

    private fun route() {
        tryDomainsSequentially()
    }

    private fun tryDomainsSequentially() {
        lifecycleScope.launch {
            // The order comes from the polling manager. tryConfigRequest promotes domains that
            // succeed and marks failing ones unhealthy, which changes this order on later runs.
            val domains = DomainPollingManager.getOrderedDomains()

            if (domains.isEmpty()) {
                handleAllDomainsFailed()
                return@launch
            }

            // Each domain gets one probe. The first true result ends this coroutine, and login is
            // then driven by tryConfigRequest's own success path rather than by this loop.
            for ((index, domain) in domains.withIndex()) {
                try {
                    val success = tryConfigRequest(domain)
                    if (success) {
                        return@launch
                    }
                } catch (_: Exception) {
                    DomainPollingManager.markDomainAsUnhealthy(domain)
                }
                // The pause is only taken between attempts, so there is no wait after the last
                // domain. It spans getConfig's 1000 ms throttle, which would refuse the next probe.
                if (index < domains.size - 1) {
                    delay(1000)
                }
            }
            // Reached only after every domain returned false or threw.
            handleAllDomainsFailed()
        }
    }

    private fun handleAllDomainsFailed() {
        if (parseHtml) {
            parseHtml()
        } else {
            login()
        }
    }

    /**
     * Probes one domain by pointing the shared NetConfigUtils.SERVICE at it and calling getConfig,
     * suspending until a callback answers. Because SERVICE is global, the previous service is
     * captured first and restored in both callbacks. The result is false with no network, on
     * failure, on a null config or when the fragment is detached. True means the config was
     * accepted and login has been scheduled.
     */
    internal suspend fun tryConfigRequest(domain: String): Boolean =
        withContext(Dispatchers.IO) {
            try {
                if (!isNetworkAvailable()) return@withContext false

                var originalService: ApiService? = null
                try {
                    // An exception while reading SERVICE leaves originalService null, and the
                    // callbacks then keep the probe's service in place.
                    originalService = NetConfigUtils.SERVICE
                } catch (_: Exception) {
                }

                // Each callback branch resumes the continuation exactly once, since a second
                // resume on the same continuation throws.
                return@withContext suspendCoroutine { continuation ->
                    NetConfigUtils.SERVICE = NetConfigUtils.create("$domain/")
                    val baseParam = BaseParam()
                    NetUtils.getConfig(baseParam, object : GOutputNetCallback<ConfigData?>() {
                        override fun onFailed(errorModel: ErrorModel) {
                            // The previous service is restored before the domain is marked
                            // unhealthy, so the next probe starts from the prior state.
                            originalService?.let { NetConfigUtils.SERVICE = it }
                            DomainPollingManager.markDomainAsUnhealthy(domain)
                            continuation.resume(false)
                        }

                        override fun onSuccess(t: ConfigData?, msg: String?) {
                            originalService?.let { NetConfigUtils.SERVICE = it }
                            // A detached fragment reports false without marking the domain
                            // unhealthy, since the domain itself answered.
                            if (!this@LowSplashFragment.isAdded) {
                                continuation.resume(false)
                                return
                            }
                            if (t == null) {
                                DomainPollingManager.markDomainAsUnhealthy(domain)
                                continuation.resume(false)
                                return
                            }
                            // The domain is promoted before the server's list is merged, so
                            // getBestDomain below sees it at top priority.
                            DomainPollingManager.promoteDomainToPriority1(domain)

                            // The continuation resumes true right after this launch, so the
                            // caller's loop returns before this block runs. On Main it stores the
                            // config, merges the server's domain list, switches SERVICE to the
                            // best domain and only then logs in, so login goes through the
                            // selected service.
                            lifecycleScope.launch(Dispatchers.Main) {
                                baseApplication.netDataStorage.encode("CONFIG_DATA", t)
                                val domainsFromServer = t.domains
                                DomainPollingManager.updateDomainsFromConfig(domainsFromServer)

                                val bestDomain = DomainPollingManager.getBestDomain()
                                if (bestDomain != null) {
                                    try {
                                        Thread.sleep(100)
                                        NetConfigUtils.SERVICE = NetConfigUtils.create("$bestDomain/")
                                    } catch (_: Exception) {
                                    }
                                }
                                login()
                            }
                            continuation.resume(true)
                        }
                    })
                }
            } catch (_: Exception) {
                return@withContext false
            }
        }



    /**
     * Full-screen dialog that neither back nor an outside tap can dismiss. Both buttons end the
     * whole task with finishAffinity. The flag is cleared first, so a later launch in the same
     * process runs the full startup flow again.
     */
    internal fun showPopUpNetworkError() {
        hasExecutedStartupFlow = false
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val v = ApiFailPopupBinding.inflate(layoutInflater)

        dialog.setContentView(v.root)

        // Make background transparent
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A transparent window background with MATCH_PARENT on both axes lets the popup layout's
        // own root fill and draw the screen.
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        // Button: exit app
        v.btnCancel.setOnClickListener {
            dialog.dismiss()
            requireActivity().finishAffinity()
        }

        // Button: Tutorial (Open Tutorial & Exit)
        v.btnConfirm.setOnClickListener {
            dialog.dismiss()

            // Open tutorial URL
            val tutorialUrl = "https://bitbucket.org/example-team/tutorial/"
            openBrowserUrl(requireContext(), tutorialUrl)
            requireActivity().finishAffinity()

        }

        dialog.show()
    }

    private var retryCount = 0

    private val maxRetryCount = 2
    private var currentRetryDelay = 1000L


    /**
     * Checks only whether the active network reports itself connected, which does not mean an API
     * host answers; the probes still handle failures. A missing service or active network counts
     * as offline.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = connectivityManager?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * Cancel finishes only the activity, while confirm persists the agreement and runs the same
     * network check as initView. The terms and privacy links use the config saved by an earlier
     * successful probe; without one, configData is null and the fallback empty string goes to
     * openBrowserUrl.
     */
    private fun showProtocolAgreementDialog() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val v = TermsAndConditionPopupBinding.inflate(layoutInflater)

        dialog.setContentView(v.root)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        // Read once when the dialog is built, so a config saved while the dialog is open is not
        // picked up by the link handlers.
        val configData: ConfigData? = baseApplication.netDataStorage
            .decodeParcelable("CONFIG_DATA", ConfigData::class.java)

        v.btnCancel.setOnClickListener {
            dialog.dismiss()
            requireActivity().finish()
        }

        // Button: Accept/Agree
        v.btnConfirm.setOnClickListener {
            // Persisted before dismissing and before the network check, so agreement is remembered
            // even if the following startup step fails.
            baseApplication.settingsStorage.encode("AGREE_ONE_KEY_PROTOCOL", true)
            dialog.dismiss()

            if (isNetworkAvailable()) {
                startRoute()
            } else {
                showPopUpNetworkError()
            }
        }
        // Link: Terms & Conditions
        v.title.setOnClickListener {
            val url = configData?.termsUrl ?: ""

            openBrowserUrl(requireContext(), url)
        }
        v.text.setOnClickListener {
            val url = configData?.privacyUrl ?: ""
            openBrowserUrl(requireContext(), url)
        }

        dialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // initView, called from onViewCreated, uses this binding, so it must be assigned here
        // first.
        binding = FragmentLowSplashBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as HomeActivity).bottomUIController(false)
        initView()

    }

    /**
     * Takes the first 10 characters of the millisecond time as a string, e.g. 1234567890123 gives
     * "1234567890".
     */
    private fun calculateLocalTimestamp10Bit(): String {
        // First 10 digits of the current time in milliseconds, i.e. seconds
        return System.currentTimeMillis().toString().subSequence(0, 10).toString()
    }


    private fun sendIntegrityToken(baseParam: BaseParam) {
        NetUtils.sendIntegrityToken(baseParam, object : GOutputNetCallback<EmptyData?>() {
            override fun onFailed(errorModel: ErrorModel) {
                if (!isAdded) return
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        toast(requireContext(), errorModel.message)
                    }
                }
            }

            override fun onSuccess(t: EmptyData?, msg: String?) {
                if (!isAdded) return

                login()
            }
        })
    }

    /**
     * Each preload callback passes its own flag as true and reads the other from the shared local.
     * Whichever answers second sees both true and navigates; for example, nodes first gives (true,
     * false) and does nothing, then packages gives (true, true) and calls navigateToHome.
     */
    private fun checkPreloadComplete(serverDone: Boolean, packageDone: Boolean) {
        if (serverDone && packageDone) {
            navigateToHome()
        }
    }

    /**
     * Both requests start together, and a failure counts as done, so one failed preload does not
     * block navigation. Results are stored as Gson JSON strings in settings. If the fragment is
     * detached when a callback arrives, that callback returns early and navigation never happens.
     */
    private fun loadServerList() {
        var serverDone = false
        var packageDone = false

        NetUtils.getNodeList(object : GOutputNetCallback<NodeData>() {
            override fun onFailed(errorModel: ErrorModel) {
                if (!isAdded) return
                serverDone = true
                checkPreloadComplete(true, packageDone)
            }

            override fun onSuccess(t: NodeData?, msg: String?) {
                if (!isAdded) return
                t?.let {
                    val gson = Gson()
                    baseApplication.settingsStorage.encode("preloaded_server_data", gson.toJson(it))
                }
                serverDone = true
                checkPreloadComplete(true, packageDone)
            }
        })

        NetUtils.packageList(object : GOutputNetCallback<IAppRes>() {
            override fun onFailed(errorModel: ErrorModel) {
                if (!isAdded) return
                packageDone = true
                checkPreloadComplete(serverDone, true)
            }

            override fun onSuccess(t: IAppRes?, msg: String?) {
                if (!isAdded) return
                t?.packages?.let {
                    val gson = Gson()
                    baseApplication.settingsStorage.encode(
                        "PURCHASE_PACKAGE_LIST",
                        gson.toJson(it)
                    )
                }
                packageDone = true
                checkPreloadComplete(serverDone, true)
            }
        })
    }

    private var isDataReady = false
    /**
     * Together with pendingNavigation this forms a gate: whichever of animation end and data
     * readiness comes second triggers the navigation.
     */
    private var isAnimationComplete = false
    private var pendingNavigation: (() -> Unit)? = null

    /**
     * doNavigate waits 300 ms and then navigates inside repeatOnLifecycle(STARTED), so a fragment
     * stopped at that moment navigates once it is started again. Any exception from navigate is
     * swallowed. It runs now if the animation has ended, otherwise it is parked for the animation
     * listener.
     */
    private fun navigateToHome() {
        isDataReady = true

        val doNavigate: () -> Unit = {
            Handler(Looper.getMainLooper()).postDelayed({
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        try {
                            val options = navOptions { popUpTo(R.id.homeFragment) { inclusive = true } }
                            findNavController().navigate(R.id.action_splash_to_home, null, options)

                        } catch (_: Exception) {
                        }
                    }
                }
            }, 300)
        }

        if (isAnimationComplete) {
            doNavigate()
        } else {
            pendingNavigation = doNavigate
        }
    }

    /**
     * Builds the login request from device details, a signed timestamp and, if present, an invite
     * code taken from the clipboard. On success it stores the login data and starts the preload.
     * On failure it shows the server message and moves to the login screen after one second.
     */
    internal fun login() {
        if (!isAdded) return
        val baseParam = BaseParam()

        var code = ""
        val pasteText =
            RyzenUtils.getClipBoardContent(baseApplication.applicationContext)?.toString() ?: ""

        // Both markers must be present, and every occurrence of each is removed, so surrounding
        // text stays in the code: "*#*AB12#*#" gives "AB12", but "x*#*AB#*#" gives "xAB".
        if (pasteText.contains("*#*") && pasteText.contains("#*#")) {
            code = pasteText.replace("*#*", "").replace("#*#", "")

            baseParam.put("inviteCode", code)
        }

        val t = calculateLocalTimestamp10Bit()
        // The same t goes into the signature and into the "t" field below, so both come from one
        // clock reading.
        val sign = this.md5(RyzenUtils.getMD5Str(requireContext(), t))

        baseParam.put("type", "1")
        baseParam.put("osName", RyzenUtils.OSName)
        baseParam.put("sign", sign)
        baseParam.put("osLang", RyzenUtils.headerLanguage)
        baseParam.put("osVersion", DeviceUtils.getOSVersion())
        baseParam.put("phoneModel", DeviceUtils.getManufacture() + DeviceUtils.getModel())
        baseParam.put("deviceId", DeviceUtils.getUniqueId(requireContext()))
        baseParam.put("t", t)

        NetUtils.login(baseParam, object : GOutputNetCallback<LoginData?>() {
            override fun onFailed(errorModel: ErrorModel) {
                if (!isAdded) return
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        toast(
                            requireContext(),
                            errorModel.message
                        )
                        // Leave the splash screen after the error has been shown
                        Handler(Looper.getMainLooper()).postDelayed({
                            try {
                                findNavController().navigate(R.id.action_splash_to_login, null, null)
                            } catch (e: Exception) {

                            }
                        }, 1000)
                    }
                }
            }

            override fun onSuccess(t: LoginData?, msg: String?) {
                if (!isAdded) return
                // Clears the LOGIN_OUT flag and stores the login response, which may be null,
                // before the preload starts.
                baseApplication.settingsStorage.encode("LOGIN_OUT", false)
                baseApplication.netDataStorage.encode("LOGIN_DATA", t)

                checkAnnouncement()
            }
        })
    }

    /**
     * Only forwards to loadServerList.
     */
    private fun checkAnnouncement() {
        loadServerList()
    }



    /**
     * Returns the lowercase hex MD5 of the input's UTF-8 bytes, two characters per byte and so
     * always 32 long; "%02x" on a Byte prints its unsigned value, e.g. -1 becomes "ff".
     */
    private fun md5(input: String): String {
        val bytes = MessageDigest.getInstance("MD5").digest(input.toByteArray())
        return bytes.joinToString("") { "%02x".format(it) }
    }

    @Suppress("SameParameterValue")
    private fun md5Hash(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        val messageDigest = md.digest(input.toByteArray())
        val number = BigInteger(1, messageDigest)
        var md5 = number.toString(16)
        while (md5.length < 32) {
            md5 = "0$md5"
        }
        return md5
    }

    companion object {
        @Volatile
        private var hasExecutedStartupFlow: Boolean = false

        fun resetStartupFlow() {
            hasExecutedStartupFlow = false
        }
    }
}
