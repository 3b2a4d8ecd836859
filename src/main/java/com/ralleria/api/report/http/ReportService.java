/*
 * Retrofit interface that posts a ReportRequest body to the feedback endpoint and maps the reply
 * to ReportResponse, returned as an Rx Observable.
 */
package com.ralleria.api.report.http;

import com.ralleria.api.report.http.entity.ReportRequest;
import com.ralleria.api.report.http.entity.ReportResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ReportService {

    @POST("/api/send_feedback")
    Observable<ReportResponse> sendFeedback(@Body ReportRequest request);

}
