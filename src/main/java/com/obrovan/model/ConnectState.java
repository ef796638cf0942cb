package com.obrovan.model;

import unnamed.EnumUtils;
import unnamed.EnumEntries;

public enum ConnectState {
    DISCONNECT, CONNECTED, CONNECTING, DISCONNECTING, NoNe;
    
    /**
     * Built once from values(), so it follows declaration order.
     */
    private static final EnumEntries<ConnectState> entries = EnumUtils.enumEntries(values());

    public static EnumEntries<ConnectState> getEntries() {
        return entries;
    }
}
