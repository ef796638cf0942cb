/*
 * Once the fragment is at least STARTED, saves the login data and clears the LOGIN_OUT flag, then
 * hides progress. While the fragment is added, it shows a success popup whose callback pops the
 * back stack.
 */
package com.bratanex.nat.ui.fragments.payment

import androidx.lifecycle.withStarted
import androidx.navigation.fragment.findNavController
import com.obrovan.model.LoginData
import com.obrovan.utils.getBaseApplication

suspend fun PaymentFragment.onLoginSucceeded(data: LoginData) {
    this.withStarted {
        getBaseApplication().settingsStorage.encode("LOGIN_OUT", false)
        getBaseApplication().netDataStorage.encode("LOGIN_DATA", data)
        showProgress(false)
        if (isAdded) {
            showPopupPaymentSuccess {
                findNavController().popBackStack()
            }
        }
    }
}
