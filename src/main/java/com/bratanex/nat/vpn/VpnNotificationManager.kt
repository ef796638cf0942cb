package com.bratanex.nat.vpn

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.os.Build
import unnamed.e1
import unnamed.ev0
import unnamed.fv0
import unnamed.t0
import unnamed.z5

/**
 * Manages the foreground notification for the VPN service.
 */
object VpnNotificationManager {

    /**
     * Creates the notification channel (API 26+).
     */
    fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            e1.i()
            val channel = e1.b()
            t0.r(channel)
            z5.m(channel)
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
        val mainPendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val title = if (isConnected) "Pioneer VPN Connected" else "Pioneer VPN Connecting..."
        val builder = ev0(context)
        val base = builder.m
        base.icon = R.drawable.file_edit
        builder.e = ev0.a(title)
        builder.f = mainPendingIntent
        base.flags = base.flags or Notification.FLAG_ONGOING_EVENT
        builder.n = true
        builder.g = -1
        builder.i = "service"

        // Platform build, with group alert handling on releases before O
        val compat = fv0(builder)
        val platformBuilder = compat.a_3
        val notification: Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = platformBuilder.build()
        } else {
            val groupAlertBehavior = compat.d_3
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                platformBuilder.setExtras(compat.c_3)
            }
            notification = platformBuilder.build()
            if (groupAlertBehavior != 0) {
                if (notification.group != null && (notification.flags and Notification.FLAG_GROUP_SUMMARY) != 0 && groupAlertBehavior == 2) {
                    fv0.a(notification)
                }
                if (notification.group != null && (notification.flags and Notification.FLAG_GROUP_SUMMARY) == 0 && groupAlertBehavior == 1) {
                    fv0.a(notification)
                }
            }
        }
        return notification
    }

    /**
     * Cancels the notification.
     */
    fun cancel(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(1984)
    }

    /**
     * Updates the notification to reflect the connected state.
     */
    fun updateConnected(service: Service) {
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(1984, buildNotification(service, true))
    }

    /**
     * Starts the foreground service with the notification.
     */
    fun startForeground(service: Service) {
        createNotificationChannel(service)
        val notification = buildNotification(service, false)
        service.startForeground(1984, notification)
    }
}
