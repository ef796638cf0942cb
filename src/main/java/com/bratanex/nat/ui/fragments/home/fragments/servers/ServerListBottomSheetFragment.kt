/*
 * Shows a server list in a bottom sheet dialog three quarters of the screen tall, and turns a tap
 * on a node into an upgrade popup, a warning toast or a move to the home screen. onViewCreated
 * sets up the list, fills it from the stored JSON list or a view-model collector, then fetches
 * nodes and wires clicks; an exception in any of these steps dismisses the sheet. Node lists come
 * from a companion cache shared by all instances for 30 seconds, or else from a network request
 * whose result refreshes that cache, the adapter, the view model and the stored list.
 * onDestroyView releases callbacks once, and network callbacks that arrive later return early.
 */
package com.bratanex.nat.ui.fragments.home.fragments.servers

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obrovan.model.ConnectState
import com.obrovan.model.NodeItemData
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetUtils
import com.obrovan.net.NodeData
import com.obrovan.utils.baseApplication
import com.obrovan.utils.toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentServerListBottomSheetBinding
import com.bratanex.nat.databinding.UpdatePackagePopupNewBinding
import com.bratanex.nat.ui.fragments.home.fragments.adapters.CountryAdapter
import com.bratanex.nat.viewmodel.MainViewModel
import com.bratanex.nat.viewmodel.NodeListViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ServerListBottomSheetFragment : Hilt_ServerListBottomSheetFragment() {

    private var _binding: FragmentServerListBottomSheetBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException, which is why async callbacks check isResourcesReleased first.
     */
    private val binding get() = _binding!!

    /**
     * Set once the view is torn down; getNodeList and both network callbacks stop when it is true.
     */
    private var isResourcesReleased = false
    /**
     * Stops a second fetch from starting while one is pending; it is cleared on success, on
     * failure, if the request throws and on release.
     */
    private var isNetworkRequestInProgress = false

    // 数据缓存策略
    companion object {
        const val CACHE_VALIDITY_MS = 30000L // 30秒缓存有效期

        /**
         * Stays 0 until the first updateCache, but the cache is not used then anyway, because
         * lastNodeListData is still null.
         */
        var lastDataFetchTime: Long = 0
            private set

        var lastNodeListData: List<NodeItemData>? = null
            private set

        /**
         * Shared by all instances of this fragment, so a sheet opened again within the validity
         * window reuses the list without a request.
         */
        fun updateCache(data: List<NodeItemData>) {
            lastNodeListData = data
            lastDataFetchTime = System.currentTimeMillis()
        }
    }

    internal var countryAdapter = CountryAdapter()
    private val mainViewModel: MainViewModel by activityViewModels()
    private val viewModel: NodeListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentServerListBottomSheetBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // super.onDestroyView runs in finally, so it runs even if releasing throws; releasing
        // comes before _binding is cleared, so the released flag is already set when the binding
        // becomes null.
        try {
            releaseResources()
            _binding = null
        } catch (e: Exception) {
        } finally {
            super.onDestroyView()
        }
    }

    private fun releaseResources() {
        // Makes release run at most once per instance, even if called again.
        if (isResourcesReleased) return

        isNetworkRequestInProgress = false

        try {
            countryAdapter.onItemClicked = null
            countryAdapter.showUpdatePopup = null
        } catch (e: Exception) { }

        try {
            // A null value is skipped by the collector in initData, so this clears the view model
            // without touching the adapter.
            viewModel.nodeData.value = null
        } catch (e: Exception) { }

        isResourcesReleased = true
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog as BottomSheetDialog?
        dialog?.setCanceledOnTouchOutside(true)

        val bottomSheet = dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)

        val display = resources.displayMetrics
        if (bottomSheet != null) {
            // Example: a 2000 px tall display gives a 1500 px sheet, used both as its height and
            // as its peek height.
            val height = (display.heightPixels * 0.75).toInt()

            bottomSheet.layoutParams.apply {
                this.height = height
            }.also {
                bottomSheet.layoutParams = it
            }

            BottomSheetBehavior.from(bottomSheet).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                peekHeight = height
                isFitToContents = true
                isHideable = true
            }

            // Entrance animation: the sheet starts transparent at 90% size and grows to full size
            // and opacity over 250 ms.
            bottomSheet.alpha = 0f
            bottomSheet.scaleX = 0.9f
            bottomSheet.scaleY = 0.9f
            bottomSheet.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(250)
                .start()

            // 监听滑动状态变化
            BottomSheetBehavior.from(bottomSheet).addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when (newState) {
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                // Dragging the sheet fully down (isHideable is true) closes the
                                // dialog instead of leaving an empty one.
                                dismiss()
                            }

                            else -> {}
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    }
                }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Order matters: initView attaches the adapter, initData may start the collector
            // before getNodeList emits, and the click listeners are attached last.
            initView()
            initData()
            getNodeList()
            initClickListener()
        } catch (e: Exception) {
            try {
                dismiss()
            } catch (ex: Exception) { }
        }
    }

    private fun getNodeList() {
        if (!isAdded || isDetached || isResourcesReleased) return

        if (isNetworkRequestInProgress) return

        val currentTime = System.currentTimeMillis()
        val cachedList = lastNodeListData

        // Example: a list fetched at t=0 is reused by a fetch at 20000 ms (20000 < 30000), but at
        // exactly 30000 ms a new request is made.
        if (cachedList != null && (currentTime - lastDataFetchTime) < CACHE_VALIDITY_MS) {
            try {
                binding.progressBar.visibility = View.GONE
                countryAdapter.apply {
                    initData(cachedList)
                }
                // 安全地更新ViewModel
                viewModel.nodeData.value = ArrayList(cachedList)
            } catch (e: Exception) { }
            return
        }

        try {
            isNetworkRequestInProgress = true
            binding.progressBar.visibility = View.VISIBLE

            NetUtils.getNodeList(object : GOutputNetCallback<NodeData?>() {
                override fun onFailed(errorModel: ErrorModel) {
                    // The in-progress flag is cleared before the guard, so a late callback still
                    // frees the flag even if the view is gone.
                    isNetworkRequestInProgress = false

                    if (!isAdded || isDetached || isResourcesReleased) return

                    try {
                        binding.progressBar.visibility = View.GONE
                        if (isAdded) {
                            requireContext().toast(errorModel.message)
                        }
                    } catch (e: Exception) { }
                }

                override fun onSuccess(result: NodeData?, message: String?) {
                    isNetworkRequestInProgress = false

                    if (!isAdded || isDetached || isResourcesReleased) return

                    try {
                        binding.progressBar.visibility = View.GONE
                        // A null result only hides the progress bar; the adapter, cache and stored
                        // list keep their previous data.
                        result?.let {
                            val newList = getItemsData(it)
                            updateCache(newList)

                            // 安全地更新适配器和ViewModel
                            countryAdapter.apply {
                                initData(newList)
                            }
                            // Emitting here also reaches the collector in initData, if one runs; the
                            // fresh list is stored over any older one either way.
                            viewModel.nodeData.value = newList
                            baseApplication.settingsStorage.encode("SERVER_LIST", Gson().toJson(newList))
                        }
                    } catch (e: Exception) { }
                }
            })
        } catch (e: Exception) {
            isNetworkRequestInProgress = false
            try {
                binding.progressBar.visibility = View.GONE
            } catch (ex: Exception) { }
        }
    }

    private fun initClickListener() {
        countryAdapter.apply {
            // The tapped item is ignored; an expired account always gets the upgrade popup, and
            // CONNECTING counts as connected, so switching is refused during a connect.
            this.onItemClicked = { _ ->
                val isExpired = baseApplication.isExpired()
                if (isExpired) {
                    // 订阅已过期，显示升级弹窗
                    updatePackagePopUp()
                } else if (isVpnConnected()) {
                    // VPN 已连接，需要先断开
                    Toast.makeText(
                        requireContext(),
                        "请先断开连接再切换节点",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    changeFragment()
                }
            }
            // Tapping the content area opens the payment screen for every user, no matter which
            // branch the item click would take.
            binding.contentLayout.setOnClickListener {
                this@ServerListBottomSheetFragment.findNavController().navigate(R.id.paymentFragment, null, null)
            }
            // Lets the adapter open the same upgrade popup used for expired accounts.
            showUpdatePopup = { updatePackagePopUp() }
        }
    }

    private fun initData() {
        if (!isAdded || isDetached) return

        val serverListString =
            baseApplication.settingsStorage.decodeString("SERVER_LIST") ?: ""

        // When a stored list exists it is shown and the view model is never collected. Fresh fetch
        // results then reach the adapter only through getNodeList, which stores them too.
        if (serverListString.isNotEmpty()) {
            binding.progressBar.visibility = View.GONE
            // The stored string is the JSON written by getNodeList or the collector below; if it
            // parses to an empty array, the adapter is left unchanged.
            val nodeItemData = Gson().fromJson(serverListString, Array<NodeItemData>::class.java)
            if (nodeItemData.isNotEmpty()) {
                countryAdapter.initData(nodeItemData.toMutableList())
            }
        } else {
            lifecycleScope.launch {
                viewModel.nodeData.collectLatest { dataList ->
                    if (!isAdded || isDetached) return@collectLatest

                    if (dataList != null) {
                        countryAdapter.initData(dataList)
                        baseApplication.settingsStorage.encode(
                            "SERVER_LIST",
                            Gson().toJson(dataList)
                        )
                    }
                }
            }
        }
    }

    private fun initView() {
        val userData = baseApplication.loginData
        // The list container is shown to free users and to any user whose subscription has
        // expired, and hidden from all others.
        if (userData?.userType == "free" || baseApplication.isExpired()) {
            binding.listContainer.visibility = View.VISIBLE
        } else {
            binding.listContainer.visibility = View.GONE
        }

        binding.serverRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = countryAdapter
            addItemDecoration(ServersFragment.MemberItemDecoration())
        }
    }

    private fun changeFragment() {
        try {
            if (!isAdded || isDetached) return
            // The sheet is dismissed before navigating; if navigation throws, the catch block
            // dismisses again so the sheet does not stay open.
            dismiss()
            findNavController().navigate(
                R.id.homeFragment,
                bundleOf("startConnect" to true),
                null
            )
        } catch (e: Exception) {
            try {
                dismiss()
            } catch (ex: Exception) { }
        }
    }

    /**
     * Example: vip with three nodes gives four items, with baseApplication.autoModel always first;
     * a null vip gives a one-item list holding only the auto entry.
     */
    fun getItemsData(nodeData: NodeData): ArrayList<NodeItemData> {
        val listData = arrayListOf<NodeItemData>()
        listData.add(baseApplication.autoModel)

        nodeData.vip?.let {
            listData.addAll(it)
        }
        return listData
    }

    private fun isVpnConnected(): Boolean {
        // Reads the current state once, with no subscription, so the answer reflects the moment of
        // the tap.
        return when (mainViewModel.uiConnectStateFlow.value) {
            ConnectState.CONNECTED, ConnectState.CONNECTING -> true
            else -> false
        }
    }

    /**
     * Copies each delay time from baseApplication.dataArr onto every list item whose countryName
     * equals that entry's key; items with no match keep their delayTime.
     */
    private fun testAllTcp(it: ArrayList<NodeItemData>) {
        val dataArr = baseApplication.dataArr
        for (i in dataArr) {
            for (json in it) {
                if (i.key == json.countryName) {
                    json.delayTime = i.value.delayTime
                }
            }
        }
    }


    fun updatePackagePopUp() {
        val dialog = Dialog(requireContext())
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Back presses and outside touches are ignored, so the popup closes only through its
            // two click handlers.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        val popupBinding = UpdatePackagePopupNewBinding.inflate(layoutInflater)
        dialog.setContentView(popupBinding.root)

        // 设置透明背景
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The full-screen transparent window lets the popup layout draw its own backdrop.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        popupBinding.contentLayout.setOnClickListener {
            // Both handlers set the sheet's root back to full opacity before the popup closes.
            binding.root.alpha = 1f
            findNavController().navigate(R.id.paymentFragment, null, null)
            dialog.dismiss()
        }

        popupBinding.iconImage.setOnClickListener {
            binding.root.alpha = 1f
            dialog.dismiss()
        }

        dialog.show()
    }
}
