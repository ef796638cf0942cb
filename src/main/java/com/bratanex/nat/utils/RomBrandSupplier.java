/*
 * Supplies KeepAliveManager's lazy brand value: Build.MANUFACTURER lowercased and trimmed.
 */
package com.bratanex.nat.utils;

import android.os.Build;

import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class RomBrandSupplier extends Lambda<String> implements Function0<String> {
    public static final RomBrandSupplier INSTANCE = new RomBrandSupplier();

    public RomBrandSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        String mfr = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(mfr, "MANUFACTURER");
        // Locale.ROOT keeps lowercasing the same on every device locale, such as Turkish, where
        // "I" lowercases differently.
        String lower = mfr.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
        return StringsKt.trim(lower).toString();
    }
}
