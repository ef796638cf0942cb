/*
 * Pops the current destination off the fragment's NavController back stack.
 */
package com.bratanex.nat.ui.fragments.payment

import androidx.navigation.fragment.findNavController

internal class Login2PopBackStack(
    private val fragment: PaymentFragment
) {
    fun run() {
        fragment.findNavController().popBackStack()
    }
}
