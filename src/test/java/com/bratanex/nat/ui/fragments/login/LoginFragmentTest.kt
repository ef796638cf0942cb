/*
 * Tests the login screen. It covers a sign-in with user number and password that replaces the
 * guest session, a guest login that sends an invite code found on the clipboard, and the field
 * checks made before any request. AccountSteps makes direct calls against the rule's server, such
 * as setting a password or logging in another device. Every submit that reaches the server is
 * preceded by AppHarness.forgetThrottle.
 */
package com.bratanex.nat.ui.fragments.login

import android.content.ClipData
import android.content.ClipboardManager
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentLoginBinding
import com.bratanex.nat.testing.AccountSteps
import com.bratanex.nat.testing.AccountSteps.lastToast
import com.bratanex.nat.testing.AppHarness
import com.bratanex.nat.testing.StandInServerRule
import com.bratanex.nat.testing.AppHarness.app
import com.obrovan.model.LoginData
import com.obrovan.model.ShareData
import com.obrovan.net.NetRequestThrottle
import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam
import com.obrovan.utils.DeviceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    @get:Rule
    val standIn = StandInServerRule()

    /**
     * Sets a password for the guest's account and signs in with it through the screen.
     */
    @Test
    fun userNumberAndPasswordLogInAndOpenTheDashboard() {
        val activity = AppHarness.reachHome()
        // The guest session that reachHome ends with.
        val guest = app.loginData!!
        // Gives the guest's account this password on the server so the sign-in below can use it.
        AccountSteps.setPassword("secret123")
        AppHarness.navigate(activity, R.id.Login) // as SignoutBottomSheet does
        val login = AppHarness.screen(activity, FragmentLoginBinding::bind)
        assertTrue(login.imageLogo.isShown) // a session exists, so the screen can be left

        login.editUsername.setText(guest.userNumber)
        login.editPassword.setText("secret123")
        AppHarness.forgetThrottle()
        // layoutForm is the submit control of the password form.
        login.layoutForm.performClick()
        AppHarness.idleUntil { AppHarness.destination(activity) == R.id.homeFragment }

        // The sign-in saves the user number as the stored name, receives a new access token, marks
        // the password as set, and stores the LOGIN_OUT flag as false.
        assertEquals(guest.userNumber, app.mainStorage.decodeString("username"))
        assertEquals(guest.userNumber, app.loginData!!.userNumber)
        assertNotEquals(guest.accessToken, app.loginData!!.accessToken)
        assertTrue(app.loginData!!.passwordSet)
        assertFalse(app.settingsStorage.decodeBool("LOGIN_OUT", true))
    }

    /**
     * With the splash's silent login refused, the screen's guest login must send the invite code
     * read from the clipboard.
     */
    @Test
    fun afterARefusedSilentLoginTheGuestLoginSendsTheClipboardInviteCode() {
        // Logs in another device directly with type 1 to get an account whose invite code the
        // guest will send.
        val inviter = AccountSteps.call<LoginData?> { NetUtils.login(BaseParam().apply { put("type", "1"); put("deviceId", "inviter-phone") }, it) }!!
        // On the clipboard, the code sits between *#* and #*#.
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("invite", "*#*${inviter.inviteCode}#*#"))
        val key = "login_" + DeviceUtils.getUniqueId(app)
        NetRequestThrottle.canMakeRequest(key) // a login of this device still in flight: the splash's is refused
        val activity = AppHarness.launchHome().get()
        AppHarness.idleUntil { AppHarness.destination(activity) == R.id.Login }
        val login = AppHarness.screen(activity, FragmentLoginBinding::bind)
        // No logo is shown because no session exists yet, unlike the sign-in test above.
        assertFalse(login.imageLogo.isShown)

        // Releases the slot taken above so the screen's own login can proceed.
        NetRequestThrottle.markRequestComplete(key)
        AppHarness.forgetThrottle()
        login.textSubmit.performClick()
        AppHarness.idleUntil { AppHarness.destination(activity) == R.id.homeFragment }

        // The guest gets its own new account, and no user name is stored for it.
        assertNotEquals(inviter.userNumber, app.loginData!!.userNumber)
        assertEquals("", app.mainStorage.decodeString("username"))
        // Switches the stored login to the inviter so the share list read next is the inviter's.
        // It counts the one guest.
        app.netDataStorage.encode("LOGIN_DATA", inviter)
        assertEquals(1, AccountSteps.call<ShareData> { NetUtils.getShareList(it) }.totalShare)
    }

    /**
     * Empty fields and passwords of out-of-range length are refused on the screen, and a
     * well-formed wrong password is refused by the server.
     */
    @Test
    fun emptyFieldsAndPasswordsOutside8To16StayHereAndAWrongPasswordIsRefused() {
        val activity = AppHarness.reachHome()
        AppHarness.navigate(activity, R.id.Login)
        val login = AppHarness.screen(activity, FragmentLoginBinding::bind)

        login.layoutForm.performClick()
        // With both fields empty, no request is made.
        assertEquals("Enter all fields", lastToast())
        login.editUsername.setText(app.loginData!!.userNumber)
        // Passwords of 7 and 17 characters, one on each side of the allowed 8 to 16.
        for (password in listOf("1234567", "12345678901234567")) {
            login.editPassword.setText(password)
            login.layoutForm.performClick()
            assertEquals("Password length must be 8-16", lastToast())
        }
        // Eight characters passes the length check, so this password reaches the server, which
        // refuses it.
        login.editPassword.setText("12345678")
        AppHarness.forgetThrottle()
        login.layoutForm.performClick()
        AppHarness.idleUntil { lastToast() == "Wrong user name or password" }

        // The screen stays on Login after the refusal.
        assertEquals(R.id.Login, AppHarness.destination(activity))
    }
}
