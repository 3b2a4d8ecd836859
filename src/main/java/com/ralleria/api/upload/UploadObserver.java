/*
 * Callback contract for one upload's lifecycle: start, fractional progress, success with the
 * server response, error, and cancel. Each callback is keyed by the task key string.
 */
package com.ralleria.api.upload;

import com.ralleria.upload.entity.UploadResponse;

public abstract class UploadObserver {

    public abstract void onStart(String taskKey);

    public abstract void onProgress(String taskKey, float percent);

    public abstract void onSuccess(String taskKey, UploadResponse response);

    public abstract void onError(String taskKey, Throwable exception);

    public abstract void onCancel(String taskKey);

}
