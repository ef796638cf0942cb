package com.obrovan.utils;

import com.tencent.mmkv.MMKV;

import unnamed.bi0;
import unnamed.k60;

final class StorageFactory extends bi0<MMKV> implements k60<MMKV> {
    public static final StorageFactory INSTANCE = new StorageFactory();

    public StorageFactory() {
        // Arity 0 matches the no-argument invoke.
        super(0);
    }

    @Override
    public final MMKV invoke() {
        // Store id matches UPDATE_STATE_ID; mode 2 is passed straight to MMKV.
        return MMKV.mmkvWithID("update_state", 2);
    }
}
