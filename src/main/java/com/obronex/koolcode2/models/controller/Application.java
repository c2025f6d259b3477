/*
 * Gson-mapped record of one application belonging to a controller, listed by its title and code.
 */
package com.obronex.koolcode2.models.controller;

import com.obronex.koolcode2.interfaces.ListElement;
import com.obronex.koolcode2.models.ListElementType;
import com.google.gson.annotations.SerializedName;

public class Application implements ListElement {
    @SerializedName("auId")
    private int mId = -1;

    @SerializedName("title")
    private String mTitle = "";

    @SerializedName("code")
    private String mCode = "";

    /**
     * The owning controller's id, the value the search fragment passes to getApplications.
     */
    @SerializedName("controllerId")
    private int mControllerId;

    @SerializedName("displayOrder")
    private int mDisplayOrder;

    @SerializedName("timestamp")
    private String mTimestamp;

    private int isDeleted;

    /**
     * The title serves as the list content, so search matching checks the title and the code.
     */
    public String getContent() {
        return getTitle();
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getCode() {
        return mCode;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public int getDisplayOrder() {
        return mDisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.mDisplayOrder = displayOrder;
    }

    public ListElementType getListElementType() {
        return ListElementType.Application;
    }

    public int getControllerId() {
        return mControllerId;
    }

    public void setControllerId(int controllerId) {
        this.mControllerId = controllerId;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(String timestamp) {
        this.mTimestamp = timestamp;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }
}
