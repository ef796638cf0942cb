/*
 * Clears the network connection pool and discards any exception it throws.
 */
package com.bratanex.nat.ui

import com.obrovan.net.NetConfigUtils

suspend fun clearConnectionPoolOnPause() {
    try {
        NetConfigUtils.clearConnectionPool()
    } catch (e: Exception) {

    }
}
