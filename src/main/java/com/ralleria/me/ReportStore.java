/*
 * Sends problem reports and log-file feedback and tracks how they turn out, driven by flux
 * actions. uploadLog starts a log report from the document cache directory. The
 * "prepare_http_report_log" action then either uploads the prepared file or ends the attempt. The
 * "http_report_log" action ends the attempt after the upload and shows the result as a toast.
 * While an attempt is running, the sending flag keeps uploadLog from starting another. Each path
 * that ends an attempt deletes the file named in the action's subtype, when that path is not
 * empty. HTTP error bodies are parsed in the background into the report or feedback error field.
 */
package com.ralleria.me;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.ralleria.R;
import com.ralleria.api.login.http.entity.HttpErrorResponse;
import com.ralleria.api.report.IReportApi;
import com.ralleria.api.report.http.entity.ReportResponse;
import com.ralleria.application.RalleRia;
import com.ralleria.application.RushStore;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.injections.user.store.StoreGraph;
import com.ralleria.resource.cache.CacheManager;
import com.ralleria.utils.FileUtil;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportStore extends RushStore {
    IReportApi reportApi;
    CacheManager cacheManager;

    /**
     * Set only by onStoreStart, and uploadLog does nothing until it is true.
     */
    private boolean started = false;

    private final StoreField<Boolean> reportSuccess = StoreField.of(false);
    private final StoreField<HttpErrorResponse> reportError = StoreField.of(null);
    private final StoreField<HttpErrorResponse> feedbackError = StoreField.of(null);

    /**
     * Only state 4 of the prepare action sets this to true. Any ending state of the prepare or
     * upload actions sets it back to false, and uploadLog checks it before starting.
     */
    private boolean sending = false;

    @Override
    public void onAction(Action action) {
        switch (action.type) {
            case "http_report":
                handleReport(action);
                break;
            case "http_report_log":
                handleReportLog(action);
                break;
            case "prepare_http_report_log":
                handlePrepareLog(action);
                break;
        }
    }

    /**
     * State 1 copies the response's result flag into reportSuccess. States 2 and 3 clear the error
     * and mark failure, and only state 2 tries to fill the error from the thrown exception.
     */
    private void handleReport(Action action) {
        switch (action.getState()) {
            case 1: {
                ReportResponse response = (ReportResponse) action.getData("result");
                if (response.result) {
                    reportSuccess.setValue(true);
                } else {
                    reportSuccess.setValue(false);
                }
                break;
            }
            case 2: {
                // Clearing first means that a non-HTTP error or an unparsable body leaves the
                // error null, instead of still showing an earlier report's error.
                reportError.setValue(null);
                handleThrowable((Throwable) action.getData("error"), reportError);
                reportSuccess.setValue(false);
                break;
            }
            case 3: {
                reportError.setValue(null);
                reportSuccess.setValue(false);
                break;
            }
        }
    }

    private void handlePrepareLog(Action action) {
        // The subtype carries the path of the prepared log file, which is used both for the upload
        // and for deleting the file afterwards.
        String filePath = action.subtype;
        switch (action.getState()) {
            case 1: {
                Boolean success = (Boolean) action.getData("result");
                // Only an explicit true result goes on to upload. Null or false counts as failure.
                // On success sending is left as it is, so it stays set until the upload's own
                // action arrives.
                if (success != null && success) {
                    reportApi.uploadLogFile(filePath);
                } else {
                    sending = false;
                    showToast(R.string.error_sending_failed);
                    if (!TextUtils.isEmpty(filePath)) {
                        FileUtil.deleteFile(filePath);
                    }
                }
                break;
            }
            case 2: {
                sending = false;
                if (!TextUtils.isEmpty(filePath)) {
                    FileUtil.deleteFile(filePath);
                }
                break;
            }
            case 4: {
                sending = true;
                break;
            }
            case 3: {
                sending = false;
                if (!TextUtils.isEmpty(filePath)) {
                    FileUtil.deleteFile(filePath);
                }
                break;
            }
        }
    }

    /**
     * Every state here clears sending and deletes the file when its path is not empty. States 1
     * and 2 also show a toast, and state 1 picks the message from the response's result flag.
     */
    private void handleReportLog(Action action) {
        String filePath = action.subtype;
        switch (action.getState()) {
            case 1: {
                sending = false;
                ReportResponse response = (ReportResponse) action.getData("result");
                if (response.result) {
                    showToast(R.string.me_settings_feedback_sent);
                } else {
                    showToast(R.string.error_sending_failed);
                }
                if (!TextUtils.isEmpty(filePath)) {
                    FileUtil.deleteFile(filePath);
                }
                break;
            }
            case 2: {
                sending = false;
                // Cleared for the same reason as reportError. The parsed error arrives
                // asynchronously, after the failure toast has already been shown.
                feedbackError.setValue(null);
                handleThrowable((Throwable) action.getData("error"), feedbackError);
                showToast(R.string.error_sending_failed);
                if (!TextUtils.isEmpty(filePath)) {
                    FileUtil.deleteFile(filePath);
                }
                break;
            }
            case 3: {
                sending = false;
                feedbackError.setValue(null);
                if (!TextUtils.isEmpty(filePath)) {
                    FileUtil.deleteFile(filePath);
                }
                break;
            }
        }
    }

    public void uploadLog() {
        // Does nothing while a send is running or before the store has started. Otherwise it
        // passes the absolute path of the document cache directory to prepareLogReport. The store
        // then reacts through the prepare and upload actions handled above.
        if (!sending && started) {
            File logFileDir = cacheManager.getDocumentCache().getDirectory();
            String filePath = logFileDir.getAbsolutePath();
            reportApi.prepareLogReport(filePath);
        }
    }

    private void showToast(int id) {
        Toast.makeText(RalleRia.getContext(), id, Toast.LENGTH_SHORT).show();
    }

    /**
     * For an HttpException, reads the error body on an IO thread, parses it with Gson into
     * HttpErrorResponse, and sets the result into responseRef on the main thread. The method
     * returns true at once, before parsing finishes. Any other throwable, including null, returns
     * false and leaves the field untouched. A JSON parse failure goes to the empty error handler,
     * so the field keeps whatever value the caller last set.
     */
    private boolean handleThrowable(Throwable error, final StoreField<HttpErrorResponse> responseRef) {
        if (error instanceof HttpException) {
            final ResponseBody body = ((HttpException) error).response().errorBody();
            Observable.create(new Observable.OnSubscribe<HttpErrorResponse>() {
                @Override
                public void call(Subscriber<? super HttpErrorResponse> subscriber) {
                    try {
                        subscriber.onNext(new Gson().fromJson(body.charStream(), HttpErrorResponse.class));
                        subscriber.onCompleted();
                    } catch (JsonIOException | JsonSyntaxException e) {
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((o) -> {
                        responseRef.setValue((HttpErrorResponse) o);
                    }, (e) -> {
                        // parse errors are ignored
                    });
            return true;
        } else {
            return false;
        }
    }

    public ObservableValue<HttpErrorResponse> getReportError() {
        return reportError.observable();
    }

    public ObservableValue<Boolean> getReportSuccess() {
        return reportSuccess.observable();
    }

    @Override
    protected void onStoreStart() {
        super.onStoreStart();

        // Marks the store as started after the superclass start, which is what lets uploadLog
        // begin.
        started = true;
    }

    @Override
    public void inject(StoreGraph graph) {
        graph.injectReportStore(this);
    }
}
