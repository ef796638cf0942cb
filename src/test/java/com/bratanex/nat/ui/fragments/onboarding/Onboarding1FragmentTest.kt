/*
 * Walks the guide reached from settings through its three pages and out to home, and separately
 * binds one row of DevicesVPAdapter. bottomLayout advances a page and is hidden on the last page,
 * where middleLayout shows instead and leads home.
 */
package com.bratanex.nat.ui.fragments.onboarding

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.bratanex.nat.R
import com.bratanex.nat.databinding.FragmentOnboarding1Binding
import com.bratanex.nat.testing.AppHarness
import com.bratanex.nat.testing.StandInServerRule
import com.bratanex.nat.ui.fragments.onboarding.adapter.DevicesVPAdapter
import com.bratanex.nat.ui.fragments.onboarding.adapter.OnboardVPData
import com.bratanex.nat.ui.fragments.onboarding.adapter.ViewPagerItemFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Onboarding1FragmentTest {
    @get:Rule
    val standIn = StandInServerRule()

    /**
     * Opens the guide from settings, advances it, swipes to the end, and leaves for home.
     */
    @Test
    fun theGuidesPagesSwipeAndItsLastPageLeavesForHome() {
        val activity = AppHarness.reachHome()
        activity.binding.drawerContent.layoutIcon.performClick() // settings, then its guide
        shadowOf(Looper.getMainLooper()).idle()
        // The settings screen's button that opens the guide.
        activity.findViewById<View>(R.id.navigateButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.onboarding1Fragment, AppHarness.destination(activity))
        val guide = AppHarness.screen(activity, FragmentOnboarding1Binding::bind)
        assertEquals(3, guide.viewPager.adapter!!.itemCount)
        // Its pages are its own children, not the navigation host's.
        assertTrue(AppHarness.fragment(activity).childFragmentManager.fragments.any { it is ViewPagerItemFragment })

        // One tap moves from page 0 to page 1.
        guide.bottomLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, guide.viewPager.currentItem)
        // The leave button is hidden before the last page.
        assertFalse(guide.middleLayout.isShown)

        guide.viewPager.setCurrentItem(2, false) // a swipe to the last page
        shadowOf(Looper.getMainLooper()).idle()
        // Text shown only on the last page.
        assertNotNull(AppHarness.findViewByText(activity, "Secure transactions"))
        assertTrue(guide.middleLayout.isShown)
        assertFalse(guide.bottomLayout.isShown)

        guide.middleLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The last page's button returns to home.
        assertEquals(R.id.homeFragment, AppHarness.destination(activity))
    }

    /**
     * Binds a single row without any activity. A FrameLayout parent is enough to create the holder
     * with view type 0.
     */
    @Test
    fun theCampaignListBindsEachRowsTitleAndSubtitle() {
        val adapter = DevicesVPAdapter().apply { initData(listOf(OnboardVPData(R.drawable.ic_onboard_2, "Title", "Subtitle"))) }
        val holder = adapter.createViewHolder(FrameLayout(AppHarness.app), 0)
        adapter.bindViewHolder(holder, 0)
        assertEquals("Title", holder.binding.textTitle.text.toString())
        assertEquals("Subtitle", holder.binding.textSubtitle.text.toString())
    }
}
