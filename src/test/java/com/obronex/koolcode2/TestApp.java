package com.obronex.koolcode2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;

import com.obronex.koolcode2.activity.ControllerMainActivity;
import com.obronex.koolcode2.constants.AppConstants;
import com.obronex.koolcode2.retrofit.KoolCodeApiClient;
import com.obronex.koolcode2.util.BackgroundManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Test helpers that play the host's part: static singletons outlive a Robolectric test, and
 * intents between activities are marshalled as a device does.
 */
public final class TestApp {

    private TestApp() {
    }

    /** Clears the app's static singletons that hold the previous test's application or server. */
    public static void resetStatics() {
        setStatic(BackgroundManager.class, "backgroundManager", null);
        setStatic(KoolCodeApiClient.class, "mClient", null);
    }

    /** Takes the device offline, so no screen starts a sync. */
    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) KoolCodeApp.getKoolCodeApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** An intent as the receiving activity sees it after it went through a Parcel. */
    public static Intent marshalled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(TestApp.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** Opens the controller screen as the launcher does. */
    public static ActivityController<ControllerMainActivity> openController(String type) {
        Intent intent = new Intent(KoolCodeApp.getKoolCodeApp(), ControllerMainActivity.class)
                .putExtra(AppConstants.CONTROLLER, KoolCodeApp.getKoolCodeApp().getDatabase().getControllerByType(type));
        ActivityController<ControllerMainActivity> controller =
                Robolectric.buildActivity(ControllerMainActivity.class, marshalled(intent)).setup();
        idle();
        return controller;
    }

    /** Delivers an intent to a running singleTop activity: paused, new intent, resumed. */
    public static <T extends android.app.Activity> void deliver(ActivityController<T> controller, Intent intent) {
        controller.pause().newIntent(intent).resume();
        idle();
    }

    /** Runs the main looper until the condition holds; calls on OkHttp's threads finish meanwhile. */
    public static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
