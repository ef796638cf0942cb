/*
 * Writes each emitted download percentage into the update popup's message text, but only while the
 * dialog is showing and the value exceeds 0.
 */
package com.bratanex.nat.ui.fragments.home.fragments.home

import android.app.Dialog
import com.bratanex.nat.databinding.UpdateAppPopupBinding
import kotlinx.coroutines.flow.FlowCollector

internal class AppUpdateProgressCollector(private val dialog: Dialog, private val popup: UpdateAppPopupBinding) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (dialog.isShowing && value > 0) {
            popup.messageText.text = "下载中... $value%"
        }
    }
}
