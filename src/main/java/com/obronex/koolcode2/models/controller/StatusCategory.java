/*
 * Gson-mapped holder for one status category: its id, title, owning controller id, a deleted flag
 * and a timestamp, read and written only through plain getters and setters.
 */
package com.obronex.koolcode2.models.controller;

import com.google.gson.annotations.SerializedName;

public class StatusCategory {
    @SerializedName("scId")
    private int mId = -1;

    @SerializedName("title")
    private String mTitle = "";

    @SerializedName("controllerId")
    private int mControllerId;

    private int isDeleted;

    @SerializedName("timestamp")
    private String mTimestamp;

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getControllerId() {
        return mControllerId;
    }

    public void setControllerId(int mControllerId) {
        this.mControllerId = mControllerId;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(String timestamp) {
        mTimestamp = timestamp;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }
}
