/*
 * Callback the search list fires with a clicked result's type and id.
 */
package com.obronex.koolcode2.interfaces;

import com.obronex.koolcode2.models.ListElementType;

public interface OnSearchResultClickedListener {

    public void onSearchResultClicked(ListElementType type, int id);
}
