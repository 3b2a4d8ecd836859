/*
 * Gson model for the token endpoint reply, keeping only the access and refresh tokens.
 */
package com.ralleria.api.login.http.entity;

import com.google.gson.annotations.SerializedName;

public class GmailTokenResponse {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("refresh_token")
    public String refreshToken;

}
