package com.obronex.koolcode2.analytics;

/**
 * Class that defines all categories of an event
 */

public class EventCategory {

    // Scan Controller screen name
    public static final String scanController = "Scan Controller";
    // Search Controller screen name
    public static final String searchController = "Search Controller";

}
