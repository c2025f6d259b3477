/*
 * Tracks whether any of the app's activities is in front by registering itself for the
 * Application's activity lifecycle callbacks and reporting changes to one listener. Only pause and
 * resume matter. A resume marks the app foreground at once and cancels any pending check. A pause
 * schedules a check CHECK_DELAY ms later on backgroundHandler, and that check looks at the shared
 * flags when it runs. This keeps a switch between two of the app's own activities, where one
 * pauses and the next resumes, from showing up as background followed by foreground.
 */
package com.obronex.koolcode2.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class BackgroundManager implements Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = BackgroundManager.class.getSimpleName();
    /**
     * Lazily created shared instance. It is set by the first getInstance call and never cleared.
     */
    private static BackgroundManager backgroundManager;
    /**
     * Delay in milliseconds. For example, a pause at 0 ms and a resume at 300 ms cancels the
     * check, so no background is reported.
     */
    private static final int CHECK_DELAY = 500;
    /**
     * Starts false, so the first resumed activity triggers onForeground.
     */
    private boolean isForeground;
    /**
     * Set on pause and cleared on resume. The delayed check reads it to learn whether a resume
     * came in between.
     */
    private boolean isActivityPaused;
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the instance, so the
     * delayed checks run on that thread.
     */
    private Handler backgroundHandler = new Handler();
    private BackgroundListener mBackgroundListener;
    /**
     * The most recently posted check, kept so that a later pause or resume can cancel it and at
     * most one check waits at a time.
     */
    private Runnable backgroundCheckRunnable;

    private BackgroundManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The Application argument is used only on the first call. Later calls return the existing
     * instance and ignore the argument.
     */
    public static BackgroundManager getInstance(Application application) {
        if (backgroundManager == null) {
            backgroundManager = new BackgroundManager(application);
        }
        return backgroundManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        isActivityPaused = true;
        if (backgroundCheckRunnable != null) {
            backgroundHandler.removeCallbacks(backgroundCheckRunnable);
        }

        // only report background if no activity resumes within the delay
        backgroundHandler.postDelayed(backgroundCheckRunnable = new Runnable() {
            public void run() {
                // Both flags must hold. A resume before this runs clears isActivityPaused, and an
                // earlier background report has already cleared isForeground, so background is
                // reported only once per stay in the background.
                if (isForeground && isActivityPaused) {
                    isForeground = false;
                    Log.d(LOG_TAG, "went background");
                    if (mBackgroundListener != null) {
                        mBackgroundListener.onBackground();
                    }
                } else {
                    Log.d(LOG_TAG, "still foreground");
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isActivityPaused = false;
        // Read before isForeground is set, so onForeground fires only on the first resume or after
        // a background report.
        boolean wasBackground = !isForeground;
        isForeground = true;
        if (backgroundCheckRunnable != null) {
            backgroundHandler.removeCallbacks(backgroundCheckRunnable);
        }

        if (wasBackground) {
            Log.d(LOG_TAG, "went foreground");
            if (mBackgroundListener != null) {
                mBackgroundListener.onForeground();
            }
        } else {
            Log.d(LOG_TAG, "still foreground");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * Only one listener is kept, so each call replaces the previous listener.
     */
    public void addBackgroundListener(BackgroundListener backgroundListener) {
        mBackgroundListener = backgroundListener;
    }

    /**
     * Drops the listener if it is still the given one, so that a destroyed activity is not kept.
     */
    public void removeBackgroundListener(BackgroundListener backgroundListener) {
        if (mBackgroundListener == backgroundListener) {
            mBackgroundListener = null;
        }
    }

    public interface BackgroundListener {
        public void onBackground();

        public void onForeground();
    }
}
