package com.bratanex.nat.testing

import android.os.Looper
import android.view.View
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentPasswordSavedStateBinding
import com.bratanex.nat.ui.HomeActivity
import com.obrovan.model.EmptyData
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Steps the account screens' tests share: a request of the app's own, a password, a screen, the last toast. */
object AccountSteps {
    /** Makes one NetUtils request and returns its data once the reply has arrived; a refusal fails the test. */
    fun <T> call(request: (GOutputNetCallback<T>) -> Unit): T {
        // Set by whichever callback fires. Null means no reply yet, which is the condition
        // idleUntil waits on.
        var reply: Result<T>? = null
        request(object : GOutputNetCallback<T>() {
            override fun onSuccess(k: T, str: String?) {
                reply = Result.success(k)
            }

            override fun onFailed(errorModel: ErrorModel) {
                // Kept as a failure instead of thrown here, so the test fails at getOrThrow with
                // the server's code and message.
                reply = Result.failure(AssertionError("refused: ${errorModel.code} ${errorModel.message}"))
            }
        })
        // Replies are delivered on the main looper, so it has to be run; this gives up after
        // idleUntil's default 15 s.
        AppHarness.idleUntil { reply != null }
        return reply!!.getOrThrow()
    }

    /** Gives the logged-in account, which has none yet, its first password. */
    fun setPassword(password: String) =
        call<EmptyData> { NetUtils.setPassword(BaseParam().apply { put("oldPassword", ""); put("newPassword", password) }, it) }

    /** The profile screen's row that leads on through actionId, and the screen it opens. */
    fun <B> fromProfile(activity: HomeActivity, actionId: Int, bind: (View) -> B): B {
        AppHarness.navigate(activity, R.id.myFragment)
        AppHarness.navigate(activity, actionId)
        return AppHarness.screen(activity, bind)
    }

    /** The password and e-mail result screen, once its title and its button's word are checked. */
    fun resultScreen(activity: HomeActivity, title: String, action: String): FragmentPasswordSavedStateBinding =
        AppHarness.screen(activity, FragmentPasswordSavedStateBinding::bind).also {
            assertEquals(title, it.titleText.text.toString())
            assertEquals(action, it.actionText.text.toString())
        }

    /** Clicks view and checks that home is back on screen with its bottom bar. */
    fun clickBackHome(activity: HomeActivity, view: View) {
        view.performClick()
        // Lets what the click posted to the main looper run before the destination is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.homeFragment, AppHarness.destination(activity))
        assertTrue(activity.binding.bottomNavigation.isShown)
    }

    /**
     * Null when no toast has been shown.
     */
    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
