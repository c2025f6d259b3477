/*
 * Gson-mapped record of one function of an application, holding its code, title, range, factory
 * setting, description and optional unit extras. The detail fragment shows these fields, and the
 * search fragment matches on code and title.
 */
package com.obronex.koolcode2.models.controller;

import com.obronex.koolcode2.interfaces.ListElement;
import com.obronex.koolcode2.models.ListElementType;
import com.google.gson.annotations.SerializedName;

public class Function implements ListElement {

    @SerializedName("fuId")
    private int mId = -1;
    @SerializedName("code")
    private String mCode;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("min")
    private String mMin;
    @SerializedName("max")
    private String mMax;
    @SerializedName("factorySetting")
    private String mFactorySetting;
    @SerializedName("description")
    private String mDescription;
    /**
     * The three extras are optional; the detail fragment shows each one only when it is neither
     * null nor empty.
     */
    @SerializedName("unitConv")
    private String mUnitConv;
    @SerializedName("unit")
    private String mUnit;
    @SerializedName("scale")
    private String mScale;
    /**
     * The owning application's id, the value the search fragment passes to getFunctions.
     */
    @SerializedName("applicationId")
    private int applicationId;
    @SerializedName("timestamp")
    private String mTimestamp;

    private int isDeleted;

    /**
     * Content for lists and search is the title, not the description.
     */
    public String getContent() {
        return getTitle();
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getCode() {
        return mCode;
    }

    public String getMin() {
        return mMin;
    }

    public String getMax() {
        return mMax;
    }

    public String getFactorySetting() {
        return mFactorySetting;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public void setMin(String min) {
        this.mMin = min;
    }

    public void setMax(String max) {
        this.mMax = max;
    }

    public void setFactorySetting(String factorySetting) {
        this.mFactorySetting = factorySetting;
    }

    public String getTitle() {
        return mTitle;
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

    @Override
    public ListElementType getListElementType() {
        return ListElementType.Function;
    }

    public String getUnitConv() {
        return mUnitConv;
    }

    public void setUnitConv(String unitConv) {
        this.mUnitConv = unitConv;
    }

    public String getUnit() {
        return mUnit;
    }

    public void setUnit(String unit) {
        this.mUnit = unit;
    }

    public String getScale() {
        return mScale;
    }

    public void setScale(String scale) {
        this.mScale = scale;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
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
