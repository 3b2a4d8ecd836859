/*
 * Gson model for one connector entry: host address, port and numeric operator.
 */
package com.ralleria.api.login.http.entity;

import com.google.gson.annotations.SerializedName;

public class ServerInfo {

    @SerializedName("address")
    public String address;

    @SerializedName("port")
    public int port;

    @SerializedName("operator")
    public int operator;
}
