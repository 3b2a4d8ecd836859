/*
 * Gson model for a mail server lookup result, holding a domain and type plus the IMAP and SMTP
 * host, port and SSL flag.
 */
package com.ralleria.api.login.http.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Keys missing from the JSON leave Gson defaults: null strings, zero ports and false flags.
 */
public class DomainResponse {

    @SerializedName("domain")
    public String domain;

    @SerializedName("type")
    public int type;

    @SerializedName("imap_address")
    public String imapAddress;

    @SerializedName("imap_port")
    public int imapPort;

    @SerializedName("imap_ssled")
    public boolean imapSsled;

    @SerializedName("smtp_address")
    public String smtpAddress;

    @SerializedName("smtp_port")
    public int smtpPort;

    @SerializedName("smtp_ssled")
    public boolean smtpSsled;
}
