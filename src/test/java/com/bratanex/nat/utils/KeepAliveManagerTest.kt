/*
 * Checks the battery-optimisation guide on the home screen. The guide shows on the first visit
 * home. Its positive button starts the system request to ignore optimisation for this package. A
 * second visit home shows no guide.
 */
package com.bratanex.nat.utils

import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import com.bratanex.nat.R
import com.bratanex.nat.testing.AppHarness
import com.bratanex.nat.testing.AppHarness.app
import com.bratanex.nat.testing.StandInServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class KeepAliveManagerTest {
    @get:Rule
    val standIn = StandInServerRule()

    @Test
    fun theBatteryGuideShowsOnTheFirstVisitHomeOnlyAndAsksToIgnoreOptimisation() {
        val activity = AppHarness.reachHome()
        // The guide is found by its own text on the first arrival home.
        assertNotNull(AppHarness.findViewByText(activity, "关闭电池优化"))

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The started intent is read from the shadow activity, because Robolectric records it
        // instead of opening settings.
        val request = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.action)
        // The request names this app by a package: URI.
        assertEquals("package:" + app.packageName, request.dataString)

        AppHarness.backToHome(activity)
        assertEquals(R.id.homeFragment, AppHarness.destination(activity))
        // Back home a second time, the text is gone, so the guide is not shown again.
        assertNull(AppHarness.findViewByText(activity, "关闭电池优化"))
    }
}
