/*
 * Crashes a thread and checks what the application's uncaught-exception handler does. It writes a
 * crash log under the external cache, sends the same throwable to the Crashlytics tag, and kills
 * the process. A security manager stands in for System.exit while the crash runs and is restored
 * afterwards, whatever the outcome.
 */
package com.obrovan.utils

import android.os.Environment
import android.os.Process
import java.io.File
import java.security.Permission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class CatchExceptionTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Turns the handler's closing System.exit into an exception, so the test JVM lives on. */
    private class NoExit : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkExit(status: Int) = throw SecurityException("exit $status")
    }

    @Test
    fun anUncaughtExceptionIsWrittenToItsLogFileAndReported() {
        // Mounted storage is needed for externalCacheDir to give a directory to write in.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val crash = IllegalStateException("boom")
        val previous = System.getSecurityManager()
        System.setSecurityManager(NoExit())
        try {
            Thread { throw crash }.apply { start(); join() } // the application installed CatchException
        } finally {
            System.setSecurityManager(previous)
        }

        // Exactly one file, named crash-*.log, holding the app's version and the exception's first
        // stack line.
        val logs = File(app.externalCacheDir, "applog").listFiles()!!
        assertEquals(1, logs.size)
        assertTrue(logs[0].name.matches(Regex("crash-.*\\.log")))
        val text = logs[0].readText()
        assertTrue(text, text.contains("versionName=1.0.94"))
        assertTrue(text, text.contains("java.lang.IllegalStateException: boom"))
        // The same instance is logged, not a copy or a wrapper.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").any { it.throwable === crash })
        // Robolectric records the kill instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
