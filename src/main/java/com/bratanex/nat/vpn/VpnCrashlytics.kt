package com.bratanex.nat.vpn

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

object VpnCrashlytics {

    /**
     * getInstance throws when Firebase is not initialised in this process. Returning null turns
     * every report into a no-op instead of a crash.
     */
    private fun getCrashlytics(): FirebaseCrashlytics? {
        return try {
            FirebaseCrashlytics.getInstance()
        } catch (e: Exception) {
            null
        }
    }

    /** Record a non-fatal exception using a custom message. */
    fun recordException(tag: String, message: String, throwable: Throwable? = null) {
        // With no Crashlytics instance the method returns here, so the logcat line below is
        // skipped too.
        val c = getCrashlytics() ?: return
        c.log("[$tag] $message")
        // Without a throwable, an Exception carrying the same tagged text is recorded instead, so
        // the report still has a message and stack trace.
        c.recordException(throwable ?: Exception("[$tag] $message"))
        Log.e("PioneerVPN", "[$tag] $message", throwable)
    }

    /** Record a timeout as a non-fatal exception. */
    fun connectionTimeout(phase: String, durationMs: Long) {
        // The component key is set before recording so that this report carries it. It stays set
        // until the next setKey call overwrites it.
        setKey("vpn_component", "timeout")
        recordException("Timeout", "$phase timed out after ${durationMs}ms")
    }

    /** Record a Xray start failure as a non-fatal exception. */
    fun xrayStartFailed(reason: String, exception: Throwable? = null) {
        setKey("vpn_component", "xray")
        recordException("XrayCore", "Start failed: $reason", exception)
    }

    /** Record a tun2socks start failure as a non-fatal exception. */
    fun tun2socksStartFailed(throwable: Throwable) {
        setKey("vpn_component", "tun2socks")
        recordException("Tun2Socks", "hev-socks5-tunnel start failed", throwable)
    }

    /** Record a config build failure. */
    fun configBuildFailed(throwable: Throwable) {
        setKey("vpn_component", "config")
        recordException("ConfigBuilder", "Failed to build Xray config", throwable)
    }

    /** Record a TUN device failure. */
    fun tunDeviceFailed(reason: String, exception: Throwable? = null) {
        setKey("vpn_component", "tun")
        recordException("TunDevice", "TUN setup failed: $reason", exception)
    }

    /** Record a health check failure as a non-fatal exception. */
    fun healthCheckFailed(reason: String) {
        setKey("vpn_component", "healthcheck")
        recordException("HealthCheck", "Health check failed: $reason")
    }

    /** Add a custom log breadcrumb. */
    fun log(message: String) {
        getCrashlytics()?.log(message)
    }

    /** Set a custom key-value pair. */
    fun setKey(key: String, value: String) {
        getCrashlytics()?.setCustomKey(key, value)
    }
}
