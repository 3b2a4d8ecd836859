/*
 * Retrofit interface that fetches the signed-in account's profile as an Rx Observable, sending the
 * response format and access token as query parameters.
 */
package com.ralleria.api.login.http;

import com.ralleria.api.login.http.entity.GmailUserInfoResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface GmailApiService {

    @GET("v1/userinfo")
    Observable<GmailUserInfoResponse> getUserInfo(
            @Query("alt") String alt,
            @Query("access_token") String accessToken);

}
