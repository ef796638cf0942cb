/*
 * Owns one process-wide Xray CoreController and drives its lifecycle for the VPN service, together
 * with a broadcast receiver for UI commands. init must run first: it keeps the service in a soft
 * reference, prepares the Go bindings and geo asset files, and creates the controller once.
 * startCoreLoop then registers the receiver, starts the core and broadcasts success or failure to
 * the UI. stopCoreLoop stops the core, reports, unregisters and cancels the notification. The
 * receiver and CoreCallback both read the shared controller and service reference, and they
 * quietly do nothing once the reference is cleared.
 */
package com.bratanex.nat.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.tencent.mmkv.MMKV
import go.Seq
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.SoftReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import libv2ray.CoreCallbackHandler
import libv2ray.CoreController
import libv2ray.Libv2ray

/**
 * Manages the lifecycle of the Xray CoreController.
 * Handles starting/stopping the core loop, extracting assets, and query stats.
 */
object XrayServiceManager {

    /**
     * Null until init runs, and reused across stop/start cycles. While it is null, queries return
     * -1, 0 or false.
     */
    private var coreController: CoreController? = null
    /**
     * A SoftReference lets the service be collected, so every use goes through get() and skips its
     * work on null.
     */
    internal var serviceRef: SoftReference<android.app.Service>? = null
    /**
     * A single instance, so the object registered in startCoreLoop is the same one stopCoreLoop
     * unregisters.
     */
    private val mMsgReceiver = ServiceMessageReceiver()

    /** Initializes the core environment. Call once from the VpnService. */
    fun init(service: android.app.Service) {
        serviceRef = SoftReference(service)
        // Binds the application context for the Go mobile bindings before any Libv2ray call.
        Seq.setContext(service.applicationContext)
        val assetPath = getAssetPath(service)
        // The core reads geoip.dat and geosite.dat from the directory that getAssetPath prepares.
        Libv2ray.initCoreEnv(assetPath, "")
        // A repeated init refreshes serviceRef and the environment but keeps the existing
        // controller.
        if (coreController == null) {
            coreController = Libv2ray.newCoreController(CoreCallback())
        }
    }

    /** Starts the core loop with the given Xray config JSON. */
    fun startCoreLoop(configJson: String): Boolean {
        // These three early exits return false without any UI broadcast or Crashlytics report.
        val controller = coreController ?: return false
        if (controller.isRunning) return false
        val service = serviceRef?.get() ?: return false

        try {
            // The receiver is registered before the loop starts, so stop, state and delay commands
            // are handled as soon as the core runs.
            val filter = IntentFilter(VpnConstants.BROADCAST_ACTION_SERVICE)
            // Android 13 added the receiver-flag overload, and older versions keep the
            // two-argument call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                service.registerReceiver(mMsgReceiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                service.registerReceiver(mMsgReceiver, filter)
            }
        } catch (e: Exception) {
            Log.e("PioneerVPN", "Failed to register broadcast receiver", e)
            return false
        }

        try {
            controller.startLoop(configJson, 0)
        } catch (e: Exception) {
            Log.e("PioneerVPN", "Failed to start Xray core", e)
            VpnCrashlytics.xrayStartFailed(e.message ?: "exception", e)
            VpnMessageUtil.sendMsg2UI(service, VpnConstants.MSG_STATE_START_FAILURE, e.message ?: "")
            return false
        }

        // A startLoop that returns without throwing is checked again, so the UI gets the success
        // message only when the core is up.
        if (!controller.isRunning) {
            Log.e("PioneerVPN", "Core failed to start (isRunning=false)")
            VpnCrashlytics.xrayStartFailed("isRunning=false after startLoop")
            VpnMessageUtil.sendMsg2UI(service, VpnConstants.MSG_STATE_START_FAILURE, "Core not running")
            return false
        }

        // 31: start success
        VpnMessageUtil.sendMsg2UI(service, VpnConstants.MSG_STATE_START_SUCCESS, "")
        return true
    }

    /** Stops the core loop and unregisters receiver. */
    fun stopCoreLoop() {
        val service = serviceRef?.get()
        // stopLoop runs only while the core is running, but the report, unregister and cancel
        // steps below still run, so stopping twice is tolerated.
        if (coreController?.isRunning == true) {
            try {
                coreController?.stopLoop()
            } catch (e: Exception) {
                Log.e("PioneerVPN", "Failed to stop Xray core", e)
                VpnCrashlytics.recordException("XrayCore", "stopLoop failed", e)
            }
        }
        if (service != null) {
            // 41: stop success
            VpnMessageUtil.sendMsg2UI(service, VpnConstants.MSG_STATE_STOP_SUCCESS, "")
            try {
                // unregisterReceiver throws when the receiver is not registered. Swallowing that
                // keeps a repeated stop, or a stop after a failed start, from crashing.
                service.unregisterReceiver(mMsgReceiver)
            } catch (_: Exception) { }
            VpnNotificationManager.cancel(service)
        }
    }

    /** Returns whether the core is currently running. */
    fun isRunning(): Boolean {
        return coreController?.isRunning == true
    }

    /**
     * Measures network delay via the core's built-in measureDelay.
     * @param url Target URL for delay measurement
     * @return Delay in milliseconds, or -1 if failed
     */
    fun measureDelay(url: String = VpnConstants.DELAY_TEST_URL): Long {
        // Every failure path returns -1. The receiver below turns any negative value into
        // "Failed".
        val controller = coreController ?: return -1L
        if (!controller.isRunning) return -1L
        return try {
            controller.measureDelay(url)
        } catch (e: Exception) {
            Log.e("PioneerVPN", "measureDelay failed", e)
            -1L
        }
    }

    /**
     * Queries traffic statistics from the core.
     * @param tag       outbound tag
     * @param direction traffic direction
     */
    fun queryStats(tag: String, direction: String): Long {
        // Returns 0 when there is no controller, which looks the same as zero traffic.
        return coreController?.queryStats(tag, direction) ?: 0L
    }

    /** Saves the Xray config JSON to MMKV. */
    fun saveConfigToMmkv(configJson: String) {
        // Multi-process mode lets a writer and a reader in different processes see the same stored
        // config. If the store cannot be opened, the write is silently skipped.
        MMKV.mmkvWithID(VpnConstants.MMKV_VPN_ID, MMKV.MULTI_PROCESS_MODE)
            ?.encode(VpnConstants.KEY_VPN_CONFIG_JSON, configJson)
    }

    /** Retrieves the Xray config JSON from MMKV. */
    fun getConfigFromMmkv(): String? {
        // Null when nothing was saved or the store cannot be opened.
        return MMKV.mmkvWithID(VpnConstants.MMKV_VPN_ID, MMKV.MULTI_PROCESS_MODE)
            ?.decodeString(VpnConstants.KEY_VPN_CONFIG_JSON)
    }

    /**
     * Copies each geo file from the APK assets into filesDir/xray_assets only when it is missing.
     * The directory path is returned even if an extraction failed.
     */
    private fun getAssetPath(context: Context): String {
        val dir = File(context.filesDir, "xray_assets")
        if (!dir.exists()) dir.mkdirs()
        val files = listOf("geoip.dat", "geosite.dat")
        for (file in files) {
            val f = File(dir, file)
            if (!f.exists()) {
                try {
                    context.assets.open(file).use { input ->
                        FileOutputStream(f).use { output ->
                            input.copyTo(output)
                        }
                    }
                } catch (e: Exception) {
                    // A partial copy goes, so the next start copies it again.
                    f.delete()
                    Log.e("PioneerVPN", "Failed to extract $file", e)
                }
            }
        }
        return dir.absolutePath
    }

    /** Callback for CoreController events (startup, shutdown, status). */
    class CoreCallback : CoreCallbackHandler {
        /**
         * Startup and status events are acknowledged with 0 and ignored.
         */
        override fun startup(): Long = 0
        /**
         * When the core shuts down by itself, this tears the VPN service down too, and returns -1
         * if that throws.
         */
        override fun shutdown(): Long {
            return try {
                val service = serviceRef?.get()
                if (service is PioneerVpnService) {
                    service.stopVpn()
                }
                0
            } catch (e: Exception) {
                Log.e("PioneerVPN", "CoreCallback.shutdown failed", e)
                -1
            }
        }
        override fun onEmitStatus(level: Long, status: String?): Long = 0
    }

    /** Receives commands from the UI via broadcast. */
    class ServiceMessageReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent?) {
            // A null intent gives null here, which matches no branch.
            when (intent?.getIntExtra("key", 0)) {
                // state query: reply 11 when running, 12 otherwise
                VpnConstants.MSG_REGISTER_CLIENT -> {
                    // The reply reflects isRunning at the moment the query arrives.
                    serviceRef?.get()?.let { service ->
                        val state = if (isRunning()) {
                            VpnConstants.MSG_STATE_RUNNING
                        } else {
                            VpnConstants.MSG_STATE_NOT_RUNNING
                        }
                        VpnMessageUtil.sendMsg2UI(service, state, "")
                    }
                }
                // stop request
                VpnConstants.MSG_STATE_STOP -> {
                    serviceRef?.get()?.let { service ->
                        if (service is PioneerVpnService) {
                            service.stopVpn()
                        }
                    }
                }
                // delay measurement, result reported with 61
                VpnConstants.MSG_MEASURE_DELAY -> {
                    // onReceive runs on the main thread and measureDelay blocks on network I/O, so
                    // the measurement moves to the IO dispatcher.
                    CoroutineScope(Dispatchers.IO).launch {
                        serviceRef?.get()?.let { service ->
                            val time = measureDelay()
                            // A measured delay of 85 sends "85ms", while -1 sends "Failed".
                            val result = if (time >= 0) "${time}ms" else "Failed"
                            VpnMessageUtil.sendMsg2UI(service, VpnConstants.MSG_MEASURE_DELAY_SUCCESS, result)
                        }
                    }
                }
            }
        }
    }
}
