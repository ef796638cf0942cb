/*
 * Watches the navigation back stack and reacts to its top destination. The bottom UI is shown only
 * on the home fragment and hidden on the four other listed fragments. The drawer is unlocked only
 * on home. collectLatest drops work on an older stack as soon as a newer one arrives.
 */
package com.bratanex.nat.ui

import androidx.drawerlayout.widget.DrawerLayout
import com.bratanex.nat.R
import kotlinx.coroutines.flow.collectLatest

// 根据当前导航目的地切换底部栏显示和侧边栏锁定状态
suspend fun collectNavigationState(activity: HomeActivity) {
    findNavController(activity).currentBackStack.collectLatest { backStack ->
        val currentEntryId = backStack.last().destination.id

        if (currentEntryId == R.id.homeFragment) {
            activity.homeSelected()
            activity.bottomUIController(show = true)
        }

        if (currentEntryId == R.id.proxyNodeFragment) {
            activity.bottomUIController(show = false)
        }

        if (currentEntryId == R.id.featureFragment) {
            activity.bottomUIController(show = false)
        }

        if (currentEntryId == R.id.myFragment) {
            activity.bottomUIController(show = false)
        }

        if (currentEntryId == R.id.webViewFragment) {
            activity.bottomUIController(show = false)
        }

        // Destinations not listed above leave the bottom UI as it was but still lock the drawer
        // closed.
        if (currentEntryId == R.id.homeFragment) {
            activity.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            activity.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }
}
