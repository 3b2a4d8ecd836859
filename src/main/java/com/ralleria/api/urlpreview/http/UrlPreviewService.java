/*
 * Retrofit GET to /api/url_preview that sends the target URL and a forceRefresh flag and emits the
 * parsed UrlPreviewInfo as an Observable.
 */
package com.ralleria.api.urlpreview.http;

import com.ralleria.api.urlpreview.http.entity.UrlPreviewInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface UrlPreviewService {

    @GET("/api/url_preview")
    Observable<UrlPreviewInfo> getUrlPreview(@Query("url") String url,
                                             @Query("forceRefresh") boolean forceRefresh);

}
