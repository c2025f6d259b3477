package com.obronex.koolcode2.models;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every server answer: the data on success, the error otherwise.
 */
public class ApiResponse<T> {
    @SerializedName("data")
    private T mData;

    @SerializedName("error")
    private Error mError;

    public T getData() {
        return mData;
    }

    public Error getError() {
        return mError;
    }
}
