/*
 * Stand-in for Google Analytics' logger: takes the level and logs nothing.
 */
package com.google.android.gms.analytics;

public class Logger {
    public void setLogLevel(int level) {
    }
}
