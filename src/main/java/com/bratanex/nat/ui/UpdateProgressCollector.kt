package com.bratanex.nat.ui

import com.bratanex.nat.databinding.UpdateAppPopupBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class UpdateProgressCollector(
    private val activity: HomeActivity,
    private val innerbinding: Ref.ObjectRef<UpdateAppPopupBinding>,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        activity.runOnUiThread {
            activity.updateDialog?.let { dialog ->
                if (dialog.isShowing && value > 0) {
                    innerbinding.element.messageText.text = "下载中... ${value}%"
                }
            }
        }
    }
}
