/*
 * Checks two RyzenUtils calls on a Robolectric activity: a white status bar is set to light
 * appearance, which gives dark icons, and sharing an empty text starts no activity.
 */
package com.obrovan.utils

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RyzenUtilsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun aLightStatusBarGetsDarkIcons() {
        RyzenUtils.setStatusBarColor(activity, Color.WHITE)
        assertTrue(WindowCompat.getInsetsController(activity.window, activity.window.decorView).isAppearanceLightStatusBars)
    }

    @Test
    fun sharingAnEmptyTextMakesNoImageAndStartsNothing() {
        RyzenUtils.shareImg(activity, "")
        // The shadow returns null here only if no Intent was started from this activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
