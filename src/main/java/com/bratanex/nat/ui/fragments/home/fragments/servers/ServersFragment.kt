/*
 * Shows the server nodes, with an auto entry first, and lets the user pick one to connect through.
 * initView sets the free/expired content, starts getNodeList and wires the RecyclerView, then
 * initData fills the adapter from the stored "SERVER_LIST" or, if none is stored, from the view
 * model's nodeData. getNodeList reuses the list cached on ServerListBottomSheetFragment while it
 * is fresh; otherwise it fetches through NetUtils and, on success, updates that cache, the
 * adapter, nodeData and the stored setting. isResourcesReleased and isNetworkRequestInProgress are
 * shared guards: late callbacks return early, and no second fetch starts while one is pending.
 */
package com.bratanex.nat.ui.fragments.home.fragments.servers

import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obrovan.model.ConnectState
import com.obrovan.model.NodeItemData
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetUtils
import com.obrovan.net.NodeData
import com.obrovan.utils.baseApplication
import com.google.gson.Gson
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentServersBinding
import com.bratanex.nat.databinding.UpdatePackagePopupNewBinding
import com.bratanex.nat.ui.fragments.home.fragments.adapters.CountryAdapter
import com.bratanex.nat.viewmodel.MainViewModel
import com.bratanex.nat.viewmodel.NodeListViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ServersFragment : Hilt_ServersFragment() {

    private var _binding: FragmentServersBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so callbacks check
     * isResourcesReleased first, and the popup listeners use _binding instead.
     */
    private val binding get() = _binding!!
    /**
     * Created with the fragment, so it outlives each view; onDestroyView clears its callbacks and
     * initClickListener sets them again on the next view.
     */
    var countryAdapter: CountryAdapter = CountryAdapter()
    private val viewModel by viewModels<NodeListViewModel>()
    private val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * Set just before NetUtils.getNodeList and cleared in both callbacks, in the catch and in
     * onDestroyView; while true, getNodeList returns at once.
     */
    private var isNetworkRequestInProgress = false
    
    // Release flag to track if resources have been released
    internal var isResourcesReleased = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentServersBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * Clears adapter callbacks, nodeData and the RecyclerView adapter once per view, then drops
     * the binding; each step has its own try, so one failing step does not skip the later ones.
     */
    override fun onDestroyView() {
        try {
            // Only clear resources if they haven't been released already
            if (!isResourcesReleased) {
                // Reset the request flag
                isNetworkRequestInProgress = false
                
                // Clear adapter and its callbacks
                try {
                    countryAdapter.setOnItemClicked(null)
                    countryAdapter.setShowUpdatePopup(null)
                } catch (e: Exception) {
                    
                }
                
                // Clear viewModel references
                try {
                    // The collector started in initData ignores null through nodeData?.let, so
                    // this does not overwrite the stored list.
                    viewModel.nodeData.value = null
                } catch (e: Exception) {
                    
                }
                
                // Clear RecyclerView adapter
                try {
                    binding.serversRecyclerView.adapter = null
                } catch (e: Exception) {
                    
                }
                
                // Mark resources as released
                isResourcesReleased = true
            }
            
            // Null out binding
            _binding = null
        } catch (e: Exception) {
            
        } finally {
            // In finally so the superclass call runs even when cleanup throws.
            super.onDestroyView()
        }
    }
    
    override fun onDetach() {
        super.onDetach()
        // Resources should already be cleared in onDestroyView
        // No need to clear them again here
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A view made again for this instance (back from a screen above it) starts unreleased.
        isResourcesReleased = false
        // initView runs getNodeList before initData reads storage, so a cache hit can fill the
        // adapter first and the stored list then fills it again.
        try {
            initView()
            initClickListener()
            initData()
        } catch (e: Exception) {
            
        }

    }

    private fun initView() {
        val loginData = baseApplication.loginData
        // Show content layout for free and expired users
        if (loginData?.userType == "free" || baseApplication.isExpired()) {
            binding.contentLayout.visibility = View.VISIBLE
        } else {
            binding.contentLayout.visibility = View.GONE
        }
        getNodeList()
        binding.serversRecyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = countryAdapter
            addItemDecoration(MemberItemDecoration())
        }
    }

    /**
     * Puts the auto model at index 0, then the VIP nodes; three VIP nodes give four items, and a
     * null getVip() leaves only the auto entry.
     */
    fun getItemsData(nodeData: NodeData): ArrayList<NodeItemData> {
        val items = ArrayList<NodeItemData>()
        items.add(baseApplication.getAutoModel())
        nodeData.getVip()?.let { items.addAll(it) }
        return items
    }

    private fun initClickListener() {
        binding.logoImage.setOnClickListener {
            // A click arriving after the view is released does nothing, so the nav controller is
            // never touched then.
            if (isAdded && !isDetached && !isResourcesReleased) {
                try {
                    findNavController().popBackStack()
                } catch (e: Exception) {
                    
                }
            }
        }
        // Expired accounts get the upgrade popup; a connected or connecting VPN gets a toast and
        // no switch; only the remaining case navigates.
        countryAdapter.setOnItemClicked {
            if (baseApplication.isExpired()) {
                updatePackagePopUp()
            } else if (isVpnConnected()) {
                Toast.makeText(requireContext(), "请先断开连接再切换节点", Toast.LENGTH_SHORT).show()
            } else {
                changeFragment()
            }
        }
        
        // Add click listener for featured card
        binding.featuredCard.setOnClickListener {
            // Unlike the other handlers, this one has no lifecycle guard or try around navigation.
            findNavController().navigate(R.id.serverListBottomSheetFragment, null)
        }
        
        countryAdapter.setShowUpdatePopup {
            updatePackagePopUp()
        }
    }

    private fun isVpnConnected(): Boolean {
        val connectState = mainViewModel.uiConnectStateFlow.value
        // CONNECTING counts as connected, so switching is refused while a connection is still
        // being set up.
        return connectState == ConnectState.CONNECTED || connectState == ConnectState.CONNECTING
    }

    /**
     * The dialog cannot be cancelled by back or outside touch; only the two listeners below
     * dismiss it, each setting the root alpha back to 1 if the view still exists.
     */
    fun updatePackagePopUp() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val popupBinding = UpdatePackagePopupNewBinding.inflate(layoutInflater)
        dialog.setContentView(popupBinding.root)

        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        popupBinding.contentLayout.setOnClickListener {
            _binding?.root?.alpha = 1f
            dialog.dismiss()
        }

        popupBinding.iconImage.setOnClickListener {
            _binding?.root?.alpha = 1f
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Pops this screen first, so the navigate call runs from the previous destination;
     * startConnect=true is passed to vpnConnectionFragment.
     */
    private fun changeFragment() {
        // Check if fragment is attached
        if (!isAdded || isDetached || isResourcesReleased) return
        
        try {
            findNavController().popBackStack()
            findNavController().navigate(R.id.vpnConnectionFragment, bundleOf("startConnect" to true), null)
        } catch (e: Exception) {
            
        }
    }

    /**
     * Gives the last row 100 pixels of bottom space and leaves the other rows' offsets unchanged.
     */
    class MemberItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // Falls back to -1 when no holder is found; -1 never equals itemCount - 1 unless the
            // adapter is empty.
            val position = parent.getChildViewHolder(view)?.adapterPosition ?: -1
            val totalItemCount = parent.adapter!!.itemCount
            // With five items, only position 4 gets the extra bottom offset.
            if (position == totalItemCount - 1) {
                // Extra bottom space after the last item
                outRect.bottom = 100
            }
        }
    }

    private fun initData() {
        // A missing key and an empty string both take the else branch.
        val data = baseApplication.settingsStorage.decodeString("SERVER_LIST") ?: ""
        if (data.isNotEmpty()) {
            binding.progressBar.visibility = View.GONE
            // The stored value is a JSON array of NodeItemData; an empty array leaves the adapter
            // as it was, with the progress bar already hidden.
            val nodeItemList: Array<NodeItemData> = Gson().fromJson(data, Array<NodeItemData>::class.java)
            if (nodeItemList.isNotEmpty()) {
                countryAdapter.initData(nodeItemList.toList())
            }
        } else {
            // Collection is tied to the view lifecycle; each non-null list replaces the adapter's
            // data and is written to storage, so a later initData reads it directly.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.nodeData.collectLatest { nodeData ->
                    // Check fragment state
                    if (!isAdded || isDetached || isResourcesReleased) return@collectLatest
                    
                    nodeData?.let {
                        try {
                            countryAdapter.initData(nodeData)
                            baseApplication.settingsStorage.encode("SERVER_LIST", Gson().toJson(nodeData))
                        } catch (e: Exception) {
                            
                        }
                    }
                }
            }
        }
    }

    /**
     * Guards come first: a released view or a pending request makes this call a no-op.
     */
    private fun getNodeList() {
        // Check fragment state
        if (!isAdded || isDetached || isResourcesReleased) return
        
        if (isNetworkRequestInProgress) return
        
        val currentTime = System.currentTimeMillis()
        val cachedData = ServerListBottomSheetFragment.lastNodeListData
        val lastFetchTime = ServerListBottomSheetFragment.lastDataFetchTime
        
        // The cache is used only while it is non-null and now minus lastDataFetchTime is below
        // CACHE_VALIDITY_MS; fetched at time t, it serves every call before t plus that limit,
        // then a new fetch runs.
        if (cachedData != null && currentTime - lastFetchTime < ServerListBottomSheetFragment.CACHE_VALIDITY_MS) {
            try {
                binding.progressBar.visibility = View.GONE
                countryAdapter.initData(cachedData)
                // Wraps the cache in a new ArrayList for nodeData, which also triggers the
                // initData collector if one is active.
                viewModel.nodeData.value = ArrayList(cachedData)
            } catch (e: Exception) {
                
            }
            return
        }

        try {
            isNetworkRequestInProgress = true
            binding.progressBar.visibility = View.VISIBLE
            
            NetUtils.getNodeList(object : GOutputNetCallback<NodeData>() {
                override fun onFailed(errorModel: ErrorModel) {
                    // Cleared before the guard, so a reply that lands after the view is gone still
                    // lets the next view fetch again.
                    isNetworkRequestInProgress = false
                    // Check fragment state
                    if (!isAdded || isDetached || isResourcesReleased) return
                    
                    try {
                        binding.progressBar.visibility = View.GONE
                    } catch (e: Exception) {
                        
                    }
                }

                override fun onSuccess(data: NodeData?, msg: String?) {
                    isNetworkRequestInProgress = false
                    // Check fragment state
                    if (!isAdded || isDetached || isResourcesReleased) return
                    
                    try {
                        binding.progressBar.visibility = View.GONE
                        if (data != null) {
                            val items = getItemsData(data)
                            // Update shared cache
                            ServerListBottomSheetFragment.updateCache(items)
                            countryAdapter.initData(items)
                            viewModel.nodeData.value = items
                            baseApplication.settingsStorage.encode("SERVER_LIST", Gson().toJson(items))
                        }
                        // Re-reads the stored SERVER_LIST, which now holds the fresh list. If nothing
                        // is stored yet, this starts collecting nodeData, which saves the list it receives.
                        initData()
                    } catch (e: Exception) {
                        
                    }
                }
            })
        } catch (e: Exception) {
            
            // Reached only if starting the request throws; resetting the flag lets a later call
            // try again, and the progress bar is hidden in its own try since the binding may be
            // gone.
            isNetworkRequestInProgress = false
            try {
                binding.progressBar.visibility = View.GONE
            } catch (ex: Exception) {
                
            }
        }
    }


}
