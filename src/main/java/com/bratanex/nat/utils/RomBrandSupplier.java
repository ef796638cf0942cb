package com.bratanex.nat.utils;

import android.os.Build;

import java.util.Locale;

import unnamed.eo1;
import unnamed.lm0;
import unnamed.r90;
import unnamed.xj0;

/**
 * Supplies the device brand as the lowercased, trimmed manufacturer name.
 */
final class RomBrandSupplier extends lm0<String> implements r90<String> {
    public static final RomBrandSupplier INSTANCE = new RomBrandSupplier();

    public RomBrandSupplier() {
        super(0);
    }

    @Override
    public final String invoke() {
        String mfr = Build.MANUFACTURER;
        xj0.e(mfr, "MANUFACTURER");
        // Locale.ROOT keeps the lowercasing independent of the device language, so brand matches
        // stay stable.
        String lower = mfr.toLowerCase(Locale.ROOT);
        xj0.e(lower, "toLowerCase(...)");
        return eo1.B0(lower).toString();
    }
}
