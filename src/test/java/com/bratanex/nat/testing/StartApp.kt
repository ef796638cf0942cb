package com.bratanex.nat.testing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.bratanex.nat.R
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (`mvn test -Dtest=StartApp`): the app against the stand-in server,
 * from the launcher activity through the splash (accepting the terms of a first run) to home; prints
 * what is on screen and saves a screenshot to target/start-screenshot.png. Not a test: its name
 * keeps it out of normal runs.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * agreed = false leaves the terms unagreed, so this run goes through the splash's terms
     * prompt.
     */
    @get:Rule
    val standIn = StandInServerRule(agreed = false)

    @Test
    fun start() {
        println("Stand-in server: ${standIn.server.baseUrl()}")
        val activity = AppHarness.launchHome().get()
        // The prompt appears only when the terms are not yet agreed. Its label's parent is the
        // view that takes the click.
        AppHarness.findViewByText(activity, "同意")?.let {
            println("Splash: ${AppHarness.visibleTexts(activity)}")
            (it.parent as View).performClick()
        }
        // 30 s rather than the default, because this run also waits through the terms prompt and
        // the first guest login.
        AppHarness.idleUntil(30_000) { AppHarness.destination(activity) == R.id.homeFragment }
        AppHarness.idleUntil { activity.binding.bottomNavigation.isShown }
        println("Home: ${AppHarness.visibleTexts(activity)}")

        val root = activity.window.decorView
        // Sized to the decor view as setup laid it out; a zero width or height would make
        // createBitmap throw.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val file = File("target/start-screenshot.png")
        // A relative path, so the file lands under the working directory of the Maven run.
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
