/*
 * Gson model for the user info reply, where only the email is read.
 */
package com.ralleria.api.login.http.entity;

import com.google.gson.annotations.SerializedName;

public class GmailUserInfoResponse {

    @SerializedName("email")
    public String email;
    
}
