package com.obronex.koolcode2.analytics;

/**
 * Class that defines all types of actions of an event
 */

public class EventAction {

    // Type of action performed on Scan Controller screen
    public static final String scannedController = "Scanned Controller";
    // Type of action performed on Search Controller screen
    public static final String selectedController = "Selected Controller";
}
