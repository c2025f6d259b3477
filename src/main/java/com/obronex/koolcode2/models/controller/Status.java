/*
 * Gson-mapped record of one status within a status category, with code, title and description;
 * lists show it by its title and code.
 */
package com.obronex.koolcode2.models.controller;

import com.obronex.koolcode2.interfaces.ListElement;
import com.obronex.koolcode2.models.ListElementType;
import com.google.gson.annotations.SerializedName;

public class Status implements ListElement {

    @SerializedName("stId")
    private int mId = -1;

    @SerializedName("code")
    private String mCode = "";

    @SerializedName("title")
    private String mTitle = "";

    @SerializedName("description")
    private String mDescription = "";

    /**
     * The category's id, matching what the search fragment passes to getStatuses.
     */
    @SerializedName("statusCategoryId")
    private int mStatusCategoryId;

    @SerializedName("timestamp")
    private String mTimestamp;

    /**
     * Mapped by Gson under its field name.
     */
    private int isDeleted;

    /**
     * Returns the title; the description is shown only by the detail fragment.
     */
    public String getContent() {
        return getTitle();
    }

    public int getId() {
        return mId;
    }

    public String getCode() {
        return mCode;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public ListElementType getListElementType() {
        return ListElementType.Status;
    }

    public int getStatusCategoryId() {
        return mStatusCategoryId;
    }

    public void setStatusCategoryId(int statusCategoryId) {
        this.mStatusCategoryId = statusCategoryId;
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
