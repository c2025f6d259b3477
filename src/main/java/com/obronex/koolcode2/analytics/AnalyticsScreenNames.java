/*
 * Holds the fixed screen-name strings, grouped into main menu, controller, controller detail and
 * other screens, for use as labels in screen-view tracking.
 */
package com.obronex.koolcode2.analytics;

/**
 * Class that contains all screen names for the application
 */

public class AnalyticsScreenNames {

    // Main menu fragments
    public static final String MENU_SCAN_CONTROLLER = "Scan Controller";
    public static final String MENU_SEARCH_CONTROLLER = "Search Controller";
    public static final String MENU_TRANSLATE = "Translate (Generic)";
    /**
     * Unlike the other names it ends with a space, so appending a suffix such as "A" gives "Search
     * Controller - Family A".
     */
    public static final String SEARCH_CONTROLLER_FAMILY_BASE = "Search Controller - Family ";
    /**
     * A complete name on its own, not a base that takes a suffix.
     */
    public static final String SEARCH_CONTROLLER_FAMILY_OTHER = "Search Controller - More";

    // Controller fragments
    public static final String CONTROLLER_INFO = "Controller Info";
    public static final String CONTROLLER_ALARM = "Controller Alarm";
    public static final String CONTROLLER_PARAMETERS = "Controller Parameters";
    public static final String CONTROLLER_HOWTO = "Controller HowTo";
    /**
     * Distinguishes the per-controller translate screen from MENU_TRANSLATE, which is labelled
     * generic.
     */
    public static final String CONTROLLER_TRANSLATE = "Controller Translate (Specific Controller)";

    // Controller details fragments
    public static final String CONTROLLER_ALARM_DETAILS = "Controller Alarm Info";
    public static final String CONTROLLER_PARAMETER_APPLICATION = "Controller Parameter Group";
    public static final String CONTROLLER_PARAMETER_DETAILS = "Controller Parameter Info";
    public static final String CONTROLLER_TRANSLATE_DETAILS = "Controller Translate Info";

    // Other fragments
    public static final String MENU_TRANSLATE_SELECT = "Generic code translate - select";
}
