/*
 * Walks the email-binding flow opened from the profile: send a code to an address, enter the four
 * characters on the verify screen, and land on a result screen. It also checks the refusals for a
 * blank, invalid or wrong input. sendCode fills in the email and waits for the verify destination,
 * then binds that screen's views. enter fills the four boxes with one character each. Codes are
 * read from the rule's server with captcha(email), so the test never has to know them in advance.
 */
package com.bratanex.nat.ui.fragments.bindemail

import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentSendCodeBinding
import com.bratanex.nat.databinding.FragmentVerifyCodeBinding
import com.bratanex.nat.testing.AccountSteps
import com.bratanex.nat.testing.AccountSteps.lastToast
import com.bratanex.nat.testing.AppHarness
import com.bratanex.nat.testing.StandInServerRule
import com.bratanex.nat.testing.AppHarness.app
import com.bratanex.nat.ui.HomeActivity
import com.obrovan.model.EmptyData
import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SendCodeFragmentTest {
    /**
     * The same address is used when sending and when asking the server for the code it issued, so
     * the two always match.
     */
    private val email = "guest@example.com"
    @get:Rule
    val standIn = StandInServerRule()

    /**
     * Moving to verifyCodeFragment depends on the server accepting the send, so the wait is on
     * navigation rather than on the click.
     */
    private fun sendCode(activity: HomeActivity, send: FragmentSendCodeBinding): FragmentVerifyCodeBinding {
        send.codeInput.setText(email)
        send.contentLayout.performClick()
        AppHarness.idleUntil { AppHarness.destination(activity) == R.id.verifyCodeFragment }
        return AppHarness.screen(activity, FragmentVerifyCodeBinding::bind)
    }

    /**
     * code must have at least four characters. Only the first four are used, one per box, in
     * order, and each setText replaces what the box held.
     */
    private fun FragmentVerifyCodeBinding.enter(code: String) =
        listOf(firstCodeEditText, secondCodeEditText, thirdCodeEditText, fourthCodeEditText)
            .forEachIndexed { i, box -> box.setText(code.substring(i, i + 1)) }

    @Test
    fun theCodeSentToTheEmailBindsItAndTheResultScreenLeadsHome() {
        val activity = AppHarness.reachHome()
        // The profile's navigation action leads to the send screen, whose button must read Bind
        // email in this flow.
        val send = AccountSteps.fromProfile(activity, R.id.action_profileDetailsFragment_to_applicationFormFragment, FragmentSendCodeBinding::bind)
        assertEquals("Bind email", send.submitText.text.toString())
        val verify = sendCode(activity, send)

        // Typing one character must move focus to the next box before the full code is entered.
        verify.firstCodeEditText.setText(standIn.server.captcha(email)!!.substring(0, 1))
        assertTrue(verify.secondCodeEditText.hasFocus())
        verify.enter(standIn.server.captcha(email)!!)
        verify.contentLayout.performClick()
        // A correct code leads to passwordSavedStateFragment, whose result screen must read
        // Success and Continue. The stored login then carries the bound email.
        AppHarness.idleUntil { AppHarness.destination(activity) == R.id.passwordSavedStateFragment }
        val result = AccountSteps.resultScreen(activity, "Success", "Continue")
        assertEquals(email, app.loginData!!.email)
        // bound on the server: a reset code can now be sent to it
        AccountSteps.call<EmptyData> { NetUtils.getCaptcha(BaseParam().apply { put("email", email); put("type", "forgot") }, it) }

        AccountSteps.clickBackHome(activity, result.iconImage)
    }

    @Test
    fun aBlankOrRefusedEmailAndAMissingOrWrongCodeStayOnTheirScreens() {
        val activity = AppHarness.reachHome()
        val send = AccountSteps.fromProfile(activity, R.id.action_profileDetailsFragment_to_applicationFormFragment, FragmentSendCodeBinding::bind)
        // The blank check answers at once with a toast and no idle. The malformed address is
        // refused later through a dialog that 确定 closes, leaving the user on sendCodeFragment.
        send.contentLayout.performClick()
        assertEquals("Email cannot be blank", lastToast())
        send.codeInput.setText("not-an-email")
        send.contentLayout.performClick()
        AppHarness.idleUntil { AppHarness.findViewByText(activity, "Invalid e-mail address") != null }
        AppHarness.findViewByText(activity, "确定")!!.performClick()
        assertNull(AppHarness.findViewByText(activity, "Invalid e-mail address"))
        assertEquals(R.id.sendCodeFragment, AppHarness.destination(activity))

        // After the refusals, a valid address still moves on to the verify screen.
        val verify = sendCode(activity, send)
        // Submitting with empty boxes is refused at once with a toast.
        verify.contentLayout.performClick()
        assertEquals("Please enter captcha", lastToast())
        // Adds one to the issued code and wraps it to four digits, so it always differs from the
        // real one. For example, 1234 becomes 1235, and 9999 becomes (10000 % 10000) = 0, written
        // as 0000. The server's code must parse as a number.
        verify.enter("%04d".format((standIn.server.captcha(email)!!.toInt() + 1) % 10000))
        verify.contentLayout.performClick()
        // The wrong code is refused by the server, so the test waits for the toast and then checks
        // that the verify screen stays.
        AppHarness.idleUntil { lastToast() == "Wrong verification code" }
        assertEquals(R.id.verifyCodeFragment, AppHarness.destination(activity))
    }
}
