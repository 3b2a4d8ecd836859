/*
 * Immutable request body for adding a mail account, serialized by Gson under snake_case keys. The
 * short constructor derives the server profile type from the email type and leaves the domain
 * credentials null. The long constructor takes every field as given.
 */
package com.ralleria.api.login.http.entity;

import com.google.gson.annotations.SerializedName;

public class EmailUser {

    @SerializedName("email")
    public final String email;

    @SerializedName("email_type")
    public final Integer emailType;

    @SerializedName("access_token")
    public final String accessToken;

    @SerializedName("refresh_token")
    public final String refreshToken;

    @SerializedName("server_profile_vo")
    public final ServerProfileConfig serverProfileVo;

    @SerializedName("server_profile_type")
    public final Integer serverProfileType;

    @SerializedName("domain_username")
    public final String domainUsername;

    @SerializedName("domain_password")
    public final String domainPassword;

    /**
     * A null emailType throws NullPointerException at the unboxing below.
     */
    public EmailUser(String email,
                     Integer emailType,
                     String accessToken,
                     String refreshToken,
                     ServerProfileConfig serverProfileVo) {
        this.email = email;
        this.emailType = emailType;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.serverProfileVo = serverProfileVo;

        // Email type 1 maps to profile type 1, and any other value, for example 3, maps to 2.
        if (emailType.intValue() == 1) {
            this.serverProfileType = 1;
        } else {
            this.serverProfileType = 2;
        }

        // Gson leaves null fields out by default, so these keys are not sent.
        this.domainUsername = null;
        this.domainPassword = null;
    }

    /**
     * Stores every argument as is, with no derivation of the profile type and no null checks.
     */
    public EmailUser(String email,
                     Integer emailType,
                     String accessToken,
                     String refreshToken,
                     ServerProfileConfig serverProfileVo,
                     Integer serverProfileType,
                     String domainUsername,
                     String domainPassword) {
        this.email = email;
        this.emailType = emailType;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.serverProfileVo = serverProfileVo;
        this.serverProfileType = serverProfileType;
        this.domainUsername = domainUsername;
        this.domainPassword = domainPassword;
    }
}
