/*
 * String keys for a key-value store, shared so readers and writers use the same spelling.
 */
package com.obrovan.utils;

public final class MmKvKey {

    public static final MmKvKey INSTANCE = new MmKvKey();

    private MmKvKey() {}

    /**
     * Changing a value makes data already saved under the old string unreachable.
     */
    public static final String DOMAINS = "DOMAINS";

    public static final String Debug_DOMAINS = "Debug_DOMAINS";

    public static final String CONFIG_DATA = "CONFIG_DATA";

    public static final String KEY_CONNECT_START_TIME = "KEY_CONNECT_START_TIME";

    public static final String KEY_CONNECT_DURATION_TIME = "KEY_CONNECT_DURATION_TIME";

    public static final String DEVICE_ID = "DEVICE_ID";

    public static final String AGREE_ONE_KEY_PROTOCOL = "AGREE_ONE_KEY_PROTOCOL";

    public static final String NEED_UPDATE_USER_INFO = "NEED_UPDATE_USER_INFO";

    public static final String LOGIN_OUT = "LOGIN_OUT";


}
