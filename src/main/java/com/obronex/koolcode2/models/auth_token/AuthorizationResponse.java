package com.obronex.koolcode2.models.auth_token;

import com.google.gson.annotations.SerializedName;

/**
 * Data of a successful login: the token sent with later calls.
 */
public class AuthorizationResponse {
    @SerializedName("authorizationToken")
    private String mAuthorizationToken;

    public String getAuthorizationToken() {
        return mAuthorizationToken;
    }
}
