/*
 * Gson model for a mail account's IMAP and SMTP host, port and SSL flag, sent inside EmailUser
 * under server_profile_vo. Unset ports stay zero and unset flags stay false.
 */
package com.ralleria.api.login.http.entity;

import com.google.gson.annotations.SerializedName;

public class ServerProfileConfig {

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
