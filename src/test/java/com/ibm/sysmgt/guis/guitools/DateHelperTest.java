/*
 * Tests DateHelper's conversions between CIM datetime strings, element arrays, Dates and short
 * locale dates, and its date and integer checks. A CIM string is digits, a six-digit fraction and
 * a signed three-digit minute offset. The US locale is set once for the class. The tests that
 * change the locale or the default time zone restore them in finally blocks, so later tests still
 * see the US short format.
 */
package com.ibm.sysmgt.guis.guitools;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

public class DateHelperTest {

    @BeforeClass
    public static void english() {
        Locale.setDefault(Locale.US);
    }

    @Test
    public void cimDateElementsRoundTrip() {
        // Element order is day, month counted from 0, year, hour, minute, second, then the offset
        // in minutes. So month 0 prints as 01, and -60 prints as -060.
        int[] parts = { 5, 0, 2024, 13, 7, 9, -60 };
        assertEquals("20240105130709.000000-060", DateHelper.toCimDate(parts));
        assertArrayEquals(parts, DateHelper.parseCimDateElements("20240105130709.000000-060"));
        // A string too short to parse gives day 0, month 12, year 1900 and zeros.
        assertArrayEquals(new int[] { 0, 12, 1900, 0, 0, 0, 0 }, DateHelper.parseCimDateElements("2024"));
    }

    /**
     * The offset is subtracted to reach UTC: 13:07 at +060 is 12:07 UTC, and at -060 it is 14:07
     * on the same day.
     */
    @Test
    public void parseCimDateAppliesTheOffset() {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTime(DateHelper.parseCimDate("20240105130709.000000+060"));
        assertEquals(12, utc.get(Calendar.HOUR_OF_DAY));
        utc.setTime(DateHelper.parseCimDate("20240105130709.000000-060"));
        assertEquals(14, utc.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, utc.get(Calendar.DAY_OF_MONTH));
        // the offset already holds daylight saving time
        utc.setTime(DateHelper.parseCimDate("20240705120000.000000-420"));
        assertEquals(19, utc.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * With the default zone set to UTC, a Date's offset prints as +000, padded to three digits.
     */
    @Test
    public void dateToCimDatePadsTheOffset() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("20240105130709.000000+000",
                    DateHelper.toCimDate(DateHelper.parseCimDate("20240105130709.000000+000")));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Short dates use the US M/d/yy form, and a parsed short date starts at midnight. Only the
     * prefix is checked because the offset follows the default zone. Text that is not a date gives
     * null.
     */
    @Test
    public void shortDatesAndCimDates() {
        assertEquals("1/5/24", DateHelper.CimDatetoString("20240105130709.000000+000"));
        assertTrue(DateHelper.StringtoCimDate("1/5/24").startsWith("20240105000000.000000"));
        assertNull(DateHelper.StringtoCimDate("soon"));
    }

    /**
     * Two-digit years 21, 24 and 75 are all accepted, while month 13 and a date without a year are
     * not. A range is valid when the start is not after the end, the same day included. An
     * unparsable start fails the range.
     */
    @Test
    public void dateChecks() {
        assertTrue(DateHelper.IsValidDate("1/5/21"));
        assertTrue(DateHelper.IsValidDate("1/5/24"));
        assertTrue(DateHelper.IsValidDate("1/5/75"));
        assertFalse(DateHelper.IsValidDate("13/5/21"));
        assertFalse(DateHelper.IsValidDate("1/5"));
        assertTrue(DateHelper.isValidDateRange("1/5/24", "1/5/24"));
        assertFalse(DateHelper.isValidDateRange("2/5/24", "1/5/24"));
        assertFalse(DateHelper.isValidDateRange("x", "1/5/24"));
        // Japanese short dates put the year first
        Locale.setDefault(Locale.JAPAN);
        try {
            assertTrue(DateHelper.isValidDateRange("2023/12/31", "2024/01/05"));
            assertFalse(DateHelper.isValidDateRange("2024/01/05", "2023/12/31"));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    /**
     * date receives -1, then the index of each slash, then the length: for "1/2/3" that is -1, 1,
     * 3, 5. An empty part, a missing part or a fourth part is rejected.
     */
    @Test
    public void dateFormatNeedsTwoInnerSlashes() {
        int[] date = new int[4];
        assertTrue(DateHelper.isValidDateFormat("1/2/3", date));
        assertArrayEquals(new int[] { -1, 1, 3, 5 }, date);
        assertFalse(DateHelper.isValidDateFormat("/1/2", new int[4]));
        assertFalse(DateHelper.isValidDateFormat("1/2/", new int[4]));
        assertFalse(DateHelper.isValidDateFormat("1//2", new int[4]));
        assertFalse(DateHelper.isValidDateFormat("1/2", new int[4]));
        assertFalse(DateHelper.isValidDateFormat("1/2/3/4", new int[4]));
    }

    /**
     * IsValidInt accepts leading zeros but no sign. The bounded form includes 10 and is false when
     * min exceeds max. toInteger reads the first two characters of "12x" as 12.
     */
    @Test
    public void integerChecks() {
        assertTrue(DateHelper.IsValidInt("0123"));
        assertFalse(DateHelper.IsValidInt("-1"));
        assertTrue(DateHelper.IsValidInt("10", 1, 10));
        assertFalse(DateHelper.IsValidInt("11", 1, 10));
        assertFalse(DateHelper.IsValidInt("5", 10, 1));
        assertEquals(12, DateHelper.toInteger("12x".toCharArray(), 2));
    }
}
