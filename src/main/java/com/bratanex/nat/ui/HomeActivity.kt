package com.bratanex.nat.ui

import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.bratanex.nat.R
import com.bratanex.nat.databinding.ActivityHomeBinding
import com.bratanex.nat.databinding.NoticePopupBinding
import com.bratanex.nat.databinding.UpdateAppPopupBinding
import com.bratanex.nat.databinding.UpdatePackagePopupBinding
import com.bratanex.nat.utils.KeepAliveManager
import com.bratanex.nat.viewmodel.MainViewModel
import com.google.gson.Gson
import com.obrovan.model.ConfigData
import com.obrovan.model.ConnectState
import com.obrovan.model.UpdateInfoData
import com.obrovan.net.NetUtils
import com.obrovan.service.DownloadWorker
import com.obrovan.utils.BaseParam
import com.obrovan.utils.BroadCastActionConst
import com.obrovan.utils.DeviceUtils
import com.obrovan.utils.RyzenUtils
import com.obrovan.utils.UpdateStateManager
import com.obrovan.utils.VersionUtils
import com.obrovan.utils.baseApplication
import com.obrovan.utils.openBrowserUrl
import java.io.File
import kotlinx.coroutines.launch

/** The navigation host's controller; the graph is set once the activity's content is created. */
fun findNavController(activity: HomeActivity): NavController =
    (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

/**
 * The app's single activity: the navigation host with the splash as start, the bottom bar shown on
 * home only, the drawer with the account rows, and the dialogs that belong to the whole app
 * (notice, expired subscription, update).
 */
class HomeActivity : Hilt_HomeActivity() {

    lateinit var binding: ActivityHomeBinding

    /** Shared with the fragments, which ask the activity's store for the same MainViewModel. */
    val mainViewModel: MainViewModel by ViewModelLazy(
        MainViewModel::class,
        HomeActivityViewModelStoreProducer(this),
        HomeActivityViewModelFactoryProducer(this),
        HomeActivityViewModelExtrasProducer(null, this)
    )

    var expiredDialog: Dialog? = null
    var updateDialog: Dialog? = null
    var filePath: String? = null

    private val updateReceiver = HomeActivityBroadcastReceiver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Also filled at creation, so the drawer has its texts and listeners before home is ever
        // selected.
        drawerItemInitializer()
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            if (findNavController(this).currentDestination?.id != item.itemId) {
                findNavController(this).navigate(item.itemId)
            }
            // Returning true lets the bar show the tapped item as selected.
            true
        }

        // Paired with the unregister in onDestroy. These are the download broadcasts that drive
        // the update dialog.
        RyzenUtils.registerLocalReceiver(this, updateReceiver, IntentFilter().apply {
            addAction(BroadCastActionConst.NO_INSTALL_PERMISSION)
            addAction(BroadCastActionConst.DOWNLOAD_SUCCESS)
            addAction(BroadCastActionConst.DOWNLOAD_PROGRESS)
            addAction(BroadCastActionConst.DOWNLOAD_FAIL)
        })

        lifecycleScope.launch {
            // Collection runs only while started and restarts on each start, so no expired dialog
            // is raised in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Launched as a child so it runs beside the connect-state collect below, which
                // never returns.
                launch { collectNavigationState(this@HomeActivity) }
                // A connection that starts while the subscription has run out is stopped by the
                // expired dialog.
                mainViewModel.uiConnectStateFlow.collect { state ->
                    if ((state == ConnectState.CONNECTING || state == ConnectState.CONNECTED) && baseApplication.isExpired()) {
                        // Returns early while a dialog is already showing, so repeated CONNECTING
                        // or CONNECTED states give one dialog.
                        showExpiredDialog()
                    }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs in lifecycleScope, which is cancelled on destroy, so it may not finish if the
        // activity is destroyed first.
        lifecycleScope.launch { clearConnectionPoolOnPause() }
    }

    override fun onDestroy() {
        RyzenUtils.unRegisterLocalReceiver(this, updateReceiver)
        // Dismissed before super.onDestroy so the dialogs do not outlive the activity's window.
        expiredDialog?.dismiss()
        updateDialog?.dismiss()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10086: back from the install-sources settings that HomeActivityBroadcastReceiver opened.
        if (requestCode == 10086 && UpdateStateManager.INSTANCE.isWaitingForInstallPermission() &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.canRequestPackageInstalls()
        ) {
            // Cleared first so a later result with the same code does not install again.
            UpdateStateManager.INSTANCE.setWaitingForInstallPermission(false)
            // With no filePath the flag is still cleared and nothing is installed.
            filePath?.let { RyzenUtils.installApk(this, File(it)) }
        }
    }

    fun bottomUIController(show: Boolean) {
        binding.bottomNavigation.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Home is on screen: its tab is marked, the drawer shows the login, the one-time guides, the notice and the update may show. */
    fun homeSelected() {
        // Set directly so the bar marks home even when home was reached without tapping its tab.
        binding.bottomNavigation.menu.findItem(R.id.homeFragment).isChecked = true
        // Refilled because the login may have changed since the drawer was last filled.
        drawerItemInitializer()
        KeepAliveManager.INSTANCE.checkAndGuide(this)
        showNoticePopup()
        showUpdateDialog()
    }

    /** Fills the drawer from the stored login and leads each row to the screen it names. */
    fun drawerItemInitializer() {
        val drawer = binding.drawerContent
        val loginData = baseApplication.getLoginData()
        drawer.textStatus.text = getString(if (baseApplication.isVip()) R.string.vip_user else R.string.free_user)
        drawer.textDetail.text = getString(R.string.drawer_user_id, loginData?.userNumber.orEmpty())
        val due = loginData?.dueTime?.takeIf { it.isNotEmpty() }?.let { RyzenUtils.stringToDate(it, "yyyy-MM-dd HH:mm:ss") }
        // Whole days, truncated: 36 hours left gives 1 and 23 hours gives 0. A past due time gives
        // a negative number, shown as 0 below.
        val daysLeft = if (due == null) 0L else (due.time - System.currentTimeMillis()) / 86_400_000L
        drawer.textValue.text = daysLeft.coerceAtLeast(0L).toString()
        // Only the text before the first space, or all of it when there is no space. With no
        // dueTime this is empty.
        drawer.textCount.text = loginData?.dueTime.orEmpty().substringBefore(" ")
        drawer.textView.text = "V" + RyzenUtils.getPackageVersion(this)

        // setOnClickListener replaces the previous listener, so refilling on every home visit does
        // not stack listeners.
        drawer.layoutHeader.setOnClickListener { openFromDrawer(R.id.myFragment) }
        drawer.layoutRow.setOnClickListener { openFromDrawer(R.id.loggedInDevicesFragment) }
        drawer.layoutItem.setOnClickListener { openFromDrawer(R.id.inviteFriendsFragment) }
        drawer.layoutIcon.setOnClickListener { openFromDrawer(R.id.featureFragment) }
        drawer.layoutFooter.setOnClickListener { openFromDrawer(R.id.signoutBottomSheet) }
    }

    private fun openFromDrawer(destinationId: Int) {
        // The bar is shown on home only, so it is hidden before leaving home for a drawer screen.
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        bottomUIController(false)
        findNavController(this).navigate(destinationId)
    }

    /** After a payment the login is fetched again (a device login), so the drawer shows the new plan. */
    fun refreshUserInfoAfterPayment() {
        // The payment's own re-login has just stored the new login data; the drawer shows it now,
        // and again when this login answers (it may be refused inside the login throttle).
        drawerItemInitializer()
        val baseParam = BaseParam()
        // The same t is sent and also signed, so both must come from this one call.
        val t = RyzenUtils.calculateLocalTimestamp10Bit()
        baseParam.put("t", t)
        baseParam.put("sign", RyzenUtils.md5(RyzenUtils.getMD5Str(this, t)))
        // The same account logs in again: a stored user name (see LoginFragment) or the device's guest.
        val username = baseApplication.mainStorage.decodeString("username") ?: ""
        if (username.isEmpty()) {
            baseParam.put("type", "1")
        } else {
            baseParam.put("type", "2")
            baseParam.put("userName", username)
            baseParam.put("password", baseApplication.mainStorage.decodeString("pass") ?: "")
        }
        baseParam.put("osName", RyzenUtils.OSName)
        baseParam.put("osLang", RyzenUtils.headerLanguage)
        baseParam.put("osVersion", DeviceUtils.getOSVersion())
        baseParam.put("phoneModel", DeviceUtils.getManufacture() + DeviceUtils.getModel())
        baseParam.put("deviceId", DeviceUtils.getUniqueId(this))
        // RefreshUserInfoCallback handles the answer. The drawer refresh above has already run
        // before it arrives.
        NetUtils.login(baseParam, RefreshUserInfoCallback(this))
    }

    /** A full-screen popup dialog over a transparent window, as the splash builds its own. */
    fun showPopup(content: View): Dialog {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps do not close it; each caller wires its own close.
        dialog.setCancelable(false)
        dialog.setContentView(content)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Set after setContentView so the content fills the whole screen over the transparent
        // background.
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.show()
        return dialog
    }

    /** The server's notice (LoginData.notice), once per process; its button opens noticeUrl. */
    private fun showNoticePopup() {
        val loginData = baseApplication.getLoginData() ?: return
        // The flag is checked and set before showing, so a second homeSelected in the same process
        // shows nothing.
        if (loginData.notice.isNullOrEmpty() || baseApplication.isNoticePopupShown) return
        baseApplication.isNoticePopupShown = true
        val popup = NoticePopupBinding.inflate(layoutInflater)
        popup.titleText.text = getString(R.string.notice_title)
        popup.messageText.text = loginData.notice
        val dialog = showPopup(popup.root)
        // Type 0 goes to onNoticeClick, which dismisses the dialog and opens noticeUrl only if it
        // is non-empty.
        popup.contentLayout.setOnClickListener(DialogClickListener(this, loginData.noticeUrl, dialog, 0))
    }

    /**
     * The config (fetched by the splash) names a newer version than the installed one: offer it,
     * unless it was closed less than 24 hours ago. Agreeing installs an APK already downloaded for
     * it, or starts DownloadWorker, whose broadcasts HomeActivityBroadcastReceiver shows here.
     */
    private fun showUpdateDialog() {
        val config = baseApplication.configData ?: return
        // updateDialog stays non-null while a dialog is showing, so repeated home visits do not
        // stack dialogs.
        if (updateDialog != null || !VersionUtils.INSTANCE.needsUpdate(RyzenUtils.getPackageVersion(this), config.androidVersion) ||
            !UpdateStateManager.INSTANCE.shouldRedisplayUpdate()
        ) return
        UpdateStateManager.INSTANCE.setPendingUpdate(config)
        val popup = UpdateAppPopupBinding.inflate(layoutInflater)
        popup.appMsg.text = VersionUtils.INSTANCE.formatVersionDisplay(config.androidVersion)
        popup.tvDescription.text = config.androidVersionDesc
        val dialog = showPopup(popup.root)
        updateDialog = dialog
        // Reset so a previous download's progress does not appear in the new dialog.
        mainViewModel.progress.value = 0
        // This collect never ends on its own; the dismiss listener cancels it.
        val progressJob = lifecycleScope.launch { mainViewModel.progress.collect(UpdateProgressCollector(this@HomeActivity, popup)) }
        dialog.setOnDismissListener {
            progressJob.cancel()
            // Cleared so a later homeSelected may offer the update again.
            updateDialog = null
        }
        popup.ivIcon.setOnClickListener {
            // Recorded before dismissing so the wait before the next offer starts at this close.
            UpdateStateManager.INSTANCE.markUpdateDismissed()
            dialog.dismiss()
        }
        popup.notFoundContainer.setOnClickListener {
            // While downloading, the dialog stays open so it can show the progress.
            if (UpdateStateManager.INSTANCE.tryInstallDownloadedApk(this)) dialog.dismiss() else startUpdateDownload(config)
        }
    }

    private fun startUpdateDownload(config: ConfigData) {
        val info = UpdateInfoData().apply {
            soft_version = config.androidVersion
            download_url = config.androidVersionUrl
            version_desc = config.androidVersionDesc
        }
        val input = Data.Builder().putString(DownloadWorker.KEY_UPDATE_INFO, Gson().toJson(info)).build()
        // A unique name with KEEP means taps while a download is queued or running add no second
        // one.
        WorkManager.getInstance(this).enqueueUniqueWork(
            "app_update", ExistingWorkPolicy.KEEP, OneTimeWorkRequest.Builder(DownloadWorker::class.java).setInputData(input).build()
        )
    }

    /** Dims the screen and offers a plan; closing it (ExpiredUserDismissDialogAction) ends the connection. */
    private fun showExpiredDialog() {
        // Only one expired dialog at a time while expiredDialog is set.
        if (expiredDialog != null) return
        val popup = UpdatePackagePopupBinding.inflate(layoutInflater)
        popup.root.findViewById<TextView>(R.id.messageText).text = getString(R.string.expired_message)
        val dialog = showPopup(popup.root)
        val dismiss = ExpiredUserDismissDialogAction(this, dialog)
        popup.root.findViewById<View>(R.id.iconImage).setOnClickListener { dismiss() }
        popup.root.findViewById<View>(R.id.leftButton).setOnClickListener {
            dismiss()
            bottomUIController(false)
            findNavController(this).navigate(R.id.paymentFragment)
        }
        binding.contentLayout.alpha = 0.3f
        expiredDialog = dialog
    }

    companion object {
        @JvmStatic
        fun onNoticeClick(activity: HomeActivity, text: String?, dialog: Dialog, view: View) {
            dialog.dismiss()
            // A null or empty text only closes the dialog.
            if (!text.isNullOrEmpty()) activity.openBrowserUrl(text)
        }
    }
}
