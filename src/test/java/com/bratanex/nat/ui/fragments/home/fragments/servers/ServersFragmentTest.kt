/*
 * Tests picking a server from the servers tab and from the bottom sheet its featured card opens,
 * with the list fetched from the rule's server. openServers and openSheet navigate and then wait
 * in loaded until the adapter holds more than one row. row scrolls a position into view before it
 * reads the holder, and tap clicks that row and idles. keptNode reads the pick saved under
 * SELECTED_NODE, and ageSharedList zeroes the static lastDataFetchTime by reflection so the next
 * open fetches the list instead of reusing it.
 */
package com.bratanex.nat.ui.fragments.home.fragments.servers

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bratanex.nat.R
import com.bratanex.nat.testing.AppHarness
import com.bratanex.nat.testing.AppHarness.app
import com.bratanex.nat.testing.StandInServerRule
import com.bratanex.nat.ui.HomeActivity
import com.bratanex.nat.ui.findNavController
import com.bratanex.nat.ui.fragments.home.fragments.adapters.CountryAdapter
import com.google.gson.Gson
import com.obrovan.model.ConnectState
import com.obrovan.model.NodeItemData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Picking a server on the servers tab (ServersFragment) and on the sheet its featured card opens. */
@RunWith(RobolectricTestRunner::class)
class ServersFragmentTest {
    @get:Rule
    val standIn = StandInServerRule()

    /** The servers tab of the bottom bar, once its list has loaded. */
    private fun openServers(activity: HomeActivity): RecyclerView {
        // This is the bottom bar item whose id matches the servers tab's destination.
        activity.binding.bottomNavigation.findViewById<View>(R.id.proxyNodeFragment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return loaded(activity.findViewById(R.id.serversRecyclerView))
    }

    /** The sheet that the servers tab's featured card opens, once its list has loaded. */
    private fun openSheet(activity: HomeActivity): RecyclerView {
        activity.findViewById<View>(R.id.listContainer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirms that the click navigated to the sheet before its dialog is read.
        assertEquals(R.id.serverListBottomSheetFragment, AppHarness.destination(activity))
        // The sheet is a dialog, so its list is looked up in Robolectric's latest dialog and not
        // in the activity.
        return loaded(ShadowDialog.getLatestDialog().findViewById(R.id.serverRecyclerView))
    }

    /**
     * More than one item is required, so a list holding only its first row, which in these tests
     * is the automatic entry, does not count as loaded.
     */
    private fun loaded(list: RecyclerView): RecyclerView = list.also { AppHarness.idleUntil { list.adapter!!.itemCount > 1 } }

    /** The row at position, scrolled into view. */
    private fun row(list: RecyclerView, position: Int): CountryAdapter.ViewHolder {
        // RecyclerView only has holders for rows it has laid out. The row is therefore scrolled to
        // and layout is run first, because an off-screen position would give null and fail the
        // cast.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position) as CountryAdapter.ViewHolder
    }

    private fun tap(list: RecyclerView, position: Int) {
        row(list, position).itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** As when the 30 s in which the tab and the sheet reuse a fetched list have passed. */
    private fun ageSharedList() =
        ServerListBottomSheetFragment::class.java.getDeclaredField("lastDataFetchTime").apply { isAccessible = true }.setLong(null, 0)

    /**
     * Gson returns null for a null string, so having no saved pick reads as null.
     */
    private fun keptNode(): NodeItemData? =
        Gson().fromJson(app.settingsStorage.decodeString("SELECTED_NODE"), NodeItemData::class.java)

    /**
     * Shows that an unpaid guest sees the nodes after the automatic entry. Both the tab and the
     * sheet refuse a node pick with a popup, and the sheet's upsell leads to the payment page.
     */
    @Test
    fun expiredUserSeesTheNodesAfterTheAutomaticEntryAndGetsTheUpgradePopup() {
        val activity = AppHarness.reachHome()
        assertTrue(app.isExpired()) // the stand-in's new guest has not paid
        val list = openServers(activity)
        // Reads each row's name, scrolling every row into view in turn.
        val rows = (0 until list.adapter!!.itemCount).map { row(list, it).binding.serverNameText.text.toString() }
        assertEquals(listOf("Auto select", "Japan", "United States", "Germany"), rows)

        // Position 2 is United States, the second node after the automatic entry.
        tap(list, 2)
        // The popup's root view is kept so its icon can be clicked.
        val popup = AppHarness.findViewByText(null, "该节点仅限会员使用")!!.rootView
        assertEquals(null, keptNode())
        // Dismisses the popup through its icon before the sheet is opened.
        popup.findViewById<View>(R.id.iconImage).performClick()

        // Taps position 3, Germany, on the sheet. This refusal is followed through its upgrade
        // action.
        tap(openSheet(activity), 3)
        (AppHarness.findViewByText(null, "升级套餐")!!.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The payment page is reached, and still no pick has been saved.
        assertEquals(R.id.paymentFragment, AppHarness.destination(activity))
        assertEquals(null, keptNode())
    }

    /**
     * Shows that a pick is refused while connected. When disconnected, a pick is saved and home
     * opens with startConnect set, from the tab and from the sheet alike.
     */
    @Test
    fun pickIsKeptAndOpensHomeConnectingButNotWhileConnected() {
        val activity = AppHarness.reachHomePaid(standIn.server)
        val list = openServers(activity)

        // The state is set directly instead of connecting, because only the tab's guard is tested
        // here.
        activity.mainViewModel.uiConnectStateFlow.value = ConnectState.CONNECTED
        // Position 1 is Japan.
        tap(list, 1)
        assertEquals("请先断开连接再切换节点", ShadowToast.getTextOfLatestToast())
        // The app stays on the tab and saves nothing.
        assertEquals(R.id.proxyNodeFragment, AppHarness.destination(activity))
        assertEquals(null, keptNode())

        activity.mainViewModel.uiConnectStateFlow.value = ConnectState.DISCONNECT
        tap(list, 1)
        assertEquals(R.id.homeFragment, AppHarness.destination(activity))
        // Home's back stack entry carries startConnect true.
        assertTrue(findNavController(activity).currentBackStackEntry!!.arguments!!.getBoolean("startConnect"))
        assertEquals("Japan", keptNode()!!.countryName)
        // The view model's node is updated along with the stored pick.
        assertEquals("Japan", activity.mainViewModel.nodeData.value!!.countryName)

        // Goes back to the tab from home so its featured card can open the sheet.
        openServers(activity)
        tap(openSheet(activity), 3)
        assertEquals(R.id.homeFragment, AppHarness.destination(activity))
        assertTrue(findNavController(activity).currentBackStackEntry!!.arguments!!.getBoolean("startConnect"))
        assertEquals("Germany", keptNode()!!.countryName)
    }

    /**
     * Goes back to the tab from a screen opened over it and checks that the list is fetched again
     * and a pick still goes home.
     */
    @Test
    fun backFromAScreenOverTheTabItsListIsFetchedAgainAndAPickGoesHome() {
        val activity = AppHarness.reachHomePaid(standIn.server)
        openServers(activity)
        activity.binding.drawerContent.layoutRow.performClick() // the devices screen, over the tab
        shadowOf(Looper.getMainLooper()).idle()
        // Ages the shared list and clears the throttle so that coming back has to fetch instead of
        // reusing the list or being refused.
        ageSharedList()
        AppHarness.forgetThrottle()
        activity.onBackPressedDispatcher.onBackPressed()
        // Only a fetch sets lastDataFetchTime again after it was zeroed, so a positive value shows
        // the tab fetched after the back press.
        AppHarness.idleUntil { ServerListBottomSheetFragment.lastDataFetchTime > 0 }

        tap(loaded(activity.findViewById(R.id.serversRecyclerView)), 1)
        assertEquals(R.id.homeFragment, AppHarness.destination(activity))
        assertEquals("Japan", keptNode()!!.countryName)
    }

    /**
     * Stores two automatic entries under SERVER_LIST and then opens the tab. The four fetched rows
     * must replace that list both on screen and in storage.
     */
    @Test
    fun aFetchedListReplacesAnOlderStoredOneOnScreenAndInStore() {
        val activity = AppHarness.reachHome()
        // Two automatic entries stand for an older stored list that the fetch must overwrite.
        app.settingsStorage.encode("SERVER_LIST", Gson().toJson(listOf(app.autoModel, app.autoModel)))
        ageSharedList()
        val list = openServers(activity)
        AppHarness.idleUntil { ServerListBottomSheetFragment.lastDataFetchTime > 0 }

        val rows = (0 until list.adapter!!.itemCount).map { row(list, it).binding.serverNameText.text.toString() }
        assertEquals(listOf("Auto select", "Japan", "United States", "Germany"), rows)
        val stored = Gson().fromJson(app.settingsStorage.decodeString("SERVER_LIST"), Array<NodeItemData>::class.java)
        // Stored names match the displayed rows in the same order.
        assertEquals(rows, stored.map { it.countryName })
    }
}
