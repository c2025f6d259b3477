/*
 * Callback for when a status is chosen, identified by its id.
 */
package com.obronex.koolcode2.interfaces;

public interface OnStatusClickedListener {
    public void onStatusClicked(int status_id);
}
