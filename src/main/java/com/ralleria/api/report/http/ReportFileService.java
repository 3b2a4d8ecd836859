/*
 * Retrofit interface for the multipart log upload, where device and build details travel as named
 * parts alongside the zip file part.
 */
package com.ralleria.api.report.http;

import com.ralleria.api.report.http.entity.ReportResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface ReportFileService {

    /**
     * Named parts take their form names from the annotation. The MultipartBody.Part already
     * carries its own name and file name, so its annotation has none.
     */
    @Multipart
    @POST("/api/upload_log")
    Observable<ReportResponse> uploadLog(
            @Part("platform") RequestBody platform,
            @Part("device") RequestBody device,
            @Part("versionCode") int versionCode,
            @Part("versionName") RequestBody versionName,
            @Part("sdkVersion") RequestBody sdkVersion,
            @Part("rom") RequestBody rom,
            @Part("channel") RequestBody channel,
            @Part MultipartBody.Part zipFile);

}
