/*
 * Gson model for the login and add-account replies: account id, registration flag, access id and
 * access token.
 */
package com.ralleria.api.login.http.entity;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("rush_id")
    public long rushId;

    @SerializedName("is_register")
    public boolean isRegister;

    @SerializedName("access_id")
    public String accessId;

    @SerializedName("access_token")
    public String accessToken;
}
