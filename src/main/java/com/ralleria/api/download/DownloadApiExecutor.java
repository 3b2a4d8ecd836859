package com.ralleria.api.download;

import android.support.v4.util.Pair;

import com.ralleria.flux.api.ProgressApiExecutor;
import com.ralleria.resource.AbstractResource;
import com.ralleria.resource.AudioResource;
import com.ralleria.resource.DocumentResource;
import com.ralleria.resource.ImageResource;
import com.ralleria.resource.ResourceType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * Fetches files over OkHttp with the given interceptor on the io scheduler, and reports on the
 * main thread as "download" actions: progress from 0 to 1, then the path, an error, or a cancel.
 */
public class DownloadApiExecutor extends ProgressApiExecutor<DownloadApi> {

    private final OkHttpClient client;
    /**
     * Running downloads by download id, with their task key; touched on the main thread only.
     */
    private final Map<Integer, Pair<String, Subscription>> downloads = new HashMap<>();

    public DownloadApiExecutor(Interceptor interceptor) {
        super("download");
        client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected DownloadApi createApi() {
        return buildApi();
    }

    protected DownloadApi buildApi() {
        return new DownloadApi() {
            @Override
            public void downloadResource(String id, String name, String url, ResourceType type) {
                downloadByType(id, name, url, type);
            }

            @Override
            public void downloadByType(String id, String name, String url, ResourceType type) {
                download(id, url, createResource(name, type).getPath());
            }

            @Override
            public void downloadByType(String id, String url, ResourceType type) {
                downloadByType(id, id, url, type);
            }

            @Override
            public int downloadToPath(String id, String name, String url, String path) {
                return download(id, url, path);
            }

            @Override
            public int getStatus(String url, String path) {
                if (downloads.containsKey(getDownloadId(url, path))) {
                    return STATUS_DOWNLOADING;
                }
                // Only a finished download is moved to the path, so a file there is complete.
                return new File(path).exists() ? STATUS_COMPLETED : STATUS_NONE;
            }

            @Override
            public void pause(int downloadId) {
                Pair<String, Subscription> download = downloads.remove(downloadId);
                if (download != null) {
                    download.second.unsubscribe();
                    // A pause is reported as a cancel; the partial file is dropped.
                    reportFinish(download.first);
                }
            }
        };
    }

    private static AbstractResource createResource(String name, ResourceType type) {
        switch (type) {
            case TYPE_AUDIO:
                return new AudioResource(name);
            case TYPE_IMAGE:
                return new ImageResource(name, ImageResource.SubType.UNKNOWN);
            default:
                return new DocumentResource(name);
        }
    }

    private static int getDownloadId(String url, String path) {
        return (url + path).hashCode();
    }

    private int download(final String taskKey, String url, final String path) {
        final int downloadId = getDownloadId(url, path);
        // As with uploads, the download starts only when postAction accepts the start, so a key
        // that is already running is not fetched twice.
        if (postAction(4, createAction("download", taskKey, "task_key", taskKey))) {
            final Request request = new Request.Builder().url(url).build();
            Subscription subscription = Observable.create(
                    (Observable.OnSubscribe<Float>) subscriber -> fetch(request, path, subscriber))
                    .onBackpressureLatest()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progress -> reportProgress(taskKey, progress),
                            error -> {
                                downloads.remove(downloadId);
                                reportError(taskKey, error);
                            },
                            () -> {
                                downloads.remove(downloadId);
                                reportResult(taskKey, path);
                            });
            downloads.put(downloadId, Pair.create(taskKey, subscription));
        }
        return downloadId;
    }

    /**
     * Runs on the io scheduler. Progress is emitted once per whole percent; without a content
     * length only the final 1 is.
     */
    private void fetch(Request request, String path, Subscriber<? super Float> subscriber) {
        Call call = client.newCall(request);
        // Unsubscribing, as pause does, cancels the call and so ends the read below.
        subscriber.add(Subscriptions.create(call::cancel));
        File file = new File(path);
        // Written beside the target and renamed once complete, so a file at the path is always
        // whole.
        File partFile = new File(path + ".part");
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                throw new FileDownloadHttpException(response.code(), body.string());
            }
            long total = body.contentLength();
            file.getParentFile().mkdirs();
            try (InputStream in = body.byteStream();
                 OutputStream out = new FileOutputStream(partFile)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                long lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0 && done * 100 / total != lastPercent) {
                        lastPercent = done * 100 / total;
                        subscriber.onNext((float) done / total);
                    }
                }
            }
            if (!partFile.renameTo(file)) {
                throw new IOException("Could not move the download to " + path);
            }
            subscriber.onNext(1f);
            subscriber.onCompleted();
        } catch (IOException e) {
            partFile.delete();
            subscriber.onError(e);
        }
    }
}
