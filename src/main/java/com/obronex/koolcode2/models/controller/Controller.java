/*
 * Gson-mapped description of one controller that can also be passed between Android components as
 * a Parcelable and sorted by type. writeToParcel and the private Parcel constructor handle the
 * same fields in the same order, so a field added to one must be added to the other at the same
 * position. getControllerTypeForFamily turns a family name into a string-resource lookup, with a
 * fallback to the given base type.
 */
package com.obronex.koolcode2.models.controller;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.obronex.koolcode2.interfaces.ListElement;
import com.obronex.koolcode2.models.ListElementType;
import com.obronex.koolcode2.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Controller implements Parcelable, Comparable<Controller>, ListElement {
    @SerializedName("coId")
    private int mId = -1;
    @SerializedName("type")
    private String mType = "";
    @SerializedName("controllerType")
    private String mControllerType = "";
    @SerializedName("controllerFamily")
    private String mControllerFamily = "";
    @SerializedName("trademark")
    private String mTrademark = "";
    @SerializedName("infoTitle")
    private String mInfoTitle = "";
    @SerializedName("infoText")
    private String mInfoText = "";
    @SerializedName("image")
    private String mImage = "";

    @SerializedName("timestamp")
    private String mTimestamp;

    private ArrayList<HowTo> mHowTos = null;

    /**
     * Mapped by Gson under its field name; like the timestamp it is not written to the parcel, so
     * a copy rebuilt from a Parcel has 0 here and a null timestamp.
     */
    private int isDeleted;

    public ArrayList<HowTo> getHowTos() {
        return mHowTos;
    }

    public void setHowTos(ArrayList<HowTo> howTos) {
        this.mHowTos = howTos;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getControllerType() {
        return mControllerType;
    }

    public void setControllerType(String control_type) {
        this.mControllerType = control_type;
    }

    public String getControllerFamily() {
        return mControllerFamily;
    }

    public void setControllerFamily(String control_family) {
        this.mControllerFamily = control_family;
    }

    public String getTrademark() {
        return mTrademark;
    }

    public void setTrademark(String trademark) {
        this.mTrademark = trademark;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    /**
     * The type string serves as list content; getCode returns null for controllers.
     */
    public String getContent() {
        return getType();
    }

    public Controller() {
    }

    /**
     * 0 states that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mType);
        dest.writeString(mControllerType);
        dest.writeString(mControllerFamily);
        dest.writeString(mTrademark);
        dest.writeString(mInfoTitle);
        dest.writeString(mInfoText);
        dest.writeString(mImage);
        // HowTo items are written with their own Parcelable code and read back in the constructor
        // through HowTo.CREATOR.
        dest.writeTypedList(mHowTos);
    }

    private Controller(Parcel in) {
        mId = in.readInt();
        mType = in.readString();
        mControllerType = in.readString();
        mControllerFamily = in.readString();
        mTrademark = in.readString();
        mInfoTitle = in.readString();
        mInfoText = in.readString();
        mImage = in.readString();
        // A fresh list is filled here, so the copy's list is non-null even if the original's was
        // null.
        mHowTos = new ArrayList<HowTo>();
        in.readTypedList(mHowTos, HowTo.CREATOR);
    }

    public static final Parcelable.Creator<Controller> CREATOR
            = new Parcelable.Creator<Controller>() {
        @Override
        public Controller createFromParcel(Parcel in) {
            return new Controller(in);
        }

        @Override
        public Controller[] newArray(int size) {
            return new Controller[size];
        }
    };


    /**
     * Orders controllers by their type
     */
    @Override
    public int compareTo(Controller that) {
        // Case-sensitive lexicographic order of the type strings: "A10" sorts before "A9" because
        // '1' comes before '9'.
        return mType.compareTo(that.getType());
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public ListElementType getListElementType() {
        return ListElementType.Controller;
    }

    public String getInfoTitle() {
        return mInfoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.mInfoTitle = infoTitle;
    }

    public String getInfoText() {
        return mInfoText;
    }

    public void setInfoText(String infoText) {
        this.mInfoText = infoText;
    }

    public static String getControllerTypeForFamily(Context context, String family, String baseType) {
        // family must be non-null. Example: " Ab-12 " becomes "ab_12" and then "ab_12_type", the
        // name looked up among the string resources of package com.obronex.koolcode2.
        family = family.trim().toLowerCase().replace("-", "_");
        family = family + "_type";

        int resID = context.getResources().getIdentifier(family, "string", "com.obronex.koolcode2");
        // getIdentifier returns 0 when no such resource exists, so the base type is used instead,
        // passed through StringUtils.getNonNullString.
        if (resID != 0) {
            return context.getString(resID);
        } else {
            return StringUtils.getNonNullString(baseType);
        }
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
