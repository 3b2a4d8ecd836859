/*
 * Retrofit endpoint that asks /api/signature for a SignatureResponse, passing name, MIME type,
 * size, MD5 and SHA-256 hashes and content length as string query parameters, returned as an Rx
 * Observable.
 */
package com.ralleria.upload;

import com.ralleria.upload.entity.SignatureResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

public interface PrepareUploadService {
    @Headers("Rush-Mail-Api-Version: 2")
    @GET("/api/signature")
    Observable<SignatureResponse> getSignature(@Query("name") String name, @Query("mime") String mime, @Query("size") String size, @Query("hashMd5") String hashMd5, @Query("hashSha256") String hashSha256, @Query("contentLength") String contentLength);
}
