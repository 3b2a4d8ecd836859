/*
 * Retrofit interface that exchanges an authorization code for tokens by posting a form to the
 * token endpoint, with the reply mapped to GmailTokenResponse.
 */
package com.ralleria.api.login.http;

import com.ralleria.api.login.http.entity.GmailTokenResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface GmailAuthService {

    /**
     * Each argument becomes one URL-encoded form field, named by its annotation.
     */
    @FormUrlEncoded
    @POST("token")
    Observable<GmailTokenResponse> requestToken(
            @Field("code") String code,
            @Field("client_id") String clientId,
            @Field("scope") String scope,
            @Field("grant_type") String grantType,
            @Field("redirect_uri") String redirectUri,
            @Field("client_secret") String clientSecret);
}
