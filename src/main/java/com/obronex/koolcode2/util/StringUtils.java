package com.obronex.koolcode2.util;

/**
 * String utility class. Used to check for string for null or empty etc.
 */

public class StringUtils {

    public static boolean isEmptyString(String string) {
        return (string == null || string.length() == 0);
    }

    public static boolean isNonEmptyString(String string) {
        return !isEmptyString(string);
    }

    /**
     * null and "" compare as equal because both become "". For example, equalIgnoreCase(null, "")
     * is true.
     */
    public static boolean equalIgnoreCase(String str1, String str2) {
        return getNonNullString(str1).equalsIgnoreCase(getNonNullString(str2));
    }

    /**
     * null and "" both give "". Any other value is returned unchanged.
     */
    public static String getNonNullString(String value) {
        if (StringUtils.isEmptyString(value)) {
            value = "";
        }
        return value;
    }
}
