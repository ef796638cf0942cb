/*
 * Dismisses the purchase dialog for an expired user. It restores the content layout's opacity,
 * closes the dialog and clears the activity's reference to it.
 */
package com.bratanex.nat.ui

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import com.obrovan.model.ConnectState

class ExpiredUserDismissDialogAction(
    private val activity: HomeActivity,
    private val purchaseDialog: Dialog
) : () -> Unit {

    override fun invoke() {
        activity.binding.contentLayout.alpha = 1.0f
        // The connect state becomes DISCONNECT only half a second later on the main looper, after
        // the dismiss and null-out below have run.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                disconnectOnDismiss(activity)
            },
            500L
        )
        purchaseDialog.dismiss()
        activity.expiredDialog = null
    }

    companion object {
        private fun disconnectOnDismiss(activity: HomeActivity) {
            activity.mainViewModel.uiConnectStateFlow.value = ConnectState.DISCONNECT
        }
    }
}
