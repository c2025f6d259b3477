/*
 * Wraps the app's default SharedPreferences, taken from the application object in the constructor,
 * with typed get and put methods keyed by name. Each put opens an editor, stores one value and
 * calls apply, all while holding the lock on mTempSyncObject. Puts made through the same instance
 * from different threads therefore run one at a time. Gets read directly without taking the lock.
 */
package com.obronex.koolcode2.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obronex.koolcode2.KoolCodeApp;

public class SharedPreferenceUtils {

    SharedPreferences mSharedPreferences;

    /**
     * One-element array used only as the lock for the put methods. Each instance has its own, so
     * two instances do not lock each other out.
     */
    Object[] mTempSyncObject = new Object[1];

    public SharedPreferenceUtils(){
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(KoolCodeApp.getKoolCodeApp());
    }

    public void putStringValue(String name, String value){
        SharedPreferences.Editor editor = null;
        synchronized (mTempSyncObject) {
            editor = mSharedPreferences.edit();
            editor.putString(name, value);
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a get right after this returns the new value.
            editor.apply();
        }
    }

    public void putIntValue(String name, int value){
        SharedPreferences.Editor editor = null;
        synchronized (mTempSyncObject) {
            editor = mSharedPreferences.edit();
            editor.putInt(name, value);
            editor.apply();
        }
    }

    public void putFloatValue(String name, float value){
        SharedPreferences.Editor editor = null;
        synchronized (mTempSyncObject) {
            editor = mSharedPreferences.edit();
            editor.putFloat(name, value);
            editor.apply();
        }
    }

    public void putLongValue(String name, long value){
        SharedPreferences.Editor editor = null;
        synchronized (mTempSyncObject) {
            editor = mSharedPreferences.edit();
            editor.putLong(name, value);
            editor.apply();
        }
    }

    public void putBooleanValue(String name, boolean value){
        SharedPreferences.Editor editor = null;
        synchronized (mTempSyncObject) {
            editor = mSharedPreferences.edit();
            editor.putBoolean(name, value);
            editor.apply();
        }
    }

    public String getStringValue(String name, String defaultValue){
        // Returns defaultValue when the key is absent. A key stored with another type makes the
        // SharedPreferences getter throw ClassCastException.
        return mSharedPreferences.getString(name, defaultValue);
    }

    public boolean getBooleanValue(String name, boolean defaultValue){
        return mSharedPreferences.getBoolean(name, defaultValue);
    }

    public int getIntValue(String name, int defaultValue){
        return mSharedPreferences.getInt(name, defaultValue);
    }

    public long getLongValue(String name, long defaultValue){
        return mSharedPreferences.getLong(name, defaultValue);
    }

    public float getFloatValue(String name, float defaultValue){
        return mSharedPreferences.getFloat(name, defaultValue);
    }
}
