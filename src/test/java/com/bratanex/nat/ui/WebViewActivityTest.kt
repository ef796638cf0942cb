/*
 * Opens WebViewActivity the way the app does, through WebViewActivity.start from another activity,
 * then checks the URL it loads, the title it shows and how back walks the page history. open
 * captures the intent that start() fired on a throwaway caller and builds the WebViewActivity from
 * it, so the extras are exactly what start() writes.
 */
package com.bratanex.nat.ui

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.bratanex.nat.R
import com.bratanex.nat.testing.StandInServerRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    @get:Rule
    val standIn = StandInServerRule()
    /**
     * Computed on each read, because the test instance is built before the rule has run for the
     * test.
     */
    private val url get() = standIn.server.baseUrl() + "/terms"

    private fun open(title: String): WebViewActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebViewActivity.start(caller, url, title)
        // nextStartedActivity is the intent start() fired. Passing it to buildActivity gives the
        // new activity the same URL and title extras.
        return Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
    }

    @Test
    fun opensTheGivenUrlUnderTheGivenTitle() {
        val activity = open("Terms")
        val web = activity.findViewById<WebView>(R.id.web_view)

        // lastLoadedUrl is Robolectric's record of the last loadUrl call on this WebView.
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        assertEquals("Terms", activity.findViewById<TextView>(R.id.titleView).text.toString())
    }

    @Test
    fun withoutATitleThePageTitleShowsAndBackWalksThePageHistoryBeforeLeaving() {
        val activity = open("")
        val web = activity.findViewById<WebView>(R.id.web_view)
        // Calling the chrome client by hand plays the page reporting its title. With an empty
        // title passed to start, that title fills the title view.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Terms of the stand-in service")
        assertEquals("Terms of the stand-in service", activity.findViewById<TextView>(R.id.titleView).text.toString())

        shadowOf(web).pushEntryToHistory(url) // the page and a link followed from it
        shadowOf(web).pushEntryToHistory(standIn.server.baseUrl() + "/privacy")
        // The first back steps from /privacy to /terms and keeps the activity open. The second,
        // with no earlier page left, finishes it.
        activity.onBackPressed()
        assertEquals(url, web.originalUrl)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
