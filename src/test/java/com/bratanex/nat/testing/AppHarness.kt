package com.bratanex.nat.testing

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bratanex.nat.BaseApplication
import com.bratanex.nat.R
import com.bratanex.nat.ui.HomeActivity
import com.bratanex.nat.ui.findNavController
import com.bratanex.nat.ui.fragments.home.fragments.settings.SettingsFragment
import com.bratanex.nat.ui.fragments.onboarding.LowSplashFragment
import com.obrovan.net.DomainPollingManager
import com.obrovan.net.NetConfigUtils
import com.obrovan.net.NetRequestThrottle
import java.net.URL
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/**
 * A stand-in server for each test, the app pointed at it (AppHarness.pointAppAt) and, unless agreed is
 * false, the terms agreed as on an earlier run; stopped after the test.
 */
class StandInServerRule(private val agreed: Boolean = true) : ExternalResource() {
    lateinit var server: StandInServer

    override fun before() {
        // The app is pointed at the server before any test code reads the domain settings.
        server = StandInServer.start().also { AppHarness.pointAppAt(it.baseUrl(), it.domainPageUrl()) }
        // Skipped when agreed is false (StartApp), so the splash shows its terms as on a first
        // run.
        if (agreed) AppHarness.app.settingsStorage.encode("AGREE_ONE_KEY_PROTOCOL", true)
    }

    override fun after() = server.stop()
}

/**
 * Runs the app against the stand-in server: start a server, point the app's domain settings at it,
 * launch HomeActivity, let the main looper (and its clock) run until a condition holds, find views
 * by their text, navigate.
 */
object AppHarness {
    /** The settingStorage key that gives LowSplashFragment.parseHtml its domain page. */
    const val DOMAIN_PAGE_URL = "DOMAIN_PAGE_URL"

    val app: BaseApplication get() = RuntimeEnvironment.getApplication() as BaseApplication

    /**
     * Makes baseUrl the only domain the splash probes and the geo data's source, domainPageUrl its
     * fallback page, and forgets what an earlier test in this JVM left in the app's singletons.
     */
    fun pointAppAt(baseUrl: String, domainPageUrl: String) {
        // Stops polling left over from an earlier test before the domain list is replaced.
        DomainPollingManager.shutdown()
        DomainPollingManager.updateDomainsFromConfig(baseUrl)
        app.saveDomains(baseUrl)
        app.settingsStorage.encode(DOMAIN_PAGE_URL, domainPageUrl)
        app.settingsStorage.encode(SettingsFragment.PREF_GEO_DATA_URL, "$baseUrl/geo")
        // Rebuilt on every call, so a service built for an earlier test's server is never reused.
        NetConfigUtils.SERVICE = NetConfigUtils.create("$baseUrl/")
        LowSplashFragment.resetStartupFlow()
        forgetThrottle()
    }

    /** As when NetRequestThrottle's windows have passed (a device's logins two seconds apart) and nothing is in flight. */
    fun forgetThrottle() {
        // Reflection on two private static maps: renaming either field makes getDeclaredField
        // throw NoSuchFieldException.
        for (name in listOf("requestTimestamps", "pendingRequests")) {
            (NetRequestThrottle::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
    }

    /** Creates, starts and shows HomeActivity, as the launcher does. */
    fun launchHome(): ActivityController<HomeActivity> = Robolectric.buildActivity(HomeActivity::class.java).setup()

    /** Launches HomeActivity (home) and lets the splash run until the home destination is on screen. */
    fun reachHome(home: ActivityController<HomeActivity> = launchHome()): HomeActivity {
        val activity = home.get()
        // The splash can take several polling rounds; idleUntil allows it 15 s of real time.
        idleUntil { destination(activity) == R.id.homeFragment }
        // Runs what arriving at home posted before the throttle is cleared below.
        shadowOf(Looper.getMainLooper()).idle()
        // Home fetches the node list when none is cached, and NetUtils refuses (429) another
        // fetch within 500 ms of real time: the next screen a test opens gets its own.
        forgetThrottle()
        return activity
    }

    /** The guest's order is paid on the payment page and the app started again, so its login is VIP. */
    fun reachHomePaid(server: StandInServer): HomeActivity {
        reachHome()
        // The payment page is opened from outside the app, with the guest's token, as a browser
        // would open it.
        URL("${server.baseUrl()}/pay?token=${app.token}&plan=1month").readText()
        server.markOrderPaid()
        // Resets the singletons and the splash flow, so the second launch logs in again and sees
        // the paid order.
        pointAppAt(server.baseUrl(), server.domainPageUrl())
        return reachHome().also { check(!app.isExpired()) }
    }

    /**
     * Runs the main looper, advancing its clock in small steps, until condition() holds; network
     * replies arrive on the main looper from OkHttp's threads, so real time passes too. With realTime,
     * the looper's clock runs no faster than the real one (for what counts real milliseconds).
     */
    fun idleUntil(timeoutMs: Long = 15_000, realTime: Boolean = false, condition: () -> Boolean) {
        // The deadline is wall-clock time, not looper time, because network replies need real time
        // to come back.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Each round moves the looper clock 50 ms, and timers the app posted fire as that
            // clock passes them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            // With a null activity, the failure message lists only the texts of the dialogs that
            // are shown.
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met within $timeoutMs ms; on screen: ${visibleTexts(null)}")
            // With realTime, a 50 ms sleep per 50 ms step keeps the looper clock from outrunning
            // the wall clock. Otherwise it runs up to about five times faster (50 ms per 10 ms).
            Thread.sleep(if (realTime) 50 else 10)
        }
    }

    /** The id of the navigation graph's current destination. */
    fun destination(activity: HomeActivity): Int? = findNavController(activity).currentDestination?.id

    fun navigate(activity: HomeActivity, destinationId: Int, args: Bundle? = null) {
        findNavController(activity).navigate(destinationId, args)
        // Lets the fragment transaction that the navigation posted run before returning.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Leaves home for the servers tab and comes back, so that home shows again. */
    fun backToHome(activity: HomeActivity) {
        navigate(activity, R.id.proxyNodeFragment)
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The shown field whose hint is hint, the one a user types into when following it; fails when
     * none or several read so, or when a later view in its row covers it.
     */
    fun fieldByHint(root: View, hint: String): EditText {
        // single throws unless exactly one shown EditText has this hint; hidden fields are never
        // collected.
        val field = collect(root).filterIsInstance<EditText>().single { it.hint?.toString() == hint }
        val row = field.parent as ViewGroup
        val bounds = Rect().also { field.getHitRect(it) }
        // Only later siblings are checked, since they are drawn above the field. Both hit rects
        // are in the row's coordinates, so they compare directly.
        for (i in row.indexOfChild(field) + 1 until row.childCount) {
            val over = Rect().also { row.getChildAt(i).getHitRect(it) }
            if (row.getChildAt(i).isShown && Rect.intersects(bounds, over)) throw AssertionError("the field \"$hint\" is covered")
        }
        return field
    }

    /** The fragment of the destination on screen. */
    fun fragment(activity: HomeActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** The fragment on screen, seen through its binding class's bind. */
    fun <B> screen(activity: HomeActivity, bind: (View) -> B): B = bind(fragment(activity).requireView())

    /** The shown view whose text is exactly text, in the activity or in a dialog shown over it. */
    fun findViewByText(activity: Activity?, text: String): TextView? =
        textViews(activity).firstOrNull { it.text?.toString() == text }

    /** The texts on screen, activity first, then the dialogs in the order they were shown. */
    fun visibleTexts(activity: Activity?): List<String> =
        textViews(activity).map { it.text?.toString().orEmpty() }.filter { it.isNotBlank() }

    private fun textViews(activity: Activity?): List<TextView> {
        // Dialogs have their own windows, so their decor views are searched as well as the
        // activity's.
        val roots = listOfNotNull(activity?.window?.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
        return roots.flatMap { collect(it) }
    }

    private fun collect(view: View): List<TextView> = when {
        // A hidden view hides its whole subtree, so the search stops here.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view)
        // Depth-first in child order, so findViewByText returns the first match in layout order.
        view is ViewGroup -> (0 until view.childCount).flatMap { collect(view.getChildAt(it)) }
        else -> emptyList()
    }
}
