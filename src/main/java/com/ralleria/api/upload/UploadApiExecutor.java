/*
 * Exposes an UploadApi whose upload posts an "upload" action and, only if posting succeeds, hands
 * the resource to a FileUploader built with the caller's interceptor. The uploader reports back
 * through the single shared uploadObserver. That observer forwards progress, success and errors to
 * ProgressApiExecutor's reporting methods, keyed by the string each callback receives.
 */
package com.ralleria.api.upload;

import com.ralleria.flux.api.ProgressApiExecutor;
import com.ralleria.resource.AbstractResource;
import com.ralleria.resource.ResourceType;
import com.ralleria.upload.FileUploader;
import com.ralleria.upload.entity.UploadResponse;

import okhttp3.Interceptor;

public class UploadApiExecutor extends ProgressApiExecutor<UploadApi> {

    private FileUploader fileUploader;
    /**
     * onStart reports nothing, and a cancel is reported as a plain finish rather than as an error.
     */
    private UploadObserver uploadObserver = new UploadObserver() {
        @Override
        public void onStart(String url) {
        }

        @Override
        public void onProgress(String url, float percent) {
            reportProgress(url, percent);
        }

        @Override
        public void onSuccess(String taskKey, UploadResponse response) {
            reportResult(taskKey, response);
        }

        @Override
        public void onError(String url, Throwable e) {
            reportError(url, e);
        }

        @Override
        public void onCancel(String url) {
            reportFinish(url);
        }
    };

    public UploadApiExecutor(Interceptor interceptor) {
        super("upload");
        fileUploader = new FileUploader(interceptor);
    }

    @Override
    protected UploadApi createApi() {
        return buildApi();
    }

    protected UploadApi buildApi() {
        return new UploadApi() {
            @Override
            public void upload(AbstractResource resource) {
                // A null resource is ignored, and no action is posted.
                if (resource == null) {
                    return;
                }

                // Audio goes to upload queue 2 and every other type goes to queue 1.
                int uploadQueueIndex = 1;
                if (resource.getType() == ResourceType.TYPE_AUDIO) {
                    uploadQueueIndex = 2;
                }

                // The label-or-path string is passed both as the action's key and after
                // "task_key"; if postAction returns false, the upload is not started.
                if (postAction(4, createAction("upload", resource.getLabelOrPath(),
                        "task_key", resource.getLabelOrPath()))) {
                    fileUploader.upload(resource, uploadObserver, uploadQueueIndex);
                }
            }
        };
    }
}
