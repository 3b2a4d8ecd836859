/*
 * Schedules resource uploads onto one of two dispatch queues and reports their lifecycle to an
 * UploadObserver on the Android main thread. upload picks a queue and its operation map by a type
 * code. The queued task creates a FileUploadOperation keyed by the resource's label-or-path,
 * records it, posts onStart and starts it. Delegate callbacks remove the entry on cancel, finish
 * or failure and repost each event through the main-looper handler. Both queues share one
 * UploadClient built with the signature interceptor.
 */
package com.ralleria.upload;

import android.os.Handler;
import android.os.Looper;

import com.ralleria.api.upload.UploadObserver;
import com.ralleria.resource.AbstractResource;
import com.ralleria.upload.entity.UploadResponse;
import com.ralleria.upload.net.UploadClient;
import com.ralleria.utils.DispatchQueue;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Upload file HERE!
 */
public class FileUploader {
    private final DispatchQueue smallFileQueue = new DispatchQueue("smallFileUploadQueue");
    private final DispatchQueue fileQueue = new DispatchQueue("fileUploadQueue");
    /**
     * Keys are getLabelOrPath values; an entry lives from just before start until a cancel, finish
     * or failure callback removes it.
     */
    private final Map<String, FileUploadOperation> smallFileOperations = new HashMap<>();

    private final Map<String, FileUploadOperation> fileOperations = new HashMap<>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UploadClient client;

    public FileUploader(Interceptor signatureInterceptor) {
        this.client = new UploadClient(signatureInterceptor);
    }

    private void enqueue(final AbstractResource resource, final UploadObserver observer, DispatchQueue queue, final Map<String, FileUploadOperation> map) {
        // The duplicate check and the start both run on the queue's thread, not on the caller's.
        queue.post(() -> startUpload(map, resource, observer));
    }

    private void startUpload(final Map map, final AbstractResource resource, final UploadObserver observer) {
        // A resource whose key is already in the map is ignored, so a second request for the same
        // label-or-path while one is in flight gets no observer callbacks at all.
        if (!map.containsKey(resource.getLabelOrPath())) {
            FileUploadOperation operation = new FileUploadOperation(client, resource, new FileUploadOperation.FileUploadOperationDelegate() {
                @Override
                public void onCancelled(FileUploadOperation op) {
                    map.remove(resource.getLabelOrPath());
                    // The null check runs inside the posted task, so with a null observer each
                    // event is simply dropped on the main thread.
                    mainHandler.post(() -> {
                        if (observer != null) {
                            observer.onCancel(resource.getLabelOrPath());
                        }
                    });
                }

                @Override
                public void onProgressChanged(FileUploadOperation op, float percent) {
                    mainHandler.post(() -> {
                        if (observer != null) {
                            observer.onProgress(resource.getLabelOrPath(), percent);
                        }
                    });
                }

                @Override
                public void onFinished(FileUploadOperation op, UploadResponse response) {
                    map.remove(resource.getLabelOrPath());
                    mainHandler.post(() -> {
                        if (observer != null) {
                            observer.onSuccess(resource.getLabelOrPath(), response);
                        }
                    });
                }

                @Override
                public void onFailed(FileUploadOperation op, Throwable error) {
                    map.remove(resource.getLabelOrPath());
                    mainHandler.post(() -> {
                        if (observer != null) {
                            observer.onError(resource.getLabelOrPath(), error);
                        }
                    });
                }
            });
            // Registering before start lets later tasks on this queue for the same key hit the
            // containsKey check above.
            map.put(resource.getLabelOrPath(), operation);
            mainHandler.post(() -> {
                if (observer != null) {
                    observer.onStart(resource.getLabelOrPath());
                }
            });
            operation.start();
        }
    }


    /**
     * Type 1 uses the general queue and map and type 2 the small-file ones; any other value is
     * dropped without any callback.
     */
    public void upload(AbstractResource resource, UploadObserver observer, int type) {
        switch (type) {
            case 1:
                enqueue(resource, observer, fileQueue, fileOperations);
                break;
            case 2:
                enqueue(resource, observer, smallFileQueue, smallFileOperations);
                break;
            default:
                break;
        }
    }
}
