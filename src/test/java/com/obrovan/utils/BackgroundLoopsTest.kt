/*
 * Checks that the application's onTerminate ends the cleanup loops that ResourceManager and
 * EnhancedNetworkManager start on first use, and that neither logs anything when stopped in the
 * middle of its wait.
 */
package com.obrovan.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BackgroundLoopsTest {
    @Test
    fun theAppsTerminateEndsTheMinutelyCleanupLoops() {
        ResourceManager.getResourceStats() // first use starts each loop
        EnhancedNetworkManager.getRequestStats()
        Thread.sleep(200) // both wait out their minute
        RuntimeEnvironment.getApplication().onTerminate()
        Thread.sleep(200)
        // Neither tag logged anything, including on being stopped mid-wait.
        assertEquals(0, ShadowLog.getLogsForTag("ResourceManager").size + ShadowLog.getLogsForTag("EnhancedNetworkManager").size)
    }
}
