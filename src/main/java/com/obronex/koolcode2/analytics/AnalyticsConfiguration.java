/*
 * Gets the GoogleAnalytics instance for the given context and sets its dispatch period and log
 * level; getConfiguration returns the instance stored by the most recent construction.
 */
package com.obronex.koolcode2.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * Class which handles tracker initialisation
 */

public class AnalyticsConfiguration {

    /**
     * Static, so each new AnalyticsConfiguration overwrites the value that every instance returns.
     */
    private static GoogleAnalytics analytics;

    public AnalyticsConfiguration(Context context) {
        analytics = GoogleAnalytics.getInstance(context);
        analytics.setLocalDispatchPeriod( 1800 );
        analytics.getLogger().setLogLevel( 3 );
    }

    public GoogleAnalytics getConfiguration(){
        return analytics;
    }
}
