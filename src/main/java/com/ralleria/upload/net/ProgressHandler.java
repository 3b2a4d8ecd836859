/*
 * Receives an upload's start, bytes sent against the total, and its final result or failure.
 */
package com.ralleria.upload.net;

import com.ralleria.upload.entity.UploadResponse;

public interface ProgressHandler {

  public void onStart();

  public void onProgress(long progress, long total);

  public void onSuccess(UploadResponse response);

  public void onError(Throwable e);

}
