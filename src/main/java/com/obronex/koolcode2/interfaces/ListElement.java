/*
 * Common list view of statuses, functions, applications and controllers: id, content, code, type.
 */
package com.obronex.koolcode2.interfaces;

import com.obronex.koolcode2.models.ListElementType;

public interface ListElement {

    public int getId();

    public String getContent();

    public String getCode();

    public ListElementType getListElementType();
}
