/*
 * Builds two Retrofit clients, one for feedback reports and one for log uploads. It exposes them
 * through an anonymous IReportApi whose methods each wrap one request in an action, using the
 * inherited subscribe and createAction. Both clients share the given auth interceptor and a
 * logging interceptor set to log nothing. The log upload client allows 120 seconds to write the
 * zip body, while every other timeout is 15 seconds.
 */
package com.ralleria.api.report;

import com.ralleria.api.report.http.ReportFileService;
import com.ralleria.api.report.http.ReportService;
import com.ralleria.api.report.http.entity.ReportLogRequest;
import com.ralleria.api.report.http.entity.ReportRequest;
import com.ralleria.flux.api.RxApiExecutor;
import com.ralleria.ui.misc.LogSender;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ReportApiExecutor extends RxApiExecutor<IReportApi> {

    /**
     * Built once in the constructor and used only by reportMailDisplay.
     */
    private final ReportService reportService;
    /**
     * Built once in the constructor and used only by uploadLogFile.
     */
    private final ReportFileService reportFileService;

    /**
     * Delegates to createReportApi, which subclasses can override to supply another
     * implementation.
     */
    @Override
    protected IReportApi createApi() {
        return createReportApi();
    }

    /**
     * On both clients, authInterceptor runs before the logging interceptor, because OkHttp
     * application interceptors run in the order they are added.
     */
    public ReportApiExecutor(Interceptor authInterceptor) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        reportService = new Retrofit.Builder()
                .baseUrl("https://api.feedback.example")
                .client(new OkHttpClient.Builder()
                        .addInterceptor(authInterceptor)
                        .addInterceptor(loggingInterceptor)
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ReportService.class);

        // When the system property is unset, the host falls back to the default address. The
        // scheme is always https.
        reportFileService = new Retrofit.Builder()
                // The log host is a setting, so runs and tests can point it at a stand-in.
                .baseUrl("https://" + System.getProperty("ralleria.report.file.host", "203.0.113.10"))
                .client(new OkHttpClient.Builder()
                        .addInterceptor(authInterceptor)
                        .addInterceptor(loggingInterceptor)
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(120, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ReportFileService.class);
    }

    protected IReportApi createReportApi() {
        return new IReportApi() {
            @Override
            public void reportMailDisplay(String requestId, String mailId) {
                // The request type mailDisplay goes to the constructor. The two ids are added as
                // extend entries keyed msg_id and email.
                ReportRequest request = new ReportRequest("mailDisplay")
                        .putExtend("msg_id", requestId)
                        .putExtend("email", mailId);

                // The Observable is handed to the inherited subscribe under an action named
                // http_report, with a null argument.
                subscribe(createAction("http_report", null), reportService.sendFeedback(request));
            }

            @Override
            public void uploadLogFile(String path) {
                // OkHttp reads the file only when the body is written, so a missing or unreadable
                // path fails during the upload, not here.
                File zipFile = new File(path);

                RequestBody zipFileBody = RequestBody.create(MediaType.parse("application/zip"), zipFile);
                // Sent as the multipart part named file, under the zip's own file name.
                MultipartBody.Part zipFilePart = MultipartBody.Part.createFormData(
                        "file", zipFile.getName(), zipFileBody);

                // The action carries the zip's absolute path. The build number is a raw int part,
                // converted by Gson. The other fields are text/plain bodies, and the platform
                // field is always android.
                subscribe(createAction("http_report_log", zipFile.getAbsolutePath()),
                        reportFileService.uploadLog(
                                createPlainTextBody("android"),
                                createPlainTextBody(ReportLogRequest.model),
                                ReportLogRequest.buildNumber,
                                createPlainTextBody(ReportLogRequest.versionName),
                                createPlainTextBody(ReportLogRequest.osVersion),
                                createPlainTextBody(ReportLogRequest.rom),
                                createPlainTextBody(ReportLogRequest.channel),
                                zipFilePart)
                );
            }

            @Override
            public void prepareLogReport(String locUrl) {
                // The action records the absolute path of the sender's log file. The Observable
                // comes from observeUploadEnabled on the sender's upload object.
                LogSender sender = LogSender.create(locUrl);
                subscribe(createAction("prepare_http_report_log", sender.getLogFile().getAbsolutePath()),
                        sender.uploadLog().observeUploadEnabled());
            }
        };
    }

    /**
     * Wraps a string as a text/plain part. A null content makes OkHttp throw NullPointerException.
     */
    private static RequestBody createPlainTextBody(final String content) {
        return RequestBody.create(MediaType.parse("text/plain"), content);
    }
}
