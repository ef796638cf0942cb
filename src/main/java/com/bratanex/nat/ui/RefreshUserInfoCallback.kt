/*
 * Handles a refreshed user-info response. A non-null LoginData is saved under LOGIN_DATA in the
 * app's net data storage, and then the drawer items are rebuilt on the UI thread.
 */
package com.bratanex.nat.ui

import com.obrovan.model.LoginData
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.utils.getBaseApplication

class RefreshUserInfoCallback(private val activity: HomeActivity) : GOutputNetCallback<LoginData>() {

    override fun onSuccess(data: LoginData?, message: String?) {
        data?.let { loginData ->
            getBaseApplication().netDataStorage.encode("LOGIN_DATA", loginData)

            activity.runOnUiThread {
                refreshDrawer(activity)
            }
        }
    }

    /**
     * Failures are ignored, which keeps the previously stored login data.
     */
    override fun onFailed(errorModel: ErrorModel) {
    }

    companion object {
        private fun refreshDrawer(activity: HomeActivity) {
            activity.drawerItemInitializer()
        }
    }
}
