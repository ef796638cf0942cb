/*
 * Handles the login response: on success, a lifecycle-scoped coroutine saves the data once the
 * fragment is started; on failure, only the progress indicator is hidden.
 */
package com.bratanex.nat.ui.fragments.payment

import androidx.lifecycle.lifecycleScope
import com.obrovan.model.LoginData
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import kotlinx.coroutines.launch

internal class Login2Callback(
    private val fragment: PaymentFragment
) : GOutputNetCallback<LoginData>() {
    override fun onSuccess(data: LoginData?, message: String?) {
        fragment.lifecycleScope.launch {
            Login2SuccessLifecycle(
                fragment,
                data
            ).run()
        }
    }

    override fun onFailed(errorModel: ErrorModel) {
        // Guard so a detached fragment is not touched.
        if (fragment.isAdded) {
            fragment.showProgress(false)
        }
    }
}
