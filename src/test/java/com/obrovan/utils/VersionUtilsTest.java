/*
 * Pins VersionUtils.needsUpdate, which is true only when its second version is newer than its
 * first: segments compare as numbers, and a v or V prefix or a missing trailing segment makes no
 * difference.
 */
package com.obrovan.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionUtilsTest {
    private final VersionUtils versions = VersionUtils.INSTANCE;

    @Test
    public void segmentsCompareAsNumbers() {
        // As text "100" sorts before "94", but as numbers 100 > 94, so an update is needed.
        assertTrue(versions.needsUpdate("1.0.94", "1.0.100"));
        assertFalse(versions.needsUpdate("1.0.100", "1.0.94"));
        assertFalse(versions.needsUpdate("1.0.94", "1.0.94"));
    }

    @Test
    public void prefixesAndMissingSegmentsAreIgnored() {
        assertTrue(versions.needsUpdate("v1.0", "V1.1"));
        assertFalse(versions.needsUpdate("V1.1", "1.1.0"));
        assertTrue(versions.needsUpdate("1.1", "V1.1.1"));
    }

    @Test
    public void aPreReleaseSuffixKeepsItsDigitsOutOfTheVersion() {
        assertTrue(versions.needsUpdate("1.2-beta3", "1.3"));
    }
}
