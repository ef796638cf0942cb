package com.bratanex.nat.utils

import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import com.bratanex.nat.R
import com.bratanex.nat.testing.AppHarness
import com.bratanex.nat.testing.AppHarness.app
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class KeepAliveManagerTest {
    private val server = AppHarness.startServer()

    @After
    fun stopServer() = server.stop()

    @Test
    fun theBatteryGuideShowsOnTheFirstVisitHomeOnlyAndAsksToIgnoreOptimisation() {
        app.settingsStorage.encode("AGREE_ONE_KEY_PROTOCOL", true) // terms agreed on an earlier run
        val activity = AppHarness.reachHome()
        assertNotNull(AppHarness.findViewByText(activity, "关闭电池优化"))

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.action)
        assertEquals("package:" + app.packageName, request.dataString)

        AppHarness.navigate(activity, R.id.proxyNodeFragment)
        activity.onBackPressedDispatcher.onBackPressed() // home again
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.homeFragment, AppHarness.destination(activity))
        assertNull(AppHarness.findViewByText(activity, "关闭电池优化"))
    }
}
