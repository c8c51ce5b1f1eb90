/*
 * Checks ConvertUnit's byte-size strings and labels, which use 1024-based units, along with its
 * power-of-two snapping for single memory modules and its percentage format. Output depends on the
 * default locale, which is fixed to US before any test runs.
 */
package com.ibm.sysmgt.guis.guitools;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConvertUnitTest {

    static final long KB = 1024, MB = 1024 * KB, GB = 1024 * MB, TB = 1024 * GB;

    @BeforeClass
    public static void english() {
        // ConvertUnit keeps the separator and formatters of the locale of its first call
        Locale.setDefault(Locale.US);
    }

    /**
     * 1536 bytes shows as 1.50 kb. GB + GB/20, about 1.05 gb, and 12.5 mb come out as whole units:
     * the fraction is dropped, not rounded up.
     */
    @Test
    public void unitStringsTruncateToTwoFractionDigits() {
        assertEquals("500 bytes", ConvertUnit.getBytesProperUnitString(500));
        assertEquals("1.50 kb", ConvertUnit.getBytesProperUnitString(1536));
        assertEquals("1 gb", ConvertUnit.getBytesProperUnitString(GB + GB / 20));
        assertEquals("12 mb", ConvertUnit.getBytesProperUnitString(12 * MB + MB / 2));
        assertEquals("3 tb", ConvertUnit.getBytesProperUnitString(3 * TB));
    }

    /**
     * With two fraction digits asked for, exactly 2048 bytes prints as 2 kb, without .00.
     */
    @Test
    public void fractionFormatKeepsWholeMultiplesWhole() {
        assertEquals("1.50 kb", ConvertUnit.getBytesProperUnitStringWithFraction(1536, 2));
        assertEquals("2 kb", ConvertUnit.getBytesProperUnitStringWithFraction(2048, 2));
    }

    /**
     * These sizes snap down to a power of two: 3 gb gives 2 gb, and 700 mb gives 512 mb.
     * getProperIntforSingleMemory returns just the 512, in the chosen unit. Zero reports 1 bytes.
     */
    @Test
    public void singleMemorySnapsToNearestPowerOfTwo() {
        assertEquals("2 gb", ConvertUnit.getBytesProperUnitStringforSingleMemory(3 * GB));
        assertEquals("512 mb", ConvertUnit.getBytesProperUnitStringforSingleMemory(700 * MB));
        assertEquals("1 bytes", ConvertUnit.getBytesProperUnitStringforSingleMemory(0));
        assertEquals(2 * GB, ConvertUnit.getProperFigure(3 * GB));
        assertEquals(512, ConvertUnit.getProperIntforSingleMemory(700 * MB));
    }

    /**
     * getBytesProperUnit gives only the label: exactly 1024 bytes is already kb, and 500 stays
     * bytes. 0.25 formats as 25% with no fraction digits.
     */
    @Test
    public void labelsAndPercent() {
        assertEquals("gb", ConvertUnit.getBytesProperUnit(2 * GB));
        assertEquals("kb", ConvertUnit.getBytesProperUnit(KB));
        assertEquals("bytes", ConvertUnit.getBytesProperUnit(500));
        assertEquals("tb", ConvertUnit.getUnitsLabel("tb"));
        assertEquals("25%", ConvertUnit.formatPercentage(0.25));
    }
}
