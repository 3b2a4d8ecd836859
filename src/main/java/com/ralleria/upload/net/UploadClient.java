/*
 * Uploads a local file in two steps. First it sends the file's name, MIME type, thumbnail size,
 * MD5, SHA-1 and length to the signature service. Then it PUTs the bytes to the returned URL with
 * the returned headers, through a stream that checks for cancellation before each chunk and
 * reports progress after it. Network work runs on IO threads, and results reach the handler on the
 * Android main thread.
 */
package com.ralleria.upload.net;

import com.google.gson.JsonElement;
import com.ralleria.log.LogUtils;
import com.ralleria.resource.AbstractResource;
import com.ralleria.resource.ImageResource;
import com.ralleria.upload.PrepareUploadService;
import com.ralleria.upload.entity.SignatureResponse;
import com.ralleria.upload.entity.UploadResponse;
import com.ralleria.utils.IOUtils;
import com.ralleria.utils.MD5Utils;
import com.ralleria.utils.Sha1Util;
import com.ralleria.utils.SystemUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class UploadClient {

  /**
   * Built once in the constructor and shared by every upload call.
   */
  private final PrepareUploadService uploadService;

  private static String TAG = "UploadClient";

  /**
   * The given interceptor runs before the logging one, whose level is NONE, so it logs nothing;
   * all timeouts are 15 seconds.
   */
  public UploadClient(final Interceptor interceptor) {

    HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    logging.setLevel(HttpLoggingInterceptor.Level.NONE);

    Retrofit httpRetrofit =
        new Retrofit.Builder().baseUrl("https://api.upload.example")
            .client(
                new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .addInterceptor(logging)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();

    this.uploadService = httpRetrofit.create(PrepareUploadService.class);
  }


  /**
   * Returns at once and delivers results through the handler. Only an ImageResource supplies a
   * thumbnail size; any other resource sends 0.
   */
  public void upload(final AbstractResource file, final ProgressHandler handler,
                     final CancelHandler cancelHandler) {

    File uploadFile = new File(file.getPath());

    int thumbnailSize = 0;
    if (file instanceof ImageResource) {
      thumbnailSize = ((ImageResource) file).getThumbnailSize();
    }

    // The hashes and length are computed on the calling thread before subscribeOn applies, so
    // hashing a large file blocks the caller. A signature failure goes straight to onError, and no
    // upload starts.
    this.uploadService.getSignature(file.getName(),
        file.getMimeType(),
        String.valueOf(thumbnailSize),
        MD5Utils.computeFileMd5(file.getPath()),
        Sha1Util.computeFileSha1(file.getPath()),
        String.valueOf(uploadFile.length()))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> this.onSignatureReceived(file, handler, cancelHandler, response),
            error -> handler.onError(error)
        );
  }


  private void onSignatureReceived(AbstractResource file, ProgressHandler handler,
                                   CancelHandler cancelHandler, SignatureResponse response) {

    this.uploadFile(response, file, handler, cancelHandler);
  }


  /**
   * The observable re-emits the signature once after a 2xx reply, so the main-thread subscriber
   * can build the result from it.
   */
  private void uploadFile(final SignatureResponse response, final AbstractResource file,
                          final ProgressHandler handler, final CancelHandler cancelHandler) {

    File uploadFile = new File(file.getPath());
    LogUtils.info(TAG, "upload file" + uploadFile.getAbsolutePath() + " size" + uploadFile.length());
    Observable.<SignatureResponse>create(subscriber -> {
      HttpURLConnection connection = null;
      ProgressOutputStream dos = null;
      Source source = null;
      BufferedSource bufferedSource = null;
      try {
        connection = (HttpURLConnection) new URL(response.uploadUrl).openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("PUT");

        //add header
        String value;
        // String header values are JSON primitives whose toString keeps the quotes, for example
        // "abc" with its quotes, so the first and last characters are cut off.
        for (Map.Entry<String, JsonElement> entry: response.headers.entrySet()) {
          value = entry.getValue().toString();
          connection.setRequestProperty(entry.getKey(), value.substring(1, value.length() - 1));
          LogUtils.info(TAG, "header :" + entry.getKey() + " , value: " + value.substring(1, value.length() - 1));
        }

        long totalSize = uploadFile.length();
        dos = new ProgressOutputStream(connection.getOutputStream(), handler, cancelHandler,
            totalSize);
        source = Okio.source(uploadFile);
        bufferedSource = Okio.buffer(source);
        // A chunk is a hundredth of the file, rounded up, giving about 100 writes. For example,
        // 250 bytes gives 3-byte chunks, and at offset 249 only the remaining 1 byte is read. An
        // empty file skips the loop.
        double bufferLength = totalSize / 100.0;
        int readLength = (int) Math.ceil(bufferLength);
        byte[] buf;
        for (int offset = 0; offset < totalSize; offset += readLength) {
          if (offset + readLength > totalSize) {
            buf = bufferedSource.readByteArray(totalSize - offset);
            dos.write(buf, 0, (int) (totalSize - offset));
          } else {
            buf = bufferedSource.readByteArray(readLength);
            dos.write(buf, 0, readLength);
          }
        }

        // Any status outside 200–299 is an error. The finally block still closes everything after
        // the early return.
        int responseCode = connection.getResponseCode();
        LogUtils.info(TAG, "responseCode: " + responseCode);
        if (responseCode < HttpURLConnection.HTTP_OK ||
            responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
          // fail to upload
          subscriber.onError(new Throwable("http error, code: " + responseCode));
          return;
        }

        subscriber.onNext(response);
        subscriber.onCompleted();
      } catch (CancelHandler.CancelException e) {
        // notify the handler on the UI thread that the upload was cancelled
        SystemUtil.runOnUiThread(handler::onStart);
        // A cancelled upload completes without emitting, so neither onSuccess nor onError runs.
        subscriber.onCompleted();
      } catch (IOException e) {
        e.printStackTrace();
        subscriber.onError(e);
      } finally {
        // Runs on every path; closing the progress stream also closes the connection output stream
        // it wraps.
        IOUtils.closeQuietly(dos);
        IOUtils.closeQuietly(source);
        IOUtils.closeQuietly(bufferedSource);
        if (connection != null) {
          connection.disconnect();
        }
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(signatureResponse -> {
          // Runs on the main thread. The key and URLs come from the signature, while the name is
          // the local resource's.
          UploadResponse uploadFileResponse = new UploadResponse();
          uploadFileResponse.key = signatureResponse.key;
          uploadFileResponse.url = signatureResponse.downloadUrl;
          uploadFileResponse.name = file.getName();
          uploadFileResponse.thumbnailUrl = signatureResponse.thumbnailUrl;
          LogUtils.info(TAG, "upload success: " + signatureResponse.downloadUrl);
          handler.onSuccess(uploadFileResponse);
        }, error -> {
          LogUtils.info(TAG, "upload fail: " + error.getMessage());
          handler.onError(error);
        });
  }


  /**
   * The inherited written counter, raised by each super.write, gives the bytes sent so far.
   */
  private static class ProgressOutputStream extends DataOutputStream {

    private final ProgressHandler progressHandler;

    private final CancelHandler cancelHandler;

    private final long totalLength;

    public ProgressOutputStream(OutputStream out, ProgressHandler progressHandler,
                                CancelHandler cancelHandler, long totalLength) {
      super(out);
      this.progressHandler = progressHandler;
      this.cancelHandler = cancelHandler;
      this.totalLength = totalLength;
    }

    @Override
    public void write(byte[] bytes, int off, int len) throws IOException {
      // Checked before each chunk, so a cancel takes effect within about 1% of the file and ends
      // the loop through the CancelException catch.
      if (this.cancelHandler != null && this.cancelHandler.isCancelled()) {
        throw new CancelHandler.CancelException();
      }

      super.write(bytes, off, len);

      if (this.progressHandler != null) {
        LogUtils.info(TAG, "upload progress: " + written + "/" + totalLength + ", " + (float) written / totalLength);
        // Called on the IO upload thread, not the main thread.
        this.progressHandler.onProgress(written, totalLength);
      }
    }
  }

}
