/*
 * Kotlin-style one-argument predicate that is true once a weak ImageView reference has been
 * cleared, shared as a single stateless instance.
 */
package com.obrovan.utils;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ClearedImageRefPredicate extends Lambda<Boolean> implements Function1<WeakReference<ImageView>, Boolean> {
    public static final ClearedImageRefPredicate INSTANCE = new ClearedImageRefPredicate();

    public ClearedImageRefPredicate() {
        super(1);
    }

    @Override
    public final Boolean invoke(WeakReference<ImageView> weakReference) {
        Intrinsics.checkNotNullParameter(weakReference, "it");
        ImageView imageView = weakReference.get();
        // A collected ImageView gives true; a null reference itself fails the parameter check
        // first.
        return (imageView == null);
    }
}
