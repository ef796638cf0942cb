package com.bratanex.nat.ui.fragments.setpass

import android.os.Looper
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentForgotPassBinding
import com.bratanex.nat.databinding.FragmentLoginBinding
import com.bratanex.nat.testing.AccountSteps
import com.bratanex.nat.testing.AccountSteps.lastToast
import com.bratanex.nat.testing.AppHarness
import com.bratanex.nat.testing.StandInServerRule
import com.bratanex.nat.testing.AppHarness.app
import com.bratanex.nat.ui.HomeActivity
import com.obrovan.model.EmptyData
import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ForgotPassFragmentTest {
    /**
     * The address the tests bind to the account and then type into the screen.
     */
    private val email = "owner@example.com"
    @get:Rule
    val standIn = StandInServerRule()
    /**
     * Kept after openFromLogin so that leaveAndReturn can pause, stop and restart the same
     * activity.
     */
    private lateinit var home: ActivityController<HomeActivity>

    /** A guest account given an e-mail and a password, then the login screen's link to this one. */
    private fun openFromLogin(): Pair<HomeActivity, FragmentForgotPassBinding> {
        home = AppHarness.launchHome()
        val activity = AppHarness.reachHome(home)
        AccountSteps.call<EmptyData> { NetUtils.getCaptcha(BaseParam().apply { put("email", email); put("type", "bind") }, it) }
        AccountSteps.call<EmptyData> { NetUtils.bindEmail(BaseParam().apply { put("email", email); put("captcha", standIn.server.captcha(email)) }, it) }
        AccountSteps.setPassword("oldpass12")
        AppHarness.navigate(activity, R.id.Login)
        AppHarness.screen(activity, FragmentLoginBinding::bind).textTitle.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // register_page is the destination id that the login link leads to, and it holds this
        // forgot-password form.
        assertEquals(R.id.register_page, AppHarness.destination(activity))
        return activity to AppHarness.screen(activity, FragmentForgotPassBinding::bind)
    }

    private fun sendCode(forgot: FragmentForgotPassBinding) {
        forgot.editEmail.setText(email)
        forgot.layoutButton.performClick()
        // The check also needs the layout button's click to have reached the server and come back.
        AppHarness.idleUntil { forgot.textView.text.startsWith("Resend in ") } // the countdown to the next code
        assertEquals("Verification code sent", lastToast())
    }

    /** To another app and back, as for reading the mail; what was shown before is not shown again. */
    private fun leaveAndReturn() {
        val shown = ShadowToast.shownToastCount()
        home.pause().stop()
        home.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // The toast count must not grow, so returning to the screen shows no earlier message
        // again.
        assertEquals(shown, ShadowToast.shownToastCount())
    }

    @Test
    fun codeByEmailSetsTheNewPasswordAndLeadsBackToLogin() {
        val (activity, forgot) = openFromLogin()
        sendCode(forgot)
        // Ten seconds into the countdown, the activity is stopped and restarted; the last line
        // then checks that the countdown still ran out and offers a resend after 31 seconds of
        // clock in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        leaveAndReturn()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertEquals("Resend code", forgot.textView.text.toString())

        // Each field as its hint names it: the code, the new password, its confirmation.
        AppHarness.fieldByHint(forgot.root, "验证码").setText(standIn.server.captcha(email))
        AppHarness.fieldByHint(forgot.root, "新密码").setText("newpass12")
        AppHarness.fieldByHint(forgot.root, "确认新密码").setText("newpass12")
        forgot.layoutContainer.performClick()
        AppHarness.idleUntil { AppHarness.destination(activity) == R.id.Login }
        assertEquals("Password changed", lastToast())

        // The account number before the change, so the later login can be shown to reach the same
        // account.
        val number = app.loginData!!.userNumber
        val login = AppHarness.screen(activity, FragmentLoginBinding::bind)
        login.editUsername.setText(email)
        login.editPassword.setText("newpass12")
        // A second login follows soon after; NetUtilsTest shows that a login inside the window is
        // refused with 429.
        AppHarness.forgetThrottle()
        login.layoutForm.performClick()
        AppHarness.idleUntil { AppHarness.destination(activity) == R.id.homeFragment }
        assertEquals(number, app.loginData!!.userNumber)
    }

    @Test
    fun passwordsThatDifferOrAreShortStayHereAndAnUnknownEmailOrAWrongCodeIsRefused() {
        val (activity, forgot) = openFromLogin()
        // An address the server doesn't know, so no code is sent and a short lock follows.
        forgot.editEmail.setText("nobody@example.com")
        forgot.layoutButton.performClick()
        AppHarness.idleUntil { lastToast() == "This e-mail is not registered" }
        // As the screen checks them, editCode and editNewPassword are the two password entries and
        // editConfirmPassword the code; the first test goes by hint for this reason.
        forgot.editCode.setText("newpass12")
        forgot.editNewPassword.setText("newpass13")
        forgot.layoutContainer.performClick()
        AppHarness.idleUntil { lastToast() == "The two passwords do not match" }
        // Seven characters, one short of the eight the message asks for.
        forgot.editCode.setText("short12")
        forgot.editNewPassword.setText("short12")
        forgot.layoutContainer.performClick()
        AppHarness.idleUntil { lastToast() == "Password must be at least 8 characters" }
        leaveAndReturn()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the refused send's short lock

        sendCode(forgot)
        // The issued code plus one, wrapped to four digits, so it differs from the issued code:
        // 0419 gives 0420 and 9999 gives 0000.
        forgot.editConfirmPassword.setText("%04d".format((standIn.server.captcha(email)!!.toInt() + 1) % 10000))
        forgot.editCode.setText("newpass12")
        forgot.editNewPassword.setText("newpass12")
        forgot.layoutContainer.performClick()
        AppHarness.idleUntil { lastToast() == "Wrong verification code" }
        assertEquals(R.id.register_page, AppHarness.destination(activity))
    }
}
