package com.obrovan.utils

import android.content.Context
import android.widget.Toast

/**
 * Stands where a Toast is expected and shows the wrapped one (RyzenUtils.toast).
 */
class ToastActivity(context: Context, private val toast: Toast) : Toast(context) {
    /**
     * Only show is forwarded: cancel and every other Toast call act on this Toast itself, not on
     * the wrapped one.
     */
    override fun show() = toast.show()
}
