package com.obronex.koolcode2.interfaces;

/**
 * Receives the outcome of a data update, where false means it failed.
 */
public interface DatabaseUpdateListener {

    //We have either failed or updated data
    public void onUpdate(boolean success);
}
