/*
 * Pops the fragment's back stack each time it reaches STARTED, suspending until its lifecycle is
 * destroyed.
 */
package com.bratanex.nat.ui.fragments.payment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class Login2LifecycleLaunch(
    private val fragment: PaymentFragment
) {
    suspend fun run() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            Login2PopBackStack(fragment).run()
        }
    }
}
