package com.bratanex.nat.ui.fragments.home.fragments.home

import android.animation.Animator
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.bratanex.nat.R
import com.bratanex.nat.common.util.MmkvManager
import com.bratanex.nat.databinding.FragmentHomeBinding
import com.bratanex.nat.databinding.NoticePopupBinding
import com.bratanex.nat.databinding.UpdatePackagePopupNewBinding
import com.bratanex.nat.ui.HomeActivity
import com.bratanex.nat.viewmodel.MainViewModel
import com.bratanex.nat.vpn.DisconnectWorker
import com.bratanex.nat.vpn.PioneerVpnService
import com.bratanex.nat.vpn.VpnConstants
import com.bratanex.nat.vpn.VpnFacade
import com.google.gson.Gson
import com.obrovan.model.ConnectState
import com.obrovan.model.NodeConnectData
import com.obrovan.model.NodeItemData
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam
import com.obrovan.utils.CommonConstant
import com.obrovan.utils.MmKvKey
import com.obrovan.utils.baseApplication
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DialogClickListener

/**
 * Home: the connect button (the Lottie view, conn1 → conn2 loop → conn3 when connected, conn4 on
 * the way down), the state and time of the connection, and the node it goes through. The state
 * lives in the activity's MainViewModel; the VPN service reports through VpnConstants' broadcasts.
 */
class HomeFragment : Hilt_HomeFragment() {

    lateinit var binding: FragmentHomeBinding
    val mainViewModel: MainViewModel by ViewModelLazy(
        MainViewModel::class,
        ActivityViewModelStoreProducer(this),
        ActivityViewModelFactoryProducer(this),
        ActivityCreationExtrasProducer(null, this)
    )

    private val homeActivity get() = requireActivity() as HomeActivity

    var conn2FirstCycleComplete = false
    var pendingShowConn3 = false
    var conn4PlayComplete = true
    var pendingShowIdle = false

    private val vpnConsent = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) connectNode()
    }

    /** The service's answers (VpnMessageUtil.sendMsg2UI), kept for the fragment's whole life. */
    private val vpnReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val state = mainViewModel.uiConnectStateFlow
            val key = intent.getIntExtra("key", 0)
            when (key) {
                VpnConstants.MSG_STATE_START_SUCCESS, VpnConstants.MSG_STATE_RUNNING -> if (state.value != ConnectState.CONNECTED) {
                    // The start time outlives the app, so a restored connection keeps counting.
                    val now = System.currentTimeMillis()
                    if (key == VpnConstants.MSG_STATE_START_SUCCESS) baseApplication.mainStorage.encode(MmKvKey.KEY_CONNECT_START_TIME, now)
                    mainViewModel.connectStartTimeMs = baseApplication.mainStorage.decodeLong(MmKvKey.KEY_CONNECT_START_TIME, now)
                    state.value = ConnectState.CONNECTED
                }
                VpnConstants.MSG_STATE_START_FAILURE, VpnConstants.MSG_STATE_STOP_SUCCESS -> {
                    if (key == VpnConstants.MSG_STATE_START_FAILURE) showNotice(intent.getStringExtra("content").orEmpty())
                    state.value = ConnectState.DISCONNECT
                    notifyServerDisconnect(context)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextCompat.registerReceiver(requireContext(), vpnReceiver, IntentFilter(VpnConstants.BROADCAST_ACTION_ACTIVITY), ContextCompat.RECEIVER_NOT_EXPORTED)
        // A connect id left from a run that ended without telling the server.
        if (!PioneerVpnService.isRunning() && !MmkvManager.decodeSettingsString("vpn_persist_connect_id").isNullOrBlank()) notifyServerDisconnect(requireContext())
    }

    override fun onDestroy() {
        requireContext().unregisterReceiver(vpnReceiver)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.animationView.setOnClickListener { onConnectClick() }
        binding.linearLayout.setOnClickListener { findNavController().navigate(R.id.serverListBottomSheetFragment) }
        binding.imageView.setOnClickListener { homeActivity.binding.drawerLayout.openDrawer(GravityCompat.START) }
        val ref = WeakReference(this)
        if (baseApplication.settingsStorage.decodeString("SERVER_LIST").isNullOrEmpty()) NetUtils.getNodeList(CheckCachedNodeListCallback(ref))
        if (baseApplication.settingsStorage.decodeString("PURCHASE_PACKAGE_LIST").isNullOrEmpty()) NetUtils.packageList(GetNodeAndPackageListCallback(ref))
        VpnFacade.requestState(requireContext())

        // A new view shows no state yet: the first one comes without the transition animations.
        mainViewModel.previousConnectState = ConnectState.NoNe
        viewLifecycleOwner.lifecycleScope.launch { mainViewModel.uiConnectStateFlow.collect { render(it) } }
        viewLifecycleOwner.lifecycleScope.launch { mainViewModel.timerFlow.collect { binding.connectedLayout.timeText.text = formatTime(it) } }
        viewLifecycleOwner.lifecycleScope.launch {
            while (true) {
                if (mainViewModel.uiConnectStateFlow.value == ConnectState.CONNECTED) {
                    mainViewModel.timerFlow.value = (System.currentTimeMillis() - mainViewModel.connectStartTimeMs) / 1000
                }
                delay(1000)
            }
        }
        // A pick in the server list opens home with startConnect; it starts once.
        if (arguments?.getBoolean("startConnect") == true) {
            requireArguments().putBoolean("startConnect", false)
            if (mainViewModel.uiConnectStateFlow.value == ConnectState.DISCONNECT) startConnect()
        }
    }

    private fun onConnectClick() {
        when (mainViewModel.uiConnectStateFlow.value) {
            ConnectState.DISCONNECT -> startConnect()
            ConnectState.CONNECTED -> {
                mainViewModel.uiConnectStateFlow.value = ConnectState.DISCONNECTING
                VpnFacade.disconnect(requireContext())
            }
            else -> {}
        }
    }

    /** Expired users get the upgrade popup; the others give VPN consent once, then connect. */
    private fun startConnect() {
        if (baseApplication.isExpired()) {
            updatePackagePopUp()
            return
        }
        val consent = VpnFacade.prepareVpn(requireActivity())
        if (consent != null) vpnConsent.launch(consent) else connectNode()
    }

    /** The picked node (server list), else the stored pick, else automatic. */
    private fun selectedNode(): NodeItemData = mainViewModel.nodeData.value
        ?: baseApplication.settingsStorage.decodeString(CommonConstant.KEY_SELECTED_NODE)?.let { Gson().fromJson(it, NodeItemData::class.java) }
        ?: baseApplication.autoModel

    /** Asks the server for the node's trojan URI, then starts the VPN with it. */
    private fun connectNode() {
        val context = requireContext().applicationContext
        val state = mainViewModel.uiConnectStateFlow
        state.value = ConnectState.CONNECTING
        val param = BaseParam().apply { put("countryId", selectedNode().countryId.toString()) }
        NetUtils.connectNode(param, object : GOutputNetCallback<NodeConnectData>() {
            override fun onSuccess(data: NodeConnectData?, msg: String?) {
                if (data == null || data.trojanUri.isEmpty()) return onFailed(ErrorModel(500, msg.orEmpty()))
                MmkvManager.encodeSettingsString("vpn_persist_connect_id", data.connectid)
                // Given up meanwhile (expired dialog): the server is told at once.
                if (state.value == ConnectState.CONNECTING) VpnFacade.connect(context, data.trojanUri) else notifyServerDisconnect(context)
            }

            override fun onFailed(errorModel: ErrorModel) {
                if (isAdded) showNotice(errorModel.message.orEmpty())
                state.value = ConnectState.DISCONNECT
            }
        })
    }

    /**
     * /api/connect type 2 for the stored connect id, retried by WorkManager until it goes through: the
     * id goes in as input, since the worker clears the stored one after its first try.
     */
    private fun notifyServerDisconnect(context: Context) {
        WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
            "disconnect", ExistingWorkPolicy.KEEP, OneTimeWorkRequest.Builder(DisconnectWorker::class.java)
                .setInputData(workDataOf(DisconnectWorker.KEY_CONNECT_ID to MmkvManager.decodeSettingsString("vpn_persist_connect_id"))).build())
    }

    private fun render(state: ConnectState) {
        val previous = mainViewModel.previousConnectState
        mainViewModel.previousConnectState = state
        when (state) {
            ConnectState.CONNECTING -> {
                showLayout(binding.connectingLayout.root)
                if (previous != ConnectState.CONNECTING) play("conn1.json", ConnectStateAnimatorListener(this))
            }
            // conn3 follows the running conn2 cycle and calls connectedUI(); a restored view shows it at once.
            ConnectState.CONNECTED -> if (previous == ConnectState.CONNECTING) pendingShowConn3 = true else connectedUI()
            ConnectState.DISCONNECTING -> playConn4()
            ConnectState.DISCONNECT -> {
                if (PioneerVpnService.isRunning()) VpnFacade.disconnect(requireContext())
                mainViewModel.timerFlow.value = 0L
                when {
                    previous == ConnectState.DISCONNECT || previous == ConnectState.NoNe -> showLayout(binding.notConnectedLayout.root)
                    previous == ConnectState.DISCONNECTING && conn4PlayComplete -> disConnected(getString(R.string.service_stopped))
                    else -> {
                        if (previous != ConnectState.DISCONNECTING) playConn4()
                        pendingShowIdle = true
                    }
                }
            }
            else -> {}
        }
    }

    private fun playConn4() {
        conn4PlayComplete = false
        pendingShowConn3 = false
        play("conn4.json", PlaybackCompleteAnimatorListener(this))
    }

    private fun play(asset: String, listener: Animator.AnimatorListener) {
        binding.animationView.run {
            // Listeners first: cancelling reports the end to them.
            removeAllAnimatorListeners()
            cancelAnimation()
            setAnimation(asset)
            repeatCount = 0
            addAnimatorListener(listener)
            playAnimation()
        }
    }

    private fun showLayout(layout: View) {
        for (it in listOf(binding.connectedLayout.root, binding.connectingLayout.root, binding.notConnectedLayout.root)) {
            it.visibility = if (it == layout) View.VISIBLE else View.GONE
        }
    }

    fun connectedUI() {
        binding.connectedLayout.serverText.text = selectedNode().countryName
        showLayout(binding.connectedLayout.root)
    }

    fun disConnected(notice: String) {
        binding.notConnectedLayout.textSecondary.text = notice
        showLayout(binding.notConnectedLayout.root)
    }

    /** Why the connection did not come up; the button closes it. */
    private fun showNotice(text: String) {
        val popup = NoticePopupBinding.inflate(layoutInflater)
        popup.titleText.text = getString(R.string.connect_failed)
        popup.messageText.text = text
        val dialog = homeActivity.showPopup(popup.root)
        popup.contentLayout.setOnClickListener(DialogClickListener(this, text, dialog, 2))
    }

    /** The subscription ran out: upgrade (the plans) instead of a connection. */
    private fun updatePackagePopUp() {
        val popup = UpdatePackagePopupNewBinding.inflate(layoutInflater)
        val dialog = homeActivity.showPopup(popup.root)
        popup.iconImage.setOnClickListener { dialog.dismiss() }
        popup.contentLayout.setOnClickListener {
            dialog.dismiss()
            findNavController().navigate(R.id.paymentFragment)
        }
    }

    private fun formatTime(seconds: Long): String = "%02d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)

    companion object {
        /** The notice's button: closes it and leaves its text on the idle screen. */
        @JvmStatic
        fun onNoticeClick(fragment: HomeFragment, text: String, dialog: Dialog, view: View) {
            dialog.dismiss()
            if (fragment.isAdded && fragment.mainViewModel.uiConnectStateFlow.value == ConnectState.DISCONNECT) fragment.disConnected(text)
        }
    }
}
