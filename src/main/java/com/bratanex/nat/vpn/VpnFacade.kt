package com.bratanex.nat.vpn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.util.Log
import com.obrovan.utils.getBaseApplication

/**
 * Public API for controlling the VPN service from any UI component.
 */
object VpnFacade {

    /**
     * Prepares the VPN — returns an intent if the user needs to grant permission.
     */
    fun prepareVpn(activity: Activity): Intent? {
        return VpnService.prepare(activity)
    }

    /**
     * Connects using the given Trojan URI.
     */
    fun connect(context: Context, trojanUri: String) {
        // Route mode is read once per connect. A later change takes effect only after connect is
        // called again.
        val routeMode = getBaseApplication().routeModeFlow.value
        val configJson: String
        try {
            configJson = XrayConfigBuilder.buildConfig(trojanUri, routeMode)
        } catch (e: Exception) {
            Log.e("PioneerVPN", "Failed to build Xray config", e)
            VpnCrashlytics.configBuildFailed(e)
            // 32: start failure
            VpnMessageUtil.sendMsg2UI(context, VpnConstants.MSG_STATE_START_FAILURE, "Config error: ${e.message}")
            // On a config failure the UI is told and the service is never started.
            return
        }

        // The config travels through multi-process MMKV, not the intent, so it must be saved
        // before the service is started.
        XrayServiceManager.saveConfigToMmkv(configJson)

        val intent = Intent(context, PioneerVpnService::class.java)
        // From API 26 a background start needs startForegroundService. The service must then call
        // startForeground promptly or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    /**
     * Disconnects the VPN service.
     */
    fun disconnect(context: Context) {
        // 4: stop request
        VpnMessageUtil.sendMsg2Service(context, VpnConstants.MSG_STATE_STOP)
    }

    /**
     * Sends a request to query the current VPN state.
     */
    fun requestState(context: Context) {
        // 1: state query
        VpnMessageUtil.sendMsg2Service(context, VpnConstants.MSG_REGISTER_CLIENT)
    }

    /**
     * Requests a health check (latency test) from the service.
     */
    fun requestHealthCheck(context: Context) {
        // 6: delay measurement
        VpnMessageUtil.sendMsg2Service(context, VpnConstants.MSG_MEASURE_DELAY)
    }
}
