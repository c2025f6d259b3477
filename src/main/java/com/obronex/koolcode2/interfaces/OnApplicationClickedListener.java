/*
 * Callback for when an application is chosen, with its id and title.
 */
package com.obronex.koolcode2.interfaces;

public interface OnApplicationClickedListener {
    public void onApplicationClicked(int application_id, CharSequence title);
}
