/*
 * Callback for when a function is chosen, identified by its id.
 */
package com.obronex.koolcode2.interfaces;

public interface OnFunctionClickedListener {

    public void onFunctionClicked(int function_id);
}
