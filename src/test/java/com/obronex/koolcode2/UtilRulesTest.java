/*
 * Pins down rules of three utility classes: the family sort order, parsing of request dates and
 * elapsed hours, and string checks that treat null as empty.
 */
package com.obronex.koolcode2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obronex.koolcode2.util.ControllerFamilyComparator;
import com.obronex.koolcode2.util.DateTimeUtils;
import com.obronex.koolcode2.util.StringUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UtilRulesTest {

    @Test
    public void familiesSortListedOnesFirstThenAlphabeticallyWithOtherLast() {
        List<String> families = new ArrayList<>(Arrays.asList("Zeta", "Other", "AK-RC", "ERC", "Alpha", "AK-PC", "AK-CC", "EKC"));
        families.sort(new ControllerFamilyComparator());
        // Families on the fixed list come first in list order (EKC, AK-CC, AK-PC, ERC, AK-RC),
        // then unlisted names alphabetically (Alpha, Zeta), and Other always last.
        assertEquals(Arrays.asList("EKC", "AK-CC", "AK-PC", "ERC", "AK-RC", "Alpha", "Zeta", "Other"), families);
        assertEquals(0, new ControllerFamilyComparator().compare("Other", "Other"));
    }

    @Test
    public void requestDatesAndElapsedHours() {
        assertTrue(DateTimeUtils.isValidRequestDate("2018-04-15 00:00:00"));
        // Surrounding spaces are accepted, so the date is checked after trimming.
        assertTrue(DateTimeUtils.isValidRequestDate(" 2026-12-17 15:30:00 "));
        assertFalse(DateTimeUtils.isValidRequestDate("yesterday"));
        assertFalse(DateTimeUtils.isValidRequestDate(null));
        // A zero start time yields 0 rather than the hours since the epoch.
        assertEquals(0, DateTimeUtils.getElapsedHour(0));
        // Ninety minutes gives 1, so elapsed hours are whole hours rounded down.
        assertEquals(1, DateTimeUtils.getElapsedHour(System.currentTimeMillis() - 90 * 60 * 1000));
    }

    @Test
    public void stringChecksTreatNullAsEmpty() {
        assertTrue(StringUtils.isEmptyString(null));
        assertTrue(StringUtils.isEmptyString(""));
        // A string of one space counts as non-empty, so there is no trimming here.
        assertTrue(StringUtils.isNonEmptyString(" "));
        // Null and the empty string compare as equal.
        assertTrue(StringUtils.equalIgnoreCase(null, ""));
        assertTrue(StringUtils.equalIgnoreCase("EN", "en"));
        assertFalse(StringUtils.equalIgnoreCase("en", "de"));
        assertEquals("", StringUtils.getNonNullString(null));
    }
}
