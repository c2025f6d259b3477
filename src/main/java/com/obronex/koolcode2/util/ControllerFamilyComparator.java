/*
 * Orders controller family names by a fixed priority: EKC, AK-CC, AK-PC, ERC and AK-RC come first
 * in that order, other names follow alphabetically, and AppConstants.OTHER_FAMILY_NAME comes last.
 */
package com.obronex.koolcode2.util;

import com.obronex.koolcode2.constants.AppConstants;

import java.util.Comparator;

public class ControllerFamilyComparator implements Comparator<String> {
    @Override
    public int compare(String obj1, String obj2) {
        // Equal names are equal whatever their family.
        if (obj1.equals(obj2))
            return 0;
        // Checked before the fixed names, so OTHER_FAMILY_NAME sorts after even EKC.
        if (obj1.equals(AppConstants.OTHER_FAMILY_NAME))
            return 1;
        if (obj2.equals(AppConstants.OTHER_FAMILY_NAME))
            return -1;
        if (obj1.equals("EKC"))
            return -1;
        if (obj2.equals("EKC"))
            return 1;
        if (obj1.equals("AK-CC"))
            return -1;
        if (obj2.equals("AK-CC"))
            return 1;
        if (obj1.equals("AK-PC"))
            return -1;
        if (obj2.equals("AK-PC"))
            return 1;
        if (obj1.equals("ERC"))
            return -1;
        if (obj2.equals("ERC"))
            return 1;
        if (obj1.equals("AK-RC"))
            return -1;
        if (obj2.equals("AK-RC"))
            return 1;
        // Names outside the list use String.compareTo, which is case-sensitive, so "ABC" sorts
        // before "abc".
        return obj1.compareTo(obj2);
    }
}
