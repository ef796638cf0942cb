/*
 * Checks HomeActivity's frame around its navigation. The bottom bar and the start drawer belong to
 * the home destination only. A connect attempt by an expired member raises a dialog that dims the
 * content. A notice delivered with the login shows once. Each test reaches home through AppHarness
 * against the rule's server, then clicks and idles the main looper so navigation and dialogs
 * settle before asserting.
 */
package com.bratanex.nat.ui

import android.os.Looper
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.view.GravityCompat
import com.bratanex.nat.R
import com.bratanex.nat.testing.AppHarness
import com.bratanex.nat.testing.AppHarness.app
import com.bratanex.nat.testing.StandInServerRule
import com.obrovan.model.ConnectState
import java.time.Duration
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
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @get:Rule
    val standIn = StandInServerRule()

    @Test
    fun bottomBarAndDrawerWithTheStoredLoginBelongToHomeOnly() {
        // The drawer header reads the login saved by the splash's guest login, so its ID line must
        // match that login's userNumber.
        val activity = AppHarness.reachHome()
        val bar = activity.binding.bottomNavigation
        assertTrue(bar.isShown)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.binding.drawerLayout.getDrawerLockMode(GravityCompat.START))
        val drawer = activity.binding.drawerContent
        assertEquals("免费用户", drawer.textStatus.text.toString())
        assertEquals("ID: " + app.loginData!!.userNumber, drawer.textDetail.text.toString())

        // Leaving home by the bottom bar hides the bar and locks the drawer closed. idle() lets
        // the queued navigation run before the checks.
        bar.findViewById<android.view.View>(R.id.proxyNodeFragment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.proxyNodeFragment, AppHarness.destination(activity))
        assertFalse(bar.isShown)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.binding.drawerLayout.getDrawerLockMode(GravityCompat.START))

        // Back from the node screen must land on homeFragment and show the bar again.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.homeFragment, AppHarness.destination(activity))
        assertTrue(bar.isShown)
    }

    @Test
    fun connectingWhileExpiredShowsTheExpiredDialogAndClosingItDisconnects() {
        val activity = AppHarness.reachHome()
        assertTrue(app.isExpired()) // the stand-in's new guest has not paid

        ShadowChoreographer.setPaused(true) // home's connect animation loops (see HomeFragmentTest)
        // Writing CONNECTING into the flow by hand triggers the expiry check without pressing any
        // connect control.
        activity.mainViewModel.uiConnectStateFlow.value = ConnectState.CONNECTING
        AppHarness.idleUntil { AppHarness.findViewByText(activity, "您的会员已到期，请续费后继续使用") != null }
        // While the expired dialog is up the content is dimmed to 0.3 alpha. It returns to 1 once
        // the dialog closes.
        assertEquals(0.3f, activity.binding.contentLayout.alpha)

        activity.expiredDialog!!.findViewById<View>(R.id.iconImage).performClick()
        // Advancing the looper clock by 600 ms lets timed work queued by the close run. Closing
        // must also reset the connect state to DISCONNECT.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertNull(activity.expiredDialog)
        assertEquals(1f, activity.binding.contentLayout.alpha)
        assertEquals(ConnectState.DISCONNECT, activity.mainViewModel.uiConnectStateFlow.value)
    }

    @Test
    fun theLoginsNoticeShowsOnHomeOnceAndItsButtonOpensItsLink() {
        // The notice's link points at the server's /terms page so that the started intent can be
        // matched exactly.
        val link = standIn.server.baseUrl() + "/terms"
        standIn.server.setNotice("今晚维护", link)
        val activity = AppHarness.reachHome()
        val button = AppHarness.findViewByText(activity, "知道了")!!
        assertNotNull(AppHarness.findViewByText(activity, "今晚维护"))

        (button.parent as View).performClick()
        // The notice's button opens its link as the intent's data string and closes the notice.
        // After another return home it must not reappear, so it shows once per login.
        assertEquals(link, shadowOf(activity).nextStartedActivity.dataString)
        assertNull(AppHarness.findViewByText(activity, "今晚维护"))
        AppHarness.backToHome(activity)
        assertNull(AppHarness.findViewByText(activity, "今晚维护"))
    }
}
