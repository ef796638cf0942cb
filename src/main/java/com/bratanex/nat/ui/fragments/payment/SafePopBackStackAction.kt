/*
 * Function object that calls the fragment's safePopBackStack when invoked.
 */
package com.bratanex.nat.ui.fragments.payment

internal class SafePopBackStackAction(
    private val fragment: PaymentFragment
) : () -> Unit {
    override fun invoke() {
        fragment.safePopBackStack()
    }
}
