/*
 * Gson model for the connector info reply: the client's province, country and operator, plus an
 * array of connector server entries.
 */
package com.ralleria.api.login.http.entity;

import com.google.gson.annotations.SerializedName;

public class GetConnectorInfoResponse {

    @SerializedName("client")
    public Client client;

    /**
     * Null when the reply has no connectors key.
     */
    @SerializedName("connectors")
    public ServerInfo[] connectors;

    public class Client {
        @SerializedName("province")
        public String province;

        @SerializedName("country")
        public String country;

        @SerializedName("operator")
        public int operator;
    }
}
