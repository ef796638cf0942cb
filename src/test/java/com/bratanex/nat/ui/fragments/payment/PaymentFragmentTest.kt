/*
 * Tests the plans page, the payment page it opens, and OrderCheckService, which polls the order
 * and re-logs the user in once the order is paid. reachPayment keeps the HomeActivity controller
 * in home so tests can later send it new intents and move it through pause and resume. pay clicks
 * PAY and fetches the page URL itself, which creates an unpaid order on the server. Every service
 * built is stored in orderCheck so that stopOrderCheck destroys it after each test. Tests mix
 * idleFor on the looper with Thread.sleep where replies arrive on other threads.
 */
package com.bratanex.nat.ui.fragments.payment

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.bratanex.nat.R
import com.bratanex.nat.services.OrderCheckService
import com.bratanex.nat.testing.AccountSteps
import com.bratanex.nat.testing.AppHarness
import com.bratanex.nat.testing.AppHarness.app
import com.bratanex.nat.testing.StandInServerRule
import com.bratanex.nat.ui.HomeActivity
import com.bratanex.nat.ui.PaymentWebViewActivity
import com.obrovan.utils.RyzenUtils
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class PaymentFragmentTest {
    @get:Rule
    val standIn = StandInServerRule()
    /**
     * Set only by reachPayment. A test that never calls it must not read it.
     */
    private lateinit var home: ActivityController<HomeActivity>
    private var orderCheck: ServiceController<OrderCheckService>? = null

    @After
    fun stopOrderCheck() {
        orderCheck?.destroy()
    }

    /** Home after the splash's guest login, then the plans page as the upsell reaches it. */
    private fun reachPayment(): HomeActivity {
        home = AppHarness.launchHome()
        val activity = AppHarness.reachHome(home)
        AppHarness.navigate(activity, R.id.paymentFragment)
        // Waits for the year price produced from the server's plans, which shows that the page has
        // loaded.
        AppHarness.idleUntil { text(activity, R.id.yearPriceText) == "$ 59.99 /年" }
        return activity
    }

    private fun text(activity: HomeActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** PAY, and the payment page it opens, loaded as its WebView would load it (the page makes the order). */
    private fun pay(activity: HomeActivity): Intent {
        activity.findViewById<View>(R.id.payButton).performClick()
        val page = shadowOf(activity).nextStartedActivity
        // Reading the URL directly does what the WebView's load would. A reply containing unpaid
        // shows that an order exists and is not yet paid.
        assertTrue(URL(page.getStringExtra("extra_url")).readText().contains("unpaid"))
        return page
    }

    /**
     * Starts the service at minute 0 and again at minute 5. It is still running at minute 11 and
     * stopped by minute 16, so the ten minutes count from the second start: 5 + 10 = 15.
     */
    @Test
    fun aSecondStartOfTheOrderCheckPollsForTenMinutesFromThen() {
        orderCheck = Robolectric.buildService(OrderCheckService::class.java).create().startCommand(0, 1)
        val service = shadowOf(orderCheck!!.get() as Service)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        // The second start uses startId 2 on the same instance.
        orderCheck!!.startCommand(0, 2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))
        assertFalse(service.isStoppedBySelf)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        assertTrue(service.isStoppedBySelf)
    }

    /**
     * Counts the visible texts equal to the success popup's title.
     */
    private fun successPopups(activity: HomeActivity) = AppHarness.visibleTexts(activity).count { it == "支付成功" }

    /**
     * Checks that the plans fill both cards, the countdown runs, the selected price follows the
     * card tapped, and the two links open the configured pages.
     */
    @Test
    fun plansFromTheStandInFillTheMonthAndYearCardsWithCountdownAndLinks() {
        // Removes the cached plans so the page has to fetch them and store them again.
        app.settingsStorage.removeValueForKey("PURCHASE_PACKAGE_LIST")
        val activity = reachPayment()

        assertEquals("$ 9.99 /月", text(activity, R.id.monthPriceText))
        assertEquals("支持3台设备同时在线", text(activity, R.id.monthDevicesText))
        assertEquals("支持5台设备同时在线", text(activity, R.id.yearDevicesText))
        assertTrue(app.settingsStorage.decodeString("PURCHASE_PACKAGE_LIST")!!.contains("1year"))
        // After 2 s of looper time the countdown reads 23:59:5x, so it starts from 24 hours and
        // runs on the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(text(activity, R.id.countdownText).startsWith("⏰ 限时优惠剩余 23:59:5"))
        // The year plan is selected at first.
        assertEquals("$ 59.99 /年", text(activity, R.id.selectedPriceText))
        activity.findViewById<View>(R.id.monthPlanCard).performClick()
        assertEquals("$ 9.99 /月", text(activity, R.id.selectedPriceText))

        activity.findViewById<View>(R.id.termsText).performClick()
        assertEquals(standIn.server.baseUrl() + "/terms", shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.privacyLinkText).performClick()
        assertEquals(standIn.server.baseUrl() + "/privacy", shadowOf(activity).nextStartedActivity.dataString)
    }

    /**
     * Checks the payment page's URL and the order check it starts.
     */
    @Test
    fun payOpensThePaymentPageWithTheTokenAndPlanAndStartsTheOrderCheck() {
        val activity = reachPayment()
        val page = pay(activity)

        val url = page.getStringExtra("extra_url")
        assertEquals(PaymentWebViewActivity::class.java.name, page.component!!.className)
        // The URL carries the session token, the plan id 1year, and the header language.
        assertEquals(standIn.server.baseUrl() + "/pay?token=" + app.loginData!!.accessToken + "&plan=1year&lang=" + RyzenUtils.getHeaderLanguage(), url)
        // "1" marks a payment as attempted.
        assertEquals("1", app.mainStorage.decodeString("is_payment_attempted"))

        val web = Robolectric.buildActivity(PaymentWebViewActivity::class.java, page).setup().get()
        // The WebView loads exactly the URL passed in the extra.
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // Opening the page activity starts OrderCheckService, recorded but not yet run.
        val started = shadowOf(app).nextStartedService
        assertEquals(OrderCheckService::class.java.name, started.component!!.className)
        // Created only, and not started, so the @After step has an instance to destroy.
        orderCheck = Robolectric.buildService(OrderCheckService::class.java, started).create()
    }

    /**
     * The order is paid before the page opens. The page's return link then finishes it and sends
     * the user back home, where the re-login makes the account vip.
     */
    @Test
    fun theReturnLinkCarryingSuccessBringsTheUserBackToTheReLogin() {
        val activity = reachPayment()
        val page = pay(activity)
        standIn.server.markOrderPaid()
        val web = Robolectric.buildActivity(PaymentWebViewActivity::class.java, page).setup().get()
        orderCheck = Robolectric.buildService(OrderCheckService::class.java, shadowOf(app).nextStartedService).create()
        val webView = web.findViewById<WebView>(R.id.web_view)
        // A main-frame GET redirect to /pay/success, built by hand because the shadow WebView does
        // not navigate.
        val returnLink = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(standIn.server.baseUrl() + "/pay/success")
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        // true means the client handles the link itself, and it finishes the page and starts
        // HomeActivity.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, returnLink))
        assertTrue(web.isFinishing)
        val back = shadowOf(web).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, back.component!!.className)
        AppHarness.forgetThrottle() // the re-login comes within two seconds of the splash's
        // Delivers the page's intent to the running home activity as a new intent.
        home.newIntent(back)
        // "2" marks the payment completed through the return link.
        AppHarness.idleUntil { app.mainStorage.decodeString("is_payment_attempted") == "2" }
        assertEquals("vip", app.loginData!!.userType)
        // The intent's data is reset to Uri.EMPTY, so later resumes do not find the return link
        // again.
        assertEquals(Uri.EMPTY, activity.intent.data)

        // Backgrounded and back, twice: the success popup over the plans, which no saved or sent login leaves.
        repeat(2) {
            // Each round is a pause and stop followed by a restart and resume. Looper idling and
            // short real sleeps let background replies land.
            home.pause().stop()
            AppHarness.forgetThrottle()
            home.restart().resume()
            repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(100) }
        }
        assertEquals(R.id.paymentFragment, AppHarness.destination(activity))
        // Two foreground returns still leave exactly one success popup.
        assertEquals(1, successPopups(activity))
    }

    /**
     * While the order is unpaid, polling changes nothing. Once it is paid, the service re-logs in
     * with the stored name and password, refetches the server list, shows one popup and stops.
     */
    @Test
    fun orderCheckKeepsPollingAnUnpaidOrderThenReLogsInTheAccountBroadcastsAndShowsThePopupOnce() {
        val activity = reachPayment()
        // An account with a password: the re-login signs in with the stored name and password.
        AccountSteps.setPassword("secret123")
        // The stored name and password are what the re-login signs in with.
        app.mainStorage.encode("username", app.loginData!!.userNumber)
        app.mainStorage.encode("pass", "secret123")
        val page = pay(activity)
        // Opens the page and finishes it at once, leaving only the recorded service start.
        Robolectric.buildActivity(PaymentWebViewActivity::class.java, page).setup().get().finish()
        orderCheck = Robolectric.buildService(OrderCheckService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val service = shadowOf(orderCheck!!.get() as Service)
        val token = app.loginData!!.accessToken

        // Three rounds of 3 s of looper time, each followed by a real pause for replies, while the
        // order stays unpaid.
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("1", app.mainStorage.decodeString("is_payment_attempted"))
        assertEquals(token, app.loginData!!.accessToken)
        assertFalse(service.isStoppedBySelf)
        // No PAYMENT_SUCCESS broadcast has been sent yet.
        assertFalse(shadowOf(app).broadcastIntents.any { it.action == "com.bratanex.nat.PAYMENT_SUCCESS" })

        // SERVER_LIST is removed so that its return shows a refetch after the re-login.
        app.settingsStorage.removeValueForKey("SERVER_LIST")
        AppHarness.forgetThrottle()
        standIn.server.markOrderPaid()
        AppHarness.idleUntil { successPopups(activity) == 1 && app.settingsStorage.decodeString("SERVER_LIST") != null }
        assertEquals("vip", app.loginData!!.userType)
        // "3" marks completion through the order check, as against "2" through the return link.
        assertEquals("3", app.mainStorage.decodeString("is_payment_attempted"))
        assertTrue(service.isStoppedBySelf)

        // A pause and resume must not show the popup a second time.
        home.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, successPopups(activity))
    }
}
