/*
 * Plain holder for the token exchange fields, with no serialization annotations.
 */
package com.ralleria.api.login.http.entity;

public class GmailTokenRequest {

    public String code;

    public String clientId;

    public String scope;

    public String grantType;

    public String redirectUri;

    public String clientSecret;
}
