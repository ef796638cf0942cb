package com.obrovan.utils

import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

/**
 * Context given to a toast's view on API 25, where adding the toast window after its token has
 * gone throws BadTokenException: the window manager it hands out drops that exception.
 */
class ToastActivityContext(base: Context, private val toast: Toast) : ContextWrapper(base) {
    /**
     * Each call builds a new WindowContext, so the window service reached through the application
     * context is always wrapped.
     */
    override fun getApplicationContext(): Context = WindowContext(baseContext.applicationContext)

    private inner class WindowContext(base: Context) : ContextWrapper(base) {
        override fun getSystemService(name: String): Any? {
            val service = super.getSystemService(name)
            // Only the window service is wrapped; every other service comes back unchanged.
            return if (name == WINDOW_SERVICE) SafeWindowManager(service as WindowManager) else service
        }
    }

    private inner class SafeWindowManager(private val base: WindowManager) : WindowManager by base {
        override fun addView(view: View, params: ViewGroup.LayoutParams) {
            try {
                // Only BadTokenException is caught, and the toast is then just not shown; any
                // other exception still reaches the caller.
                base.addView(view, params)
            } catch (e: WindowManager.BadTokenException) {
                Log.w("ToastActivityContext", "toast not shown: $toast", e)
            }
        }
    }
}
