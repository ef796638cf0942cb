package com.bratanex.nat.testing

import android.os.Looper
import android.view.View
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentPasswordSavedStateBinding
import com.bratanex.nat.ui.HomeActivity
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetRequestThrottle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** A stand-in server for each test, the app pointed at it (AppHarness.startServer); stopped after the test. */
class StandInServerRule : ExternalResource() {
    lateinit var server: StandInServer

    override fun before() {
        server = AppHarness.startServer()
    }

    override fun after() = server.stop()
}

/** Steps the account screens' tests share: a guest at home, a request of the app's own, the last toast. */
object AccountSteps {
    /** Launches HomeActivity with the terms accepted and lets the splash's guest login reach home. */
    fun guestAtHome(): HomeActivity {
        AppHarness.app.settingsStorage.encode("AGREE_ONE_KEY_PROTOCOL", true)
        val activity = AppHarness.launchHome().get()
        AppHarness.idleUntil { AppHarness.destination(activity) == R.id.homeFragment }
        return activity
    }

    /** Makes one NetUtils request and returns its data once the reply has arrived; a refusal fails the test. */
    fun <T> call(request: (GOutputNetCallback<T>) -> Unit): T {
        var reply: Result<T>? = null
        request(object : GOutputNetCallback<T>() {
            override fun onSuccess(k: T, str: String?) {
                reply = Result.success(k)
            }

            override fun onFailed(errorModel: ErrorModel) {
                reply = Result.failure(AssertionError("refused: ${errorModel.code} ${errorModel.message}"))
            }
        })
        AppHarness.idleUntil { reply != null }
        return reply!!.getOrThrow()
    }

    /** The fragment on screen, seen through its binding class's bind. */
    fun <B> screen(activity: HomeActivity, bind: (View) -> B): B =
        bind(activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!.requireView())

    /** As when the two seconds NetRequestThrottle keeps between two logins of a device have passed. */
    fun loginWindowPassed() =
        (NetRequestThrottle::class.java.getDeclaredField("requestTimestamps").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /** The profile screen's row that leads on through actionId, and the screen it opens. */
    fun <B> fromProfile(activity: HomeActivity, actionId: Int, bind: (View) -> B): B {
        AppHarness.navigate(activity, R.id.myFragment)
        AppHarness.navigate(activity, actionId)
        return screen(activity, bind)
    }

    /** The password and e-mail result screen, once its title and its button's word are checked. */
    fun resultScreen(activity: HomeActivity, title: String, action: String): FragmentPasswordSavedStateBinding =
        screen(activity, FragmentPasswordSavedStateBinding::bind).also {
            assertEquals(title, it.titleText.text.toString())
            assertEquals(action, it.actionText.text.toString())
        }

    /** Clicks view and checks that home is back on screen with its bottom bar. */
    fun clickBackHome(activity: HomeActivity, view: View) {
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.homeFragment, AppHarness.destination(activity))
        assertTrue(activity.binding.bottomNavigation.isShown)
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
