/*
 * Checks that LanguageUtil maps its own CHINESE constant back to the language code "zh".
 */
package com.obrovan.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LanguageUtilTest {
    @Test
    public void theChineseThisClassOffersStaysChinese() {
        LanguageUtil languages = LanguageUtil.INSTANCE;
        assertEquals("zh", languages.getLocalLanguage(languages.getCHINESE()));
    }
}
