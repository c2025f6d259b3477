/*
 * Holds the user name and password that Gson writes as the JSON fields userName and password of
 * the login request.
 */
package com.obronex.koolcode2.models.auth_token;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the login call.
 */
public class AuthRequestCredentials {
    @SerializedName("userName")
    private String mUserName;

    @SerializedName("password")
    private String mPassword;

    public AuthRequestCredentials(String userName, String password) {
        mUserName = userName;
        mPassword = password;
    }
}
