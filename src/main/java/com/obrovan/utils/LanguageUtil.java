/*
 * Maps a Locale to the language code the app uses. Languages outside the supported set become
 * "en", and a few codes are then rewritten, such as "in" to "id" and "mzn" or "lrc" to "fa".
 * getLocaleList gives a short fixed list of locales.
 */
package com.obrovan.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageUtil {

    public static final LanguageUtil INSTANCE = new LanguageUtil();


    public final static Locale CHINESE = Locale.CHINESE;

    public final static Locale ENGLISH = Locale.ENGLISH;

    private LanguageUtil() {}

    /**
     * Holds both "in" and "id", so either spelling of Indonesian passes; "id" is kept as is and
     * "in" is rewritten to "id" below.
     */
    private static final HashSet<String> supportedLanguages = new HashSet<>(
            Arrays.asList(
                    "in", "jv", "su", "tr", "de", "ja", "fr", "en", "pt", "es",
                    "ar", "ko", "fa", "lrc", "mzn", "tg", "id", "th", "it",
                    "hi", "uk", "zh"
            )
    );

    public final Locale getCHINESE() {
        return CHINESE;
    }

    public final Locale getENGLISH() {
        return ENGLISH;
    }

    public final String getLocalLanguage(Locale locale) {
        String locallanguage = locale.getLanguage();
        Intrinsics.checkNotNullExpressionValue(locallanguage, "getLanguage(...)");

        String language = locallanguage.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(language, "toLowerCase(...)");


        // Example: a Locale with language "ru" is not in the set and returns "en".
        if (!supportedLanguages.contains(language)) {
            language = "en";
        }
        // The numbers are the hashCodes of "in", "uk", "lrc" and "mzn", each confirmed by equals:
        // "uk" becomes "ukr", and "de" matches none and is returned unchanged.
        int hashCode = language.hashCode();
        if (hashCode != 3365) {
            if (hashCode != 3734) {
                if (hashCode != 107421) {
                    if (hashCode == 108641 && language.equals("mzn")) {
                        language = "fa";
                    }
                } else if (language.equals("lrc")) {
                    language = "fa";
                }
            } else if (language.equals("uk")) {
                language = "ukr";
            }
        } else if (language.equals("in")) {
            language = "id";
        }
        return language;
    }

    public final ArrayList<Locale> getLocaleList() {
        ArrayList<Locale> arrayList = new ArrayList<>();
        // Index 0 holds null, so callers must handle a null entry.
        arrayList.add(null);
        arrayList.add(Locale.CHINESE);
        arrayList.add(Locale.ENGLISH);
        return arrayList;
    }
}
