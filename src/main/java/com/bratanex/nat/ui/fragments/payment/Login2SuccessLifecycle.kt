package com.bratanex.nat.ui.fragments.payment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obrovan.model.LoginData

internal class Login2SuccessLifecycle(
    private val fragment: PaymentFragment,
    private val data: LoginData?
) {
    suspend fun run() {
        // Re-runs the save on every restart to STARTED while the scope lives, not just once.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            Login2SaveLoginData(data, fragment).run()
        }
    }
}
