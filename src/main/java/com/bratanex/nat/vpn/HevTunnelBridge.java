/*
 * Starts and stops a native SOCKS5-to-TUN tunnel on the VPN interface through TProxyService's
 * static calls. start writes a fixed YAML config to the app's files directory, then passes its
 * path and the interface's file descriptor. isRunning records a successful start, so stop reaches
 * the native stop only after one and only once per true-to-false change. Failures inside the
 * native calls are logged and reported instead of thrown.
 */
package com.bratanex.nat.vpn;

import android.util.Log;

import com.v2ray.ang.service.TProxyService;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class HevTunnelBridge {
    @org.jetbrains.annotations.NotNull()
    public static final com.bratanex.nat.vpn.HevTunnelBridge INSTANCE = new HevTunnelBridge();
    private static final java.util.concurrent.atomic.AtomicBoolean isRunning = new java.util.concurrent.atomic.AtomicBoolean(false);
    
    private HevTunnelBridge() {
        super();
    }
    
    public final boolean start(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    android.os.ParcelFileDescriptor vpnInterface) {
        // Write the tunnel config to app storage, then start the native tunnel on the VPN fd
        java.lang.String config = buildTunnelConfig();
        File configFile = new File(context.getFilesDir(), "hev-socks5-tunnel.yaml");
        // Outside the try, so a failure to write the file is thrown to the caller instead of
        // returning false.
        FilesKt.writeText(configFile, config, Charsets.UTF_8);
        try {
            // getFd returns the int descriptor without giving up ownership; the
            // ParcelFileDescriptor stays with the caller.
            TProxyService.TProxyStartService(configFile.getAbsolutePath(), vpnInterface.getFd());
            // Set only after the native call returns without throwing; a failed start leaves the
            // flag as it was.
            isRunning.set(true);
            return true;
        } catch (Exception e) {
            Log.e(VpnConstants.TAG, "hev-socks5-tunnel start failed", e);
            VpnCrashlytics.INSTANCE.tun2socksStartFailed(e);
            return false;
        }
    }
    
    public final void stop() {
        // compareAndSet makes stop do nothing when not running and lets only one of several
        // concurrent callers reach the native stop; the flag clears first, so a failed stop still
        // counts as stopped.
        if (!isRunning.compareAndSet(true, false)) {
            return;
        }
        try {
            TProxyService.TProxyStopService();
        } catch (Exception e) {
            Log.e(VpnConstants.TAG, "hev-socks5-tunnel stop failed", e);
            VpnCrashlytics.INSTANCE.recordException("Tun2Socks", "stop failed", e);
        }
    }
    
    private final java.lang.String buildTunnelConfig() {
        // These values equal TUN_IPV4_CLIENT, VPN_MTU, LOOPBACK and SOCKS_PORT in VpnConstants but
        // are literals, so editing those constants does not change this file.
        return "tunnel:\n  mtu: 1500\n  ipv4: 26.26.26.1\nsocks5:\n  port: 10808\n  address: 127.0.0.1\n  udp: 'udp'\nmisc:\n  tcp-read-write-timeout: 300000\n  udp-read-write-timeout: 60000\n  log-level: warn\n";
    }
}
