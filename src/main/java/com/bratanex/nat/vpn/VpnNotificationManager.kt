/*
 * Builds and shows the VPN service's single foreground notification, using one channel ID and one
 * notification ID, so startForeground, updateConnected and cancel all act on the same entry.
 * startForeground comes first: it creates the channel and posts the "Connecting" form.
 * updateConnected later swaps in the connected title in place, and cancel removes it. Tapping the
 * notification opens the app's launch activity.
 */
package com.bratanex.nat.vpn

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.bratanex.nat.R

/**
 * Manages the foreground notification for the VPN service.
 */
object VpnNotificationManager {

    /**
     * Creates the notification channel (API 26+).
     */
    fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance keeps the status visible without sound. Re-creating a channel with an
            // existing ID is allowed, so this can run on every start.
            val channel = NotificationChannel(VpnConstants.NOTIFICATION_CHANNEL_ID, "Pioneer VPN", NotificationManager.IMPORTANCE_LOW)
            channel.description = "Pioneer VPN connection status"
            channel.setShowBadge(false)
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
    }

    /**
     * Builds the foreground notification.
     *
     * @param isConnected If true, shows "Pioneer VPN Connected"; otherwise "Connecting…"
     */
    fun buildNotification(context: Context, isConnected: Boolean): Notification {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        // FLAG_UPDATE_CURRENT reuses the request-code-0 intent and refreshes its contents instead
        // of creating another.
        val mainPendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val title = if (isConnected) "Pioneer VPN Connected" else "Pioneer VPN Connecting..."
        // Ongoing stops the user from swiping it away, and silent keeps the re-post from
        // updateConnected from alerting again.
        val notification = NotificationCompat.Builder(context, VpnConstants.NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.file_edit)
            .setContentTitle(title)
            .setContentIntent(mainPendingIntent)
            .setOngoing(true)
            .setSilent(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .build()
        return notification
    }

    /**
     * Cancels the notification.
     */
    fun cancel(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(VpnConstants.NOTIFICATION_ID)
    }

    /**
     * Updates the notification to reflect the connected state.
     */
    fun updateConnected(service: Service) {
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notifying with the same ID replaces the "Connecting" entry rather than adding a second
        // one.
        manager.notify(VpnConstants.NOTIFICATION_ID, buildNotification(service, true))
    }

    /**
     * Starts the foreground service with the notification.
     */
    fun startForeground(service: Service) {
        // On API 26+ the channel must exist before the notification is posted, otherwise
        // startForeground rejects it.
        createNotificationChannel(service)
        val notification = buildNotification(service, false)
        service.startForeground(VpnConstants.NOTIFICATION_ID, notification)
    }
}
