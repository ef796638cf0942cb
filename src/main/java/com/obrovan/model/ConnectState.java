/*
 * Lists five connection states; entries is built once from values() and keeps their declaration
 * order as a Kotlin EnumEntries list.
 */
package com.obrovan.model;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum ConnectState {
    DISCONNECT, CONNECTED, CONNECTING, DISCONNECTING, NoNe;
    
    private static final EnumEntries<ConnectState> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ConnectState> getEntries() {
        return entries;
    }
}
