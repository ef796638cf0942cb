/*
 * Tests the first screen's start-up. It covers the terms popup, the guest login and the preloads
 * on the way home, declining the terms, and the paths taken when the network fails. The rule is
 * built with agreed = false so the terms start unaccepted. Tests that skip the popup store
 * AGREE_ONE_KEY_PROTOCOL themselves before launching.
 */
package com.bratanex.nat.ui.fragments.onboarding

import android.view.View
import com.bratanex.nat.R
import com.bratanex.nat.testing.AppHarness
import com.bratanex.nat.testing.AppHarness.app
import com.bratanex.nat.testing.StandInServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class LowSplashFragmentTest {
    @get:Rule
    val standIn = StandInServerRule(agreed = false)

    /**
     * Accepts the terms on first start and checks what storage holds once home is reached.
     */
    @Test
    fun firstStartAsksForTheTermsThenLogsInAsGuestAndPreloadsOnTheWayHome() {
        val activity = AppHarness.launchHome().get()
        val agree = AppHarness.findViewByText(activity, "同意")
        assertNotNull(agree)
        // The bottom bar is hidden while the terms popup shows.
        assertFalse(activity.binding.bottomNavigation.isShown)

        (agree!!.parent as View).performClick()
        AppHarness.idleUntil { AppHarness.destination(activity) == R.id.homeFragment }

        // Reaching home leaves the agreement, a session, the config, a preloaded server list with
        // countryName entries, and a JSON array of plans in storage.
        assertTrue(app.settingsStorage.decodeBool("AGREE_ONE_KEY_PROTOCOL"))
        assertTrue(app.isLogin())
        assertFalse(app.settingsStorage.decodeBool("LOGIN_OUT", true))
        assertNotNull(app.configData)
        assertTrue(app.settingsStorage.decodeString("preloaded_server_data", "")!!.contains("countryName"))
        assertTrue(app.settingsStorage.decodeString("PURCHASE_PACKAGE_LIST", "")!!.startsWith("["))
    }

    @Test
    fun decliningTheTermsFinishesTheActivity() {
        val activity = AppHarness.launchHome().get()
        AppHarness.findViewByText(activity, "不同意")!!.performClick()

        // Declining finishes the activity without storing agreement.
        assertTrue(activity.isFinishing)
        assertFalse(app.settingsStorage.decodeBool("AGREE_ONE_KEY_PROTOCOL"))
    }

    @Test
    fun unreachableServiceAndDomainPageShowTheNetworkErrorPopup() {
        // Stops the server and points both the service and the domain page at its now-dead
        // addresses.
        standIn.server.stop()
        AppHarness.pointAppAt(standIn.server.baseUrl(), standIn.server.domainPageUrl())
        app.settingsStorage.encode("AGREE_ONE_KEY_PROTOCOL", true)

        val activity = AppHarness.launchHome().get()
        // Waits for the error popup's other button.
        AppHarness.idleUntil { AppHarness.findViewByText(activity, "查看教程") != null }

        assertNotNull(AppHarness.findViewByText(activity, "网络异常，退出应用"))
        assertEquals(R.id.lowSplashFragment, AppHarness.destination(activity))
        // The app stays on the splash with no session.
        assertFalse(app.isLogin())
    }

    @Test
    fun deadDomainFallsBackToTheListOnTheDomainPage() {
        // The only domain refuses at once and the page answers at once; getConfig's throttle counts
        // real time, so the looper's clock keeps to it here.
        val dead = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).apply { close() }
        // The app's only domain is a closed loopback port, while the domain page still comes from
        // the rule's server.
        AppHarness.pointAppAt("http://127.0.0.1:${dead.localPort}", standIn.server.domainPageUrl())
        app.settingsStorage.encode("AGREE_ONE_KEY_PROTOCOL", true)

        val activity = AppHarness.launchHome().get()
        // realTime lets wall time pass while waiting, for at most 30 s, because the throttle noted
        // above counts real time.
        AppHarness.idleUntil(30_000, realTime = true) { AppHarness.destination(activity) == R.id.homeFragment }

        // The server's base URL, taken from the domain page, is now first in the domain list.
        assertEquals(standIn.server.baseUrl(), app.domains.first())
        assertTrue(app.isLogin())
    }
}
