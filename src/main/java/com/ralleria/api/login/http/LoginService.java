/*
 * Retrofit interface for the app's own account backend: connector lookup, adding a mail account,
 * password login, password reset and mail server settings by domain, each returned as an Rx
 * Observable.
 */
package com.ralleria.api.login.http;

import com.ralleria.api.login.http.entity.DomainResponse;
import com.ralleria.api.login.http.entity.EmailUser;
import com.ralleria.api.login.http.entity.GetConnectorInfoResponse;
import com.ralleria.api.login.http.entity.LoginResponse;
import com.ralleria.api.login.http.entity.LoginUser;
import com.ralleria.api.login.http.entity.ResetPwdResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LoginService {

    /**
     * Leading slashes make these paths resolve from the host root, which drops any path part of
     * the base URL. The version header is declared only on this call.
     */
    @GET("/api/get_connector_info")
    @Headers("Rush-Mail-Api-Version: 2")
    Observable<GetConnectorInfoResponse> getConnectorInfo();

    @POST("/addEmailUser")
    Observable<LoginResponse> addEmailUser(@Body EmailUser emailUser);

    @POST("/login")
    Observable<LoginResponse> login(@Body LoginUser loginUser);

    /**
     * The email is sent as a query string parameter, not in a body.
     */
    @GET("/reset_password")
    Observable<ResetPwdResponse> resetPassword(@Query("email") String email);

    /**
     * Both domain and type are sent as query parameters.
     */
    @GET("/mail_server_info")
    Observable<DomainResponse> getMailServerInfo(@Query("domain") String domain,
                                                 @Query("type") int type);

}
