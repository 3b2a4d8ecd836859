/*
 * Lets the user crop an image given by a content Uri and writes the cropped result as a JPEG to a
 * caller-chosen path. launch puts the Uri and path into intent extras, which onCreate reads before
 * wiring the cancel and confirm clicks and loading the image. Loading reads only the bounds first
 * to pick a power-of-two sample size, then decodes and hands the bitmap to the clip layout on the
 * main thread. Confirm clips, saves on the io scheduler and returns the path with RESULT_OK, while
 * cancel or a failed save just finishes.
 */
package com.ralleria.ui.activity.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.resource.cache.CacheManager;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.ui.widget.cropimage.ClipImageLayout;
import com.ralleria.utils.FileUtil;
import com.ralleria.utils.ImageUtil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CropImageActivity extends ActivityNode {

  CacheManager cacheManager;
  @Bind(R.id.clip_layout) ClipImageLayout clipImageLayout;
  @Bind(R.id.cancel) View cancel;
  @Bind(R.id.confirm) View confirm;

  private int sampleSize;
  private Uri imageUri;
  private String outputPath;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Reads the launch extras, subscribes to both buttons and starts loading the image; nothing is
    // saved at this point.
    onSaveAndExit();
  }

  private void onSaveAndExit() {
    imageUri = getIntent().getParcelableExtra("param_uri");
    outputPath = getIntent().getStringExtra("param_path");

    RxView.clicks(cancel).subscribe(aVoid -> onCancelClick(aVoid));
    RxView.clicks(confirm).subscribe(aVoid -> onConfirmClick(aVoid));

    loadImage(imageUri);
  }

  private void onCancelClick(Void aVoid) {
    finish();
  }

  private void onConfirmClick(Void aVoid) {
    // Clips and saves the image, then finishes with the output path as the result.
    onDiscardAndExit();
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_crop_image;
  }

  @Override public void inject(NodeGraph graph) {
    graph.injectCropImageActivity(this);
  }

  /**
   * The extra keys must match those read in onSaveAndExit; the result comes back to the given
   * activity under requestCode.
   */
  public static void launch(Activity activity, Uri imageUri, int requestCode, String outputPath) {
    Intent intent = new Intent();
    intent.putExtra("param_uri", imageUri);
    intent.putExtra("param_path", outputPath);
    intent.setClass(activity, CropImageActivity.class);
    activity.startActivityForResult(intent, requestCode);
  }

  public static void launch(Fragment fragment, Uri imageUri, int requestCode, String outputPath) {
    Intent intent = new Intent();
    intent.putExtra("param_uri", imageUri);
    intent.putExtra("param_path", outputPath);
    // Starting through the fragment delivers the result to the fragment rather than to its host
    // activity.
    intent.setClass(fragment.getActivity(), CropImageActivity.class);
    fragment.startActivityForResult(intent, requestCode);
  }

  private void loadImage(final Uri uri) {
    imageUri = uri;
    // Reset before the null check so a null Uri leaves no stale sample size and shows nothing.
    sampleSize = 0;
    if (uri == null) {
      return;
    }
    addSubscription(Observable.create(new Observable.OnSubscribe<Bitmap>() {
      @Override public void call(Subscriber<? super Bitmap> subscriber) {
        try {
          sampleSize = calculateSampleSize(uri);
          subscriber.onNext(ImageUtil.decodeBitmap(CropImageActivity.this, uri, sampleSize));
          subscriber.onCompleted();
        } catch (IOException e) {
          e.printStackTrace();
          subscriber.onError(e);
        }
      }
    }).observeOn(AndroidSchedulers.mainThread()).subscribe(bitmap -> onImageLoaded(bitmap), throwable -> { }));
  }

  private void onImageLoaded(Bitmap bitmap) {
    if (bitmap != null) {
      showBitmap(bitmap);
    }
  }

  private void showBitmap(Bitmap bitmap) {
    clipImageLayout.setImageBitmap(bitmap);
  }

  private int calculateSampleSize(Uri uri) throws IOException {
    InputStream is = null;
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Only the image bounds are read in this pass, so no pixel memory is allocated for it.
    options.inJustDecodeBounds = true;
    try {
      is = getContentResolver().openInputStream(uri);
      BitmapFactory.decodeStream(is, null, options);
    } finally {
      FileUtil.closeQuietly((Closeable) is);
    }

    if (options.outHeight <= 0 || options.outWidth <= 0) {
      // bounds could not be read, fall back to a fixed sample size
      return 4;
    }

    // Doubles until both sides fit within 2048 pixels, e.g. 5000x3000 gives 2500x1500 at 2, then
    // 1250x750 at 4, so 4 is returned.
    int sampleSize = 1;
    while (options.outHeight / sampleSize > 2048 || options.outWidth / sampleSize > 2048) {
      sampleSize <<= 1;
    }

    return sampleSize;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  private void onDiscardAndExit() {
    // Clipping runs on the main thread before subscribing, so only the file write happens on the
    // io scheduler.
    Bitmap b = clipImageLayout.clip();
    addSubscription(Observable.create(new Observable.OnSubscribe<Void>() {
      @Override
      public void call(Subscriber<? super Void> subscriber) {
        boolean saved = ImageUtil.saveBitmap(b, outputPath, Bitmap.CompressFormat.JPEG, 85);
        if (saved) {
          subscriber.onNext(null);
          subscriber.onCompleted();
        } else {
          subscriber.onError(new IOException("Could not save bitmap to " + outputPath));
        }
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
      @Override
      public void onNext(Void aVoid) {
        finishWithResult(aVoid);
      }

      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED and no path.
        CropImageActivity.this.finish();
      }

      public void finishWithResult(Void aVoid) {
        Intent data = new Intent();
        data.putExtra("crop_image", outputPath);
        setResult(Activity.RESULT_OK, data);
        CropImageActivity.this.finish();
      }
    }));
  }
}
