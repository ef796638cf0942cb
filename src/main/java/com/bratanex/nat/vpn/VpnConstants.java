/*
 * Gathers the constants shared by the VPN code: integer message codes, a log tag, notification
 * ids, storage and broadcast keys, DNS servers and tunnel addressing. Every member is static, and
 * INSTANCE holds no state.
 */
package com.bratanex.nat.vpn;

public final class VpnConstants {
    @org.jetbrains.annotations.NotNull()
    public static final com.bratanex.nat.vpn.VpnConstants INSTANCE = new VpnConstants();
    public static final int MSG_REGISTER_CLIENT = 1;
    public static final int MSG_STATE_START = 3;
    public static final int MSG_STATE_STOP = 4;
    public static final int MSG_STATE_RUNNING = 11;
    public static final int MSG_STATE_NOT_RUNNING = 12;
    /**
     * Result codes are the request code times ten plus a digit: START 3 gives 31 and 32, STOP 4
     * gives 41, and MEASURE_DELAY 6 gives 61.
     */
    public static final int MSG_STATE_START_SUCCESS = 31;
    public static final int MSG_STATE_START_FAILURE = 32;
    public static final int MSG_STATE_STOP_SUCCESS = 41;
    public static final int MSG_MEASURE_DELAY = 6;
    public static final int MSG_MEASURE_DELAY_SUCCESS = 61;
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String TAG = "PioneerVPN";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String NOTIFICATION_CHANNEL_ID = "pioneer_vpn_channel";
    /**
     * Reusing this id for a later notification replaces the earlier one instead of adding a
     * second.
     */
    public static final int NOTIFICATION_ID = 1984;
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String MMKV_VPN_ID = "PIONEER_VPN";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String KEY_VPN_RUNNING = "vpn_running";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String BROADCAST_ACTION_ACTIVITY = "com.bratanex.nat.action.vpn.activity";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String BROADCAST_ACTION_SERVICE = "com.bratanex.nat.action.vpn.service";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String KEY_VPN_CONFIG_JSON = "vpn_config_json";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String TUN_IPV4_CLIENT = "26.26.26.1";
    /**
     * HevTunnelBridge writes its own literal copies of the MTU, SOCKS port and loopback address,
     * so its tunnel file does not follow edits here.
     */
    public static final int VPN_MTU = 1500;
    public static final int SOCKS_PORT = 10808;
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String LOOPBACK = "127.0.0.1";
    /**
     * A prefix of 30 leaves 32 - 30 = 2 host bits, which is four addresses.
     */
    public static final int TUN_NETMASK_PREFIX = 30;
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String DNS_VPN = "1.1.1.1";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String DNS_DOMESTIC = "223.5.5.5";
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String DELAY_TEST_URL = "https://www.google.com/generate_204";
    /**
     * Must stay inside the /30 that contains TUN_IPV4_CLIENT.
     */
    @org.jetbrains.annotations.NotNull()
    public static final java.lang.String TUN_IPV4_ROUTER = "26.26.26.2";
    
    private VpnConstants() {
        super();
    }
}
