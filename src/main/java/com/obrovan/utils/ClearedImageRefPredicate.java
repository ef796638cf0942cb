package com.obrovan.utils;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

import unnamed.ag0;
import unnamed.bi0;
import unnamed.m60;

/**
 * Removal predicate: true marks a reference whose ImageView has been collected.
 */
final class ClearedImageRefPredicate extends bi0<Boolean> implements m60<WeakReference<ImageView>, Boolean> {
    public static final ClearedImageRefPredicate INSTANCE = new ClearedImageRefPredicate();

    public ClearedImageRefPredicate() {
        // Arity 1 matches the single-argument invoke.
        super(1);
    }

    @Override
    public final Boolean invoke(WeakReference<ImageView> weakReference) {
        ag0.f(weakReference, "it");
        ImageView imageView = weakReference.get();
        return (imageView == null);
    }
}
