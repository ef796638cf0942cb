/*
 * Runs the VPN session. Each start command puts the service in the foreground, then either reports
 * a tunnel that is already running or builds a TUN device, starts the tunnel bridge on its
 * descriptor and starts the core loop with the saved config. Only after all of that succeeds does
 * a ConnectionMonitor begin receiving default-network and screen on/off events through the
 * callback and receiver below. stopVpn undoes each step and is reached from a failed start, from
 * onRevoke and from onDestroy.
 */
package com.bratanex.nat.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.VpnService
import android.os.ParcelFileDescriptor
import androidx.core.content.ContextCompat

/**
 * The VPN tunnel: a TUN device whose packets hev-socks5-tunnel hands to the Xray core's socks inbound.
 * Started by VpnFacade.connect once the config is saved; UI commands reach it through
 * XrayServiceManager's receiver (state, stop, delay test).
 */
class PioneerVpnService : VpnService() {

    /**
     * Kept so that stopVpn can close the descriptor, even when a later start step fails.
     */
    private var tun: ParcelFileDescriptor? = null
    /**
     * Non-null only after a complete start, so stopVpn treats it as the sign that the callback and
     * receiver were registered.
     */
    private var monitor: ConnectionMonitor? = null
    /**
     * Never reset, so one service instance tears down at most once.
     */
    private var stopped = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) { monitor?.onNetworkAvailable() }
        override fun onLost(network: Network) { monitor?.onNetworkLost() }
    }

    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The filter holds only the two screen actions, so anything other than SCREEN_ON means
            // screen off.
            if (intent.action == Intent.ACTION_SCREEN_ON) monitor?.onScreenOn() else monitor?.onScreenOff()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs before every branch, even on a start that then fails; stopVpn removes the
        // notification.
        VpnNotificationManager.startForeground(this)
        // A repeated start command while running only refreshes the notification and re-sends the
        // running state.
        if (running) {
            VpnNotificationManager.updateConnected(this)
            VpnMessageUtil.sendMsg2UI(this, VpnConstants.MSG_STATE_RUNNING)
        } else if (!startVpn()) {
            // Whatever a failed start had set up is torn down, and the service stops.
            stopVpn()
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    private fun startVpn(): Boolean {
        val config = XrayServiceManager.getConfigFromMmkv()
        if (config.isNullOrEmpty()) {
            VpnMessageUtil.sendMsg2UI(this, VpnConstants.MSG_STATE_START_FAILURE, "No config")
            return false
        }
        // A null from establish (not prepared) becomes an exception, so one catch reports both
        // cases.
        val fd = try {
            Builder().setSession(VpnConstants.TAG)
                .setMtu(VpnConstants.VPN_MTU)
                .addAddress(VpnConstants.TUN_IPV4_CLIENT, VpnConstants.TUN_NETMASK_PREFIX)
                .addRoute("0.0.0.0", 0)
                .addDnsServer(VpnConstants.DNS_VPN)
                // The core's own connections must not loop back into the tunnel.
                .addDisallowedApplication(packageName)
                .establish() ?: throw IllegalStateException("VPN not prepared")
        } catch (e: Exception) {
            VpnCrashlytics.tunDeviceFailed(e.message ?: "establish failed", e)
            VpnMessageUtil.sendMsg2UI(this, VpnConstants.MSG_STATE_START_FAILURE, "TUN: ${e.message}")
            return false
        }
        // Stored before the bridge starts, so a bridge failure still leaves the descriptor for
        // stopVpn to close.
        tun = fd
        if (!HevTunnelBridge.INSTANCE.start(this, fd)) {
            VpnMessageUtil.sendMsg2UI(this, VpnConstants.MSG_STATE_START_FAILURE, "Tunnel start failed")
            return false
        }
        XrayServiceManager.init(this)
        // Sends 31 on success and 32 on a core failure.
        if (!XrayServiceManager.startCoreLoop(config)) return false

        // Set only here, so isRunning stays false throughout a partial start.
        running = true
        VpnNotificationManager.updateConnected(this)
        // The callback only reports a failed health check; it does not stop the tunnel.
        monitor = ConnectionMonitor(this) { VpnCrashlytics.healthCheckFailed("no response for over 45 s") }
        monitor?.start()
        (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(networkCallback)
        val screenFilter = IntentFilter(Intent.ACTION_SCREEN_ON).apply { addAction(Intent.ACTION_SCREEN_OFF) }
        // Not exported, so other apps cannot send screen actions to it.
        ContextCompat.registerReceiver(this, screenReceiver, screenFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        return true
    }

    /** Tears down the monitor, tunnel, core and TUN, then the service; runs once per service. */
    @Synchronized
    fun stopVpn() {
        // With @Synchronized, concurrent onRevoke and onDestroy calls run the teardown only once.
        if (stopped) return
        stopped = true
        running = false
        // Unregisters only when a monitor exists, because registration happens only after it is
        // created.
        monitor?.let {
            it.stop()
            (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
            unregisterReceiver(screenReceiver)
        }
        HevTunnelBridge.INSTANCE.stop()
        XrayServiceManager.stopCoreLoop()
        tun?.close()
        tun = null
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onRevoke() {
        stopVpn()
    }

    override fun onDestroy() {
        // If stopVpn already ran, this call returns at once.
        stopVpn()
        super.onDestroy()
    }

    companion object {
        /**
         * Volatile because isRunning may be read from threads other than the one that sets the
         * flag.
         */
        @Volatile
        private var running = false

        /** True from a complete start until stopVpn. */
        @JvmStatic
        fun isRunning(): Boolean = running
    }
}
