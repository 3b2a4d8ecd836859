/*
 * Runs one upload of a resource through an UploadClient and relays the client's callbacks to a
 * delegate. start() hands the client three things: the resource, an anonymous ProgressHandler, and
 * the operation itself as the CancelHandler. Progress callbacks store the byte count and fraction
 * before reporting them, success reports a final 1f before onFinished, and errors go to onFailed.
 */
package com.ralleria.upload;

import com.ralleria.resource.AbstractResource;
import com.ralleria.upload.entity.UploadResponse;
import com.ralleria.upload.net.CancelHandler;
import com.ralleria.upload.net.ProgressHandler;
import com.ralleria.upload.net.UploadClient;

public class FileUploadOperation implements CancelHandler {
    private final AbstractResource resource;
    private final FileUploadOperationDelegate delegate;
    private final UploadClient client;

    /**
     * These fields are written from the client's callbacks and read through isCancelled; all start
     * at zero or false.
     */
    private long uploadedBytes = 0;
    private float progress = 0f;
    private boolean canceled = false;

    public FileUploadOperation(UploadClient client, AbstractResource resource, FileUploadOperationDelegate delegate) {
        this.resource = resource;
        this.delegate = delegate;

        this.client = client;
    }

    public void start() {
        upload();
    }

    private void upload() {
            client.upload(resource, new ProgressHandler() {
                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    FileUploadOperation.this.uploadedBytes = bytesWritten;
                    // The cast to float makes the division fractional, so 512 of 2048 bytes gives
                    // 0.25 rather than 0; a totalSize of 0 gives Infinity, or NaN when
                    // bytesWritten is also 0.
                    FileUploadOperation.this.progress = (float) uploadedBytes / totalSize;
                    FileUploadOperation.this.delegate.onProgressChanged(FileUploadOperation.this, progress);
                }

                @Override
                public void onStart() {
                    delegate.onCancelled(FileUploadOperation.this);
                }

                @Override
                public void onSuccess(UploadResponse data) {
                    // Reporting 1f first means the delegate sees a full fraction before
                    // onFinished, whatever the last onProgress value was.
                    FileUploadOperation.this.delegate.onProgressChanged(FileUploadOperation.this, 1f);
                    delegate.onFinished(FileUploadOperation.this, data);
                }

                @Override
                public void onError(Throwable error) {
                    FileUploadOperation.this.delegate.onFailed(FileUploadOperation.this, error);
                }
            }, FileUploadOperation.this);

    }

    /**
     * Answers the client's cancel check with the canceled flag, which starts false.
     */
    @Override
    public boolean isCancelled() {
        return canceled;
    }

    /**
     * Each callback receives the operation itself as op.
     */
    public interface FileUploadOperationDelegate {
        void onCancelled(FileUploadOperation op);

        void onProgressChanged(FileUploadOperation op, float percent);

        void onFinished(FileUploadOperation op, UploadResponse response);

        void onFailed(FileUploadOperation op, Throwable error);
    }
}
