/*
 * Reaches home through AppHarness, opens one account screen from the drawer, and checks what it
 * shows from the stored login and what its actions change on the rule's server and in app storage.
 * openFromDrawer keeps the launched ActivityController in home so that a test can recreate the
 * activity. It runs prepare after home is reached and before the row click, then idles the main
 * looper so the navigation has happened. shown then finds the one fragment of a given type among
 * the nav host's children. Bottom sheets are found the same way.
 */
package com.bratanex.nat.ui.fragments

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.Fragment
import com.bratanex.nat.R
import com.bratanex.nat.databinding.DeleteAccountBottomsheetFragmentBinding
import com.bratanex.nat.databinding.FragmentDevicesBinding
import com.bratanex.nat.databinding.FragmentProfileDetailsBinding
import com.bratanex.nat.databinding.SignoutBottomsheetFragmentBinding
import com.bratanex.nat.testing.AccountSteps
import com.bratanex.nat.testing.AppHarness
import com.bratanex.nat.testing.AppHarness.app
import com.bratanex.nat.testing.StandInServerRule
import com.bratanex.nat.ui.HomeActivity
import com.bratanex.nat.ui.fragments.devices.LoggedInDevicesFragment
import com.bratanex.nat.ui.fragments.invite.InviteFriendsFragment
import com.bratanex.nat.ui.fragments.profile.DeleteAccountBottomSheet
import com.bratanex.nat.ui.fragments.profile.ProfileDetailsFragment
import com.bratanex.nat.ui.fragments.profile.SignoutBottomSheet
import com.google.zxing.BinaryBitmap
import com.obrovan.model.LoginData
import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam
import com.obrovan.utils.DeviceUtils
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The account screens the drawer leads to: profile (and its delete-account sheet), sign-out, devices, invite. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    @get:Rule
    val standIn = StandInServerRule()
    /**
     * Set only by openFromDrawer, so a test that uses home must open a screen first.
     */
    private lateinit var home: ActivityController<HomeActivity>

    /** Home after the splash's guest login, then (after prepare) the drawer row clicked. */
    private fun openFromDrawer(prepare: () -> Unit = {}, row: (HomeActivity) -> View): HomeActivity {
        val activity = AppHarness.reachHome(AppHarness.launchHome().also { home = it })
        prepare()
        row(activity).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * single() throws when no such fragment, or more than one, is attached. A leftover sheet or a
     * duplicated screen therefore fails the test here.
     */
    private inline fun <reified F : Fragment> shown(activity: HomeActivity): F =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.fragments.filterIsInstance<F>().single()

    @Test
    fun profileShowsTheStoredLoginAsFreeOrVip() {
        // The drawer header leads to myFragment. A fresh guest has no email or password, so the
        // four rows read as a free user and the period row is hidden.
        val activity = openFromDrawer { it.binding.drawerContent.layoutHeader }
        assertEquals(R.id.myFragment, AppHarness.destination(activity))
        var profile = FragmentProfileDetailsBinding.bind(shown<ProfileDetailsFragment>(activity).requireView())
        assertEquals(app.loginData!!.userNumber, profile.tvUserNumber.text.toString())
        assertEquals(listOf("免费用户", "成为会员", "暂未", "否"),
            listOf(profile.tvUserType, profile.tvMemberAction, profile.tvEmailStatus, profile.tvPasswordStatus).map { it.text.toString() })
        assertEquals(View.GONE, profile.tvMemberPeriod.visibility)

        // a VIP, then one whose due time the server left out: today's date in its place
        for ((due, shownDue) in listOf("2031-05-01 12:30:45" to "2031-05-01", null to SimpleDateFormat("yyyy-MM-dd").format(Date()))) {
            app.netDataStorage.encode("LOGIN_DATA", app.loginData!!.apply {
                userType = "vip"; dueTime = due; email = "a@example.com"; passwordSet = true
            })
            // ivBack returns to home, where the bar must be shown again before the header is
            // clicked anew.
            profile.ivBack.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.binding.bottomNavigation.isShown)
            activity.binding.drawerContent.layoutHeader.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Reopening builds a new fragment view, so the binding is taken again from the screen
            // now shown.
            profile = FragmentProfileDetailsBinding.bind(shown<ProfileDetailsFragment>(activity).requireView())
            assertEquals(listOf("会员用户", "继续开通", shownDue, "是", "已设置"),
                listOf(profile.tvUserType, profile.tvMemberAction, profile.tvMemberPeriod, profile.tvEmailStatus, profile.tvPasswordStatus).map { it.text.toString() })
        }
    }

    @Test
    fun deleteAccountAsksFirstThenCancelsTheAccountAndClearsItsStorage() {
        val activity = openFromDrawer { it.binding.drawerContent.layoutHeader }
        val profile = FragmentProfileDetailsBinding.bind(shown<ProfileDetailsFragment>(activity).requireView())
        profile.layoutDeleteAccount.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancel closes the sheet and must leave both the profile destination and the stored login
        // untouched.
        DeleteAccountBottomsheetFragmentBinding.bind(shown<DeleteAccountBottomSheet>(activity).requireView()).btnCancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.myFragment, AppHarness.destination(activity))
        assertNotNull(app.loginData)

        // A saved username is planted first, so the delete can be seen clearing mainStorage as
        // well as the login.
        app.mainStorage.encode("username", app.loginData!!.userNumber)
        profile.layoutDeleteAccount.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        DeleteAccountBottomsheetFragmentBinding.bind(shown<DeleteAccountBottomSheet>(activity).requireView()).btnDelete.performClick()
        // Delete waits on the server's answer, so idleUntil holds until navigation reaches the
        // Login destination.
        AppHarness.idleUntil { AppHarness.destination(activity) == R.id.Login }
        assertNull(app.loginData)
        assertNull(app.mainStorage.decodeString("username"))
    }

    @Test
    fun aDeleteAnsweredAfterTheScreenIsRecreatedCancelsTheAccountWithoutACrash() {
        val activity = openFromDrawer { it.binding.drawerContent.layoutHeader }
        FragmentProfileDetailsBinding.bind(shown<ProfileDetailsFragment>(activity).requireView()).layoutDeleteAccount.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        DeleteAccountBottomsheetFragmentBinding.bind(shown<DeleteAccountBottomSheet>(activity).requireView()).btnDelete.performClick()
        // recreate() runs between the delete click and the server's answer. The test passes only
        // if the login is still cleared and the final idle drains the follow-up work without an
        // exception.
        home.recreate() // the phone turned while the request is out: the sheet that sent it is detached
        AppHarness.idleUntil { app.loginData == null }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun signOutEndsTheSessionAndClearsTheLoginButKeepsTheDevice() {
        val activity = openFromDrawer { it.binding.drawerContent.layoutFooter }
        // Both values are planted before sign-out so their removal can be checked. The device id,
        // in contrast, must survive.
        app.settingsStorage.encode("SERVER_LIST", "[]")
        app.mainStorage.encode("PAYMENT_JUST_SUCCESS", true)
        val device = app.getCacheDeviceId() // saved by the splash's guest login
        assertTrue(device.isNotEmpty())
        val sheet = SignoutBottomsheetFragmentBinding.bind(shown<SignoutBottomSheet>(activity).requireView())
        sheet.actionLayout.performClick()
        // Sign-out reaches Login only after the server round trip. It then sets the LOGIN_OUT
        // flag, drops the login, SERVER_LIST and PAYMENT_JUST_SUCCESS, and keeps the cached device
        // id.
        AppHarness.idleUntil { AppHarness.destination(activity) == R.id.Login }
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast())
        assertTrue(app.settingsStorage.decodeBool("LOGIN_OUT"))
        assertNull(app.loginData)
        assertNull(app.settingsStorage.decodeString("SERVER_LIST"))
        assertFalse(app.mainStorage.containsKey("PAYMENT_JUST_SUCCESS"))
        assertEquals(device, app.getCacheDeviceId())
    }

    @Test
    fun devicesListsTheAccountsLoginsAndRemovesOne() {
        val activity = openFromDrawer({
            // the same account logged in on a second phone, by user number and password
            AccountSteps.setPassword("secret123")
            AccountSteps.call<LoginData> {
                NetUtils.login(BaseParam().apply {
                    put("type", "2"); put("userName", app.loginData!!.userNumber); put("password", "secret123")
                    put("deviceId", "second-phone"); put("phoneModel", "Second phone")
                }, it)
            }
        }) { it.binding.drawerContent.layoutRow }
        assertEquals(R.id.loggedInDevicesFragment, AppHarness.destination(activity))
        assertFalse(activity.binding.bottomNavigation.isShown)
        val devices = FragmentDevicesBinding.bind(shown<LoggedInDevicesFragment>(activity).requireView())
        // textView shows the number of logins: "2" is this phone plus second-phone. This phone's
        // row is labelled by manufacturer followed by model.
        AppHarness.idleUntil { devices.textView.text.toString() == "2" }
        assertNotNull(AppHarness.findViewByText(activity, DeviceUtils.getManufacture() + DeviceUtils.getModel()))

        (AppHarness.findViewByText(activity, "Second phone")!!.parent as View).performClick()
        // Tapping the second phone's row brings up the 移除 action. Its click signs that device out
        // on the server, the count drops to 1, and the row disappears.
        shadowOf(Looper.getMainLooper()).idle()
        (AppHarness.findViewByText(activity, "移除")!!.parent as View).performClick()
        AppHarness.idleUntil { devices.textView.text.toString() == "1" }
        assertEquals("Device signed out", ShadowToast.getTextOfLatestToast())
        assertNull(AppHarness.findViewByText(activity, "Second phone"))
        assertNotNull(app.loginData) // this phone's own login stays

        // imageView is the screen's back control and must return to homeFragment.
        devices.imageView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.homeFragment, AppHarness.destination(activity))
    }

    @Test
    fun inviteShowsTheLinksQrCodeCopiesTheLinkAndSavesTheCode() {
        val activity = openFromDrawer { it.binding.drawerContent.layoutItem }
        val invite = shown<InviteFriendsFragment>(activity)
        val link = app.loginData!!.invitationLink
        // inviteUrl fills in asynchronously, hence the wait. It must equal the invitationLink
        // stored with the login.
        AppHarness.idleUntil { invite.inviteUrl.isNotEmpty() }
        assertEquals(link, invite.inviteUrl)
        // The QR image is read back with ZXing: its pixels go into a luminance source, are
        // binarized and decoded, and the text must be the link itself.
        val qr = (invite.binding.imageShare.drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val bits = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))
        assertEquals(link, QRCodeReader().decode(bits).text)

        // layoutTop copies the link to the clipboard as the first item of the primary clip and
        // toasts Copied.
        invite.binding.layoutTop.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())

        // layoutBottom saves the code as a JPEG through the content resolver. insertStatements
        // records each insert, and last() is the newest one.
        invite.binding.layoutBottom.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Saved Successfully to gallery", ShadowToast.getTextOfLatestToast())
        val saved = shadowOf(activity.contentResolver).insertStatements.last()
        assertEquals("image/jpeg", saved.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))

        AccountSteps.clickBackHome(activity, invite.binding.imageView)
    }
}
