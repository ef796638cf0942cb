/*
 * Collects download percentages and writes them into the update popup's message on the UI thread.
 * It does so only while updateDialog exists and is showing, and only for values above 0.
 */
package com.bratanex.nat.ui

import com.bratanex.nat.databinding.UpdateAppPopupBinding
import kotlinx.coroutines.flow.FlowCollector

class UpdateProgressCollector(
    private val activity: HomeActivity,
    private val popup: UpdateAppPopupBinding,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        activity.runOnUiThread {
            activity.updateDialog?.let { dialog ->
                if (dialog.isShowing && value > 0) {
                    popup.messageText.text = "下载中... ${value}%"
                }
            }
        }
    }
}
