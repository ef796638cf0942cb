/*
 * Persists a fresh login result and picks what follows: a later due time than the stored login
 * sets the payment flag, otherwise the fragment pops back when started.
 */
package com.bratanex.nat.ui.fragments.payment

import androidx.lifecycle.lifecycleScope
import com.obrovan.model.LoginData
import com.obrovan.utils.getBaseApplication
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

internal class Login2SaveLoginData(
    private val data: LoginData?,
    private val fragment: PaymentFragment
) {
    fun run() {
        // Both due times use this pattern, and a missing value counts as 0L; e.g. a new 0 against
        // a stored 0 is not greater, so the else branch runs.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        getBaseApplication().settingsStorage.encode("LOGIN_OUT", false)
        // Compare the due time of the new login with the stored login's due time
        if ((data?.dueTime?.let { dateFormat.parse(it)?.time } ?: 0L) > (getBaseApplication().loginData?.dueTime?.let {
                dateFormat.parse(
                    it
                )?.time
            } ?: 0L)
        ) {
            getBaseApplication().mainStorage.encode("is_payment_attempted", "2")
        } else {
            try {
                fragment.lifecycleScope.launch {
                    Login2LifecycleLaunch(
                        fragment
                    ).run()
                }
            } catch (_: Exception) {
            }
        }
        // The new data is stored in both branches, and then progress is hidden.
        getBaseApplication().netDataStorage.encode("LOGIN_DATA", data)
        fragment.showProgress(false)
    }
}
