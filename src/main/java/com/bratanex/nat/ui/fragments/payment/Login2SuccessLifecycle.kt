package com.bratanex.nat.ui.fragments.payment

import androidx.lifecycle.withStarted
import com.obrovan.model.LoginData

internal class Login2SuccessLifecycle(
    private val fragment: PaymentFragment,
    private val data: LoginData?
) {
    suspend fun run() {
        // Saves once, when the fragment is at least STARTED; a later restart does not save again.
        fragment.withStarted {
            Login2SaveLoginData(data, fragment).run()
        }
    }
}
