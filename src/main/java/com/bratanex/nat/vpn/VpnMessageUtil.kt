package com.bratanex.nat.vpn

import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Broadcast message utility for communication between UI and Service components.
 */
object VpnMessageUtil {

    /**
     * Sends a message from the service to the UI.
     */
    fun sendMsg2UI(ctx: Context, what: Int, content: String = "") {
        // The UI receives on BROADCAST_ACTION_ACTIVITY. The extras "key" and "content" carry the
        // message code and its text.
        sendMsg(ctx, VpnConstants.BROADCAST_ACTION_ACTIVITY, what, content)
    }

    /**
     * Sends a message from the UI to the service.
     */
    fun sendMsg2Service(ctx: Context, what: Int, content: String = "") {
        sendMsg(ctx, VpnConstants.BROADCAST_ACTION_SERVICE, what, content)
    }

    private fun sendMsg(ctx: Context, action: String, what: Int, content: String) {
        try {
            val intent = Intent(action)
            // Setting the package limits delivery to receivers inside this app.
            intent.`package` = ctx.packageName
            intent.putExtra("key", what)
            intent.putExtra("content", content)
            ctx.sendBroadcast(intent)
        } catch (e: Exception) {
            Log.e("PioneerVPN", "Failed to send broadcast: $action", e)
        }
    }
}
