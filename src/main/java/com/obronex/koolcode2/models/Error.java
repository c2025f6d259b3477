package com.obronex.koolcode2.models;

import com.google.gson.annotations.SerializedName;

/**
 * Error reported by the server, e.g. code 105 for an expired token.
 */
public class Error {
    @SerializedName("code")
    private int mCode;

    @SerializedName("message")
    private String mMessage;

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
