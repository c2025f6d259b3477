/*
 * Holds one how-to entry of a controller, read from JSON by Gson or built in code, and flattens it
 * into a Parcel and back so it can travel inside intents with its controller. The private Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.obronex.koolcode2.models.controller;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * How-to item of a controller: a short title and its explanation text, filled by Gson and passed
 * along inside the Controller parcel.
 */
public class HowTo implements Parcelable {
    /**
     * Gson finds no no-argument constructor here, so it allocates the object without running these
     * initializers; a key missing from the JSON then leaves 0 or null, not -1 or the empty string.
     */
    @SerializedName("htId")
    private int mId = -1;

    @SerializedName("title")
    private String mTitle = "";

    @SerializedName("text")
    private String mText = "";

    @SerializedName("displayOrder")
    private int mDisplayOrder;

    @SerializedName("controllerId")
    private int mControllerId;

    private int isDeleted;

    /**
     * Items built here keep id -1 and controller id 0.
     */
    public HowTo(String title, String text, int displayOrder) {
        mTitle = title;
        mText = text;
        mDisplayOrder = displayOrder;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public int getDisplayOrder() {
        return mDisplayOrder;
    }

    public int getControllerId() {
        return mControllerId;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mTitle);
        dest.writeString(mText);
        dest.writeInt(mDisplayOrder);
        dest.writeInt(mControllerId);
    }

    private HowTo(Parcel in) {
        mId = in.readInt();
        mTitle = in.readString();
        mText = in.readString();
        mDisplayOrder = in.readInt();
        mControllerId = in.readInt();
    }

    /**
     * Android looks up this exact public static field to rebuild HowTo values from a Parcel.
     */
    public static final Parcelable.Creator<HowTo> CREATOR = new Parcelable.Creator<HowTo>() {
        @Override
        public HowTo createFromParcel(Parcel in) {
            return new HowTo(in);
        }

        @Override
        public HowTo[] newArray(int size) {
            return new HowTo[size];
        }
    };
}
