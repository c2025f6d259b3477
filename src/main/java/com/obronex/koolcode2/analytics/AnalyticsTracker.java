package com.obronex.koolcode2.analytics;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Class which handles event and screen tracking
 */

public class AnalyticsTracker {
    /**
     * Shared instance, assigned only by initializeTracker and read by getInstance.
     */
    private static AnalyticsTracker analyticsTracker;
    private Tracker tracker;

    /**
     * Variable which is used to send ID of the screen name.
     */
    public static final String ANALYTICS_SCREEN_NAME_ID = "ANALYTICS_SCREEN_NAME_ID";

    public AnalyticsTracker(Context context){
        // Each construction builds a new AnalyticsConfiguration, which reapplies the dispatch
        // period and log level.
        tracker = new AnalyticsConfiguration(context).getConfiguration().newTracker("UA-XXXXXXXX-X");
        // Advertising id, automatic activity screens and uncaught exceptions are not reported, so
        // hits are sent only through trackEvent and trackScreenView.
        tracker.enableAdvertisingIdCollection(false);
        tracker.enableAutoActivityTracking(false);
        tracker.enableExceptionReporting(false);
    }

    /**
     * Method which must be called once to initialize the tracker.
     * All other calls to get a tracker need to use method getInstance()
     */
    public static AnalyticsTracker initializeTracker(Context context){
        // Only the context of the first call is used; later calls return the existing tracker and
        // ignore their context.
        if(analyticsTracker == null){
            analyticsTracker = new AnalyticsTracker(context);
        }
        return analyticsTracker;
    }

    /**
     * Method which is used to get an instance of the AnalyticsTracker class.
     * @NOTE: method initializeTracker must be called first
     */
    public static AnalyticsTracker getInstance(){
        if(analyticsTracker != null){
            return analyticsTracker;
        }else{
            throw new RuntimeException("initializeTracker() must have been called before trying to get an instance of AnalyticsTracker");
        }
    }

    public void trackEvent(String category, String action, String label){
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    public void trackScreenView(String screen){
        // The screen name stays set on the tracker, so later hits from it also carry this name
        // until it is set again.
        tracker.setScreenName(screen);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
