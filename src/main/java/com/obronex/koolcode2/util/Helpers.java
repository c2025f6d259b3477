package com.obronex.koolcode2.util;

import android.app.Activity;
import android.content.Intent;

public class Helpers {

    /**
     * The controller whose statuses and functions ElementSearchProvider suggests.
     */
    private static int sSuggestionControllerId;

    public static void setSuggestionControllerId(int controllerId) {
        sSuggestionControllerId = controllerId;
    }

    public static int getSuggestionControllerId() {
        return sSuggestionControllerId;
    }

    /**
     * Relaunches the app from its launcher in a new task and ends the given activity.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
