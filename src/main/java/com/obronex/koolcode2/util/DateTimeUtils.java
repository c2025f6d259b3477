/*
 * Small date helpers: one checks that a string parses with the request date format, and one gives
 * the whole hours since an epoch-millisecond timestamp.
 */
package com.obronex.koolcode2.util;

import com.obronex.koolcode2.constants.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {

    public static boolean isValidRequestDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(AppConstants.REQUEST_DATE_FORMAT);
        try {
            // parse needs only a matching prefix, so text after a valid date still passes. A null
            // date makes trim throw, which returns false.
            simpleDateFormat.parse(date.trim());
        } catch (ParseException | NullPointerException e) {
            return false;
        }
        return true;
    }

    public static long getElapsedHour(long startTime) {
        // get current time in milliseconds
        long currentTimeMillis = System.currentTimeMillis();
        // A start time of 0 gives 0. toHours truncates, so a difference of 5,399,999 ms gives 1.
        if (startTime != 0) {
            long diff = currentTimeMillis - startTime;
            return TimeUnit.MILLISECONDS.toHours(diff);
        }
        return 0;
    }

}
