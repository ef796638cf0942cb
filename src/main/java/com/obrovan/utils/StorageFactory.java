/*
 * Zero-argument factory for the multi-process MMKV store holding update state. UpdateStateManager
 * hands it to a Kotlin lazy, so the store opens on first use rather than at class load.
 */
package com.obrovan.utils;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StorageFactory extends Lambda<MMKV> implements Function0<MMKV> {
    public static final StorageFactory INSTANCE = new StorageFactory();

    public StorageFactory() {
        super(0);
    }

    @Override
    public final MMKV invoke() {
        // Store id matches UPDATE_STATE_ID.
        return MMKV.mmkvWithID("update_state", MMKV.MULTI_PROCESS_MODE);
    }
}
