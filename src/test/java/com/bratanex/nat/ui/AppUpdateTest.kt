/*
 * Drives the in-app update popup on the home screen against the server from StandInServerRule.
 * Each test first sets what that server reports, reaches home through AppHarness, then clicks the
 * popup's buttons and checks dialogs, started intents and downloaded files. The @Before step
 * rebinds WorkManager to this test's application before any test body runs. The helper click
 * reaches into activity.updateDialog, so it may only be called while that dialog is up. Settings
 * and installer screens never really open: the tests read Robolectric's record of started
 * activities and feed a result back by hand.
 */
package com.bratanex.nat.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.work.impl.WorkManagerImpl
import com.bratanex.nat.R
import com.bratanex.nat.testing.AppHarness
import com.bratanex.nat.testing.AppHarness.app
import com.bratanex.nat.testing.StandInServerRule
import com.obrovan.utils.GFileUtils
import com.obrovan.utils.UpdateStateManager
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.Properties
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    /**
     * Each test configures this rule's server before reaching home, because the popup reflects
     * whatever version the server reports at that point.
     */
    @get:Rule
    val standIn = StandInServerRule()

    /**
     * JUnit runs this after the rule is set up and before each test body, so the delegate is in
     * place before reachHome can schedule any work.
     */
    @Before
    fun useThisApp() {
        // WorkManager is a process-wide singleton: give it this test's application.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, app.workManagerConfiguration))
    }

    /**
     * The double bang throws when no update dialog is showing, so a test that expects the popup
     * fails at the click itself.
     */
    private fun click(activity: HomeActivity, id: Int) = activity.updateDialog!!.findViewById<View>(id).performClick()

    /** The app's own packaged resources: a real package archive, which getPackageArchiveInfo accepts. */
    private fun apkBytes(): ByteArray {
        // The test_config.properties resource on the test classpath names the app's packaged
        // resources file under android_resource_apk. Reading that file gives real archive bytes
        // without building a separate package.
        val config = Properties().apply { AppUpdateTest::class.java.classLoader!!.getResourceAsStream("com/android/tools/test_config.properties").use { load(it) } }
        return File(config.getProperty("android_resource_apk")).readBytes()
    }

    @Test
    fun aNewerVersionIsOfferedDownloadedAndInstalled() {
        val apk = apkBytes()
        // putFile supplies the file behind the offered version's download. Without it the download
        // fails, as aFailedDownloadShowsItsRetryText shows.
        standIn.server.setAppVersion("1.0.95", "修复已知问题")
        standIn.server.putFile("app-1.0.95.apk", apk)
        // reachHome returns once home is shown, and the popup with the version notes must already
        // be on screen by then.
        val activity = AppHarness.reachHome()
        assertNotNull(AppHarness.findViewByText(activity, "发现新版本"))
        assertNotNull(AppHarness.findViewByText(activity, "修复已知问题"))

        // leftButton on the offer starts the download. Later, the same id on the same dialog acts
        // as the install button.
        click(activity, R.id.leftButton)
        // No install permission yet: the settings screen is asked for with request code 10086.
        AppHarness.idleUntil {
            // Both conditions are awaited together: the dialog text changes once the download
            // ends, and the settings request must have started by then. Peek leaves the request
            // queued for the next line to take.
            AppHarness.findViewByText(activity, "安装更新") != null && shadowOf(activity).peekNextStartedActivityForResult() != null
        }
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.intent.action)
        assertEquals(10086, settings.requestCode)
        // filePath is where the activity wrote the download. Byte equality with the served archive
        // shows the whole body arrived.
        assertArrayEquals(apk, File(activity.filePath!!).readBytes())

        // With the file in place, the second click hands it to the package installer through the
        // app's FileProvider authority and clears updateDialog, even though install permission is
        // still missing.
        click(activity, R.id.leftButton)
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.bratanex.nat.fileprovider", install.data!!.authority)
        assertNull(activity.updateDialog)

        // Permission granted in the settings screen: back with 10086 the file is installed.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // Replays the settings screen answering with the same intent and RESULT_OK. The activity
        // must then start the same content URI again.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertEquals(install.data, shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun anApkKeptForAnOlderVersionIsNotInstalledForANewerOne() {
        // The archive is written into the app's download directory and recorded as downloaded for
        // 1.0.95. This puts a kept file where the app could pick it up.
        val older = File(GFileUtils.INSTANCE.getDownloadFile(app), "older.apk").apply { writeBytes(apkBytes()) }
        UpdateStateManager.INSTANCE.saveDownloadedApk("1.0.95", older.path) // downloaded, never installed
        // With 1.0.96 offered, the kept 1.0.95 file must not be installed: the click starts no
        // activity, and the dialog stays up for a fresh download.
        standIn.server.setAppVersion("1.0.96", "")
        val activity = AppHarness.reachHome()
        click(activity, R.id.leftButton)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNotNull(activity.updateDialog) // downloading 1.0.96
    }

    @Test
    fun noPopupWhenUpToDate() {
        // With setAppVersion never called, the rule's server reports nothing newer, so home
        // arrives without a popup.
        val activity = AppHarness.reachHome()
        assertNull(activity.updateDialog)
        assertNull(AppHarness.findViewByText(activity, "发现新版本"))
    }

    @Test
    fun aFailedDownloadShowsItsRetryText() {
        // The popup still appears, but the click's download fails and the dialog must switch to
        // its retry text.
        standIn.server.setAppVersion("1.0.95", "") // no file behind its URL
        val activity = AppHarness.reachHome()
        click(activity, R.id.leftButton)
        AppHarness.idleUntil { AppHarness.findViewByText(activity, "下载失败，重试") != null }
    }

    @Test
    fun aClosedPopupReturnsAfter24Hours() {
        standIn.server.setAppVersion("1.0.95", "")
        val activity = AppHarness.reachHome()
        // iconImage closes the popup. After backToHome shows home again, the popup must stay away.
        click(activity, R.id.iconImage)
        AppHarness.backToHome(activity)
        assertNull(AppHarness.findViewByText(activity, "发现新版本"))

        // Rewinding the stored dismissal time by 25 hours (25 × 3,600,000 = 90,000,000 ms) puts it
        // past the 24-hour quiet period, so the next return home offers the version again. The
        // store id and key must be the ones the app reads.
        MMKV.mmkvWithID("update_state").encode("update_dismissed_time", System.currentTimeMillis() - 25 * 3_600_000L)
        AppHarness.backToHome(activity)
        assertNotNull(AppHarness.findViewByText(activity, "发现新版本"))
    }
}
