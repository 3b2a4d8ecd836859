/*
 * Gson model for an error body, holding a general code and a mail auth check code.
 */
package com.ralleria.api.login.http.entity;

import com.google.gson.annotations.SerializedName;

public class HttpErrorResponse {
    @SerializedName("code")
    public String code;

    @SerializedName("mail_auth_check_error_code")
    public String mailAuthCheckErrorCode;
}
