/*
 * Gson model for the password reset reply, holding one email field.
 */
package com.ralleria.api.login.http.entity;

import com.google.gson.annotations.SerializedName;

public class ResetPwdResponse {

    @SerializedName("email")
    public String email;

}
