/*
 * Tests the settings screen reached from the drawer. It covers the routing mode toggle and how it
 * persists across a restart, the geo data download into filesDir/xray_assets, and the privacy,
 * terms and service links. openSettings reaches home and clicks the drawer row that leads to
 * featureFragment. click and text are shorthands on the activity's views.
 */
package com.bratanex.nat.ui.fragments.home.fragments.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bratanex.nat.R
import com.bratanex.nat.testing.AppHarness
import com.bratanex.nat.testing.AppHarness.app
import com.bratanex.nat.testing.StandInServerRule
import com.bratanex.nat.ui.HomeActivity
import com.obrovan.model.ConnectState
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    @get:Rule
    val standIn = StandInServerRule()
    /**
     * A getter, so the path is resolved against app's filesDir on every read.
     */
    private val assets get() = File(app.filesDir, "xray_assets")

    /** Home, then the drawer's settings row. */
    private fun openSettings(): HomeActivity {
        val activity = AppHarness.reachHome()
        activity.binding.drawerContent.layoutIcon.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.featureFragment, AppHarness.destination(activity))
        return activity
    }

    private fun HomeActivity.click(id: Int) = findViewById<View>(id).performClick()

    private fun HomeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Toggles the routing mode, reads it back after onCreate runs again, and toggles it once more
     * while connected.
     */
    @Test
    fun routingModeIsKeptAndReadBackAfterARestartAndAConnectionIsToldItAppliesNextTime() {
        var activity = openSettings()
        assertEquals("智能", activity.text(R.id.routingModeText))

        // Clicking the button switches the displayed mode.
        activity.click(R.id.routingButton)
        assertEquals("全局", activity.text(R.id.routingModeText))
        // While disconnected, the toggle shows no toast.
        assertNull(ShadowToast.getLatestToast())

        // Running onCreate again on the same app reloads its singletons from storage. This is why
        // the app must then be pointed at the rule's server again.
        app.onCreate() // the next start of the process, whose singletons start afresh
        AppHarness.pointAppAt(standIn.server.baseUrl(), standIn.server.domainPageUrl())
        activity = openSettings()
        // "0" is the stored value for the mode now shown, and the toggle below stores "1".
        assertEquals("0", app.routeModeFlow.value)
        assertEquals("全局", activity.text(R.id.routingModeText))

        // The connected state is set directly to reach the connected branch of the toggle.
        activity.mainViewModel.uiConnectStateFlow.value = ConnectState.CONNECTED
        activity.click(R.id.routingButton)
        assertEquals("1", app.settingsStorage.decodeString("pref_routing_mode"))
        assertEquals("已切换为智能模式，下次连接时生效", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Downloads both geo files with the server's default content.
     */
    @Test
    fun geoDataDownloadWritesBothFilesFromTheServerWithProgress() {
        val activity = openSettings()
        activity.click(R.id.geoDownloadButton)
        // While downloading, the progress view is shown in place of the button.
        assertTrue(activity.findViewById<View>(R.id.downloadProgress).isShown)
        assertFalse(activity.findViewById<View>(R.id.downloadButton).isShown)

        AppHarness.idleUntil { ShadowToast.getTextOfLatestToast() == "地理数据下载成功" }
        for (name in listOf("geoip.dat", "geosite.dat")) {
            // Each file is written in full at 128 * 1024 = 131072 bytes.
            assertEquals(128 * 1024L, File(assets, name).length())
        }
        // After success, the button returns and the progress view is hidden.
        assertTrue(activity.findViewById<View>(R.id.downloadButton).isShown)
        assertFalse(activity.findViewById<View>(R.id.downloadProgress).isShown)
    }

    /**
     * geosite.dat is served as 50,000 bytes, so the download keeps geoip.dat and rejects that
     * file.
     */
    @Test
    fun geoDataDownloadRefusesAFileUnderItsSizeCheck() {
        val small = ByteArray(50_000) { 7 }
        standIn.server.putFile("geosite.dat", small)
        val activity = openSettings()
        activity.click(R.id.geoDownloadButton)

        // Waits for the toast that reports one of two files saved.
        AppHarness.idleUntil { ShadowToast.getTextOfLatestToast() == "已下载 1/2 个文件" }
        assertTrue(File(assets, "geoip.dat").exists())
        assertFalse(File(assets, "geosite.dat").exists())
        // The directory holds exactly geoip.dat, so the rejected file is left behind under no
        // name.
        assertArrayEquals(arrayOf("geoip.dat"), assets.list())
    }

    @Test
    fun linksOpenTheConfiguredPrivacyTermsAndServicePages() {
        val activity = openSettings()
        // Clicks a view and returns the intent it started. The result is null if nothing was
        // started, which would fail the reads below.
        val opened = { id: Int -> activity.click(id); shadowOf(activity).nextStartedActivity }

        val privacy = opened(R.id.privacyButton)
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        assertEquals(standIn.server.baseUrl() + "/privacy", privacy.dataString)
        assertEquals(standIn.server.baseUrl() + "/terms", opened(R.id.termsButton).dataString)
        // Only the service page carries the session token as a query parameter.
        assertEquals(standIn.server.baseUrl() + "/service?token=" + app.token, opened(R.id.serviceButton).dataString)
    }
}
