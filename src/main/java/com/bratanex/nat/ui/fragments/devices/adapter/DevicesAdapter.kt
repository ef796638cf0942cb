/*
 * Shows the adapter's own copy of a device list. initData replaces the copy and redraws every row.
 * Each row's click passes that row's deviceId to the callback set through setOnDeleteClicked.
 */
package com.bratanex.nat.ui.fragments.devices.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obrovan.model.DeviceItem
import com.bratanex.nat.databinding.ItemViewDevicesBinding

/**
 * The account's logged-in devices, one row each with its name and login time; a tap on a row hands
 * that device's id to the delete callback.
 */
class DevicesAdapter : RecyclerView.Adapter<DevicesAdapter.ViewHolder>() {
    /**
     * Filled only by initData, which copies the items in, so later changes to the caller's list
     * don't show until initData runs again.
     */
    private val devices = ArrayList<DeviceItem>()
    /**
     * Null until setOnDeleteClicked is called, and a tap does nothing until then. The field is
     * read at tap time, so rows bound earlier also use a listener set later.
     */
    private var deleteClicked: ((String) -> Unit)? = null

    class ViewHolder(val binding: ItemViewDevicesBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun initData(list: List<DeviceItem>) {
        devices.clear()
        devices.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnDeleteClicked(listener: (String) -> Unit) {
        deleteClicked = listener
    }

    override fun getItemCount() = devices.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemViewDevicesBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = devices[position]
        holder.binding.deviceNameText.text = device.deviceName
        holder.binding.deviceInfoText.text = device.loginTime
        // The closure captures the device bound here, and each bind replaces the listener, so a
        // tap reports the device last bound to that row.
        holder.binding.deviceLayout.setOnClickListener { deleteClicked?.invoke(device.deviceId) }
    }
}
