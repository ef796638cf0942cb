package com.bratanex.nat.ui.fragments.setpass

import android.os.Looper
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentSetPassMainBinding
import com.bratanex.nat.testing.AccountSteps
import com.bratanex.nat.testing.AccountSteps.lastToast
import com.bratanex.nat.testing.AppHarness
import com.bratanex.nat.testing.StandInServerRule
import com.bratanex.nat.testing.AppHarness.app
import com.bratanex.nat.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SetPassMainFragmentTest {
    @get:Rule
    val standIn = StandInServerRule()

    /** Types each text into the field its hint names, as the user reads them, and submits. */
    private fun submit(activity: HomeActivity, form: FragmentSetPassMainBinding, vararg hintAndText: Pair<String, String>) {
        for ((hint, text) in hintAndText) AppHarness.fieldByHint(form.root, hint).setText(text)
        form.contentLayout.performClick()
        AppHarness.idleUntil { AppHarness.destination(activity) == R.id.passwordSavedStateFragment }
    }

    @Test
    fun aFirstPasswordIsSavedAndItsResultScreenLeadsHome() {
        val activity = AppHarness.reachHome()
        val form = AccountSteps.fromProfile(activity, R.id.action_profileDetailsFragment_to_preservationArchivesFragment, FragmentSetPassMainBinding::bind)
        // The plain "Password" hint shows that the form opened in first-password mode.
        assertEquals("Password", form.passwordEditText.hint.toString())

        submit(activity, form, "Password" to "firstpw12", "Confirm password" to "firstpw12")
        assertTrue(app.loginData!!.passwordSet)
        val result = AccountSteps.resultScreen(activity, "Success", "Password saved")
        AccountSteps.clickBackHome(activity, result.actionButton)
    }

    @Test
    fun passwordsThatDifferOrAreOutside8To16AreNotSent() {
        val activity = AppHarness.reachHome()
        val form = AccountSteps.fromProfile(activity, R.id.action_profileDetailsFragment_to_preservationArchivesFragment, FragmentSetPassMainBinding::bind)
        form.passwordEditText.setText("firstpw12")
        form.confirmPasswordEditText.setText("firstpw13")
        form.contentLayout.performClick()
        // Read straight after the click with no idling, so the check runs on the main thread
        // before any request.
        assertEquals("The two passwords are not the same", lastToast())
        // Seven and seventeen characters, one past each end of the allowed 8 to 16.
        for (password in listOf("short12", "12345678901234567")) {
            form.passwordEditText.setText(password)
            form.confirmPasswordEditText.setText(password)
            form.contentLayout.performClick()
            assertEquals("Password length must be 8-16", lastToast())
        }
        // After every refusal the form is still shown and the stored login still has no password.
        assertEquals(R.id.setPassMainFragment, AppHarness.destination(activity))
        assertFalse(app.loginData!!.passwordSet)
    }

    @Test
    fun aPasswordIsChangedWithTheCurrentOneAndAWrongOneShowsTheFailedResultWhichLeadsBackToTheForm() {
        val activity = AppHarness.reachHome()
        AccountSteps.setPassword("oldpass12")
        // Stored with passwordSet true so the form opens in change mode and shows the
        // current-password field.
        app.netDataStorage.encode("LOGIN_DATA", app.loginData!!.apply { setPasswordSet(true) }) // as a later login brings it
        val form = AccountSteps.fromProfile(activity, R.id.action_profileDetailsFragment_to_preservationArchivesFragment, FragmentSetPassMainBinding::bind)

        submit(activity, form, "Current password" to "notmine12", "New password" to "newpass12")
        assertEquals("Old password is wrong", lastToast())
        val result = AccountSteps.resultScreen(activity, "Failed", "Failed to set password")
        // The failed result's button returns to the form, not home.
        result.actionButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.setPassMainFragment, AppHarness.destination(activity))

        // Binds again because returning creates a new view for the form.
        submit(activity, AppHarness.screen(activity, FragmentSetPassMainBinding::bind), "Current password" to "oldpass12", "New password" to "newpass12")
        AccountSteps.resultScreen(activity, "Success", "Password saved")
    }
}
