/*
 * Shows the user's logged-in devices in a list and lets them remove one after confirming in a
 * popup. onViewCreated sets up the RecyclerView and back button, then loads the list through
 * NetUtils.getDevices. The adapter's delete callback opens a dialog whose confirm container gets a
 * DialogClickListener built with this fragment, the device ID and the dialog. After a successful
 * delete, the whole list is fetched again, so the adapter and the count text follow the server's
 * state.
 */
package com.bratanex.nat.ui.fragments.devices

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obrovan.model.DeviceData
import com.obrovan.model.EmptyData
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam
import com.obrovan.utils.toast
import com.bratanex.nat.databinding.FragmentDevicesBinding
import com.bratanex.nat.databinding.PopupRemoveDeviceBinding
import com.bratanex.nat.ui.DialogClickListener
import com.bratanex.nat.ui.HomeActivity
import com.bratanex.nat.ui.fragments.devices.adapter.DevicesAdapter
import com.bratanex.nat.ui.fragments.home.fragments.servers.ServersFragment

class LoggedInDevicesFragment : Fragment() {
    /**
     * Set in onCreateView, so it is replaced each time the view is recreated; reading it before
     * the first inflate throws.
     */
    private lateinit var binding: FragmentDevicesBinding

    /**
     * Created once per fragment instance, so it outlives view recreation; initView reattaches it
     * to each new RecyclerView.
     */
    val devicesAdapter = DevicesAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDevicesBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData so the adapter is attached before any list response
        // arrives.
        initView()
        initClickListener()
        initData()
    }

    private fun initClickListener() {
        binding.imageView.setOnClickListener(this::onBackClick)
    }

    private fun initData() {
        getDeviceList()
    }

    private fun initView() {
        binding.recyclerView.run {
            setHasFixedSize(true)
            val lm = LinearLayoutManager(requireContext())
            layoutManager = lm
            adapter = devicesAdapter
            addItemDecoration(ServersFragment.MemberItemDecoration())
        }
        // The adapter hands back the ID of the device whose delete control was tapped.
        devicesAdapter.setOnDeleteClicked {
            showPopup(it)
        }
    }


    private fun showPopup(deviceID: String) {
        val dialog = Dialog(requireContext())
        dialog.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // With cancel and outside-touch turned off, the popup closes only through its two
            // containers.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            val innerbinding = PopupRemoveDeviceBinding.inflate(this@LoggedInDevicesFragment.layoutInflater)
            setContentView(innerbinding.root)
            // A transparent window background lets the popup layout's own shape show instead of
            // the default dialog frame.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


            innerbinding.run {
                firstContainer.setOnClickListener { dismissPopupClick(dialog, it) }
                secondContainer.setOnClickListener(DialogClickListener(this@LoggedInDevicesFragment, deviceID, dialog, 1))
            }
            show()
        }
    }

    companion object {
    @JvmStatic
    fun confirmDeleteClick(fragment: LoggedInDevicesFragment, deviceID: String, dialog: Dialog, view: View) {
        fragment.deleteSingleDevice(deviceID)
        dialog.dismiss()
    }
    }

    private fun dismissPopupClick(dialog: Dialog, view: View) {
        dialog.dismiss()
    }

    private fun onBackClick(view: View) {
        // The back-stack pop is followed by restoring the HomeActivity bottom UI; the cast throws
        // if another activity hosts this fragment.
        findNavController().popBackStack()
        (activity as HomeActivity).bottomUIController(true)
    }

    private fun deleteSingleDevice(deviceID: String?) {

        val params = BaseParam()
        // The device ID is sent under the key "offline"; a null ID is sent as an empty string.
        params.put("offline", deviceID ?: "")
        NetUtils.deleteDevice(params, object : GOutputNetCallback<EmptyData>() {
            override fun onFailed(errorModel: ErrorModel) {
                // The toast is shown only while the fragment still has a context.
                context?.run {
                    toast(this, errorModel.message)
                }
            }

            override fun onSuccess(t: EmptyData?, notice: String?) {
                context?.run {
                    toast(this, notice)
                }
                // The list is reloaded whether or not a context was present, so the adapter and
                // count reflect the removal.
                getDeviceList()
            }

        })
    }

    /**
     * Fetchs device list
     */
    private fun getDeviceList() {
        NetUtils.getDevices(object : GOutputNetCallback<DeviceData>() {
            override fun onFailed(errorModel: ErrorModel) {
                context?.run {
                    toast(this, errorModel.message)
                }
            }

            override fun onSuccess(t: DeviceData?, notice: String?) {
                //update recyclerview adapter
                devicesAdapter.initData(
                    t?.devices?.run {
                        // For example, null data or a null devices field gives an empty list,
                        // which clears the adapter.
                        toList()
                    } ?: emptyList()
                )

                // This touches binding without a context check, unlike the failure path; a null
                // list counts 0.
                binding.run {
                    textView.text = (t?.devices?.size ?: 0).toString()
                }

            }
        })
    }

}
