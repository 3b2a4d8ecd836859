/*
 * Immutable login request body. Its fields are private, but Gson serializes them through
 * reflection under the annotated keys.
 */
package com.ralleria.api.login.http.entity;

import com.google.gson.annotations.SerializedName;

public class LoginUser {

    @SerializedName("account")
    private final String account;

    @SerializedName("password")
    private final String password;

    public LoginUser(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
