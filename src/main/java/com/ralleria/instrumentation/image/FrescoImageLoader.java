/*
 * Loads images through Fresco's pipeline and hands them to views or callbacks. initialize puts
 * Fresco's main disk cache in the image cache directory and routes network fetches through an
 * OkHttp client carrying the given interceptor; the load methods read the static pipeline that
 * Fresco.initialize sets up, so initialize runs first. Views are bound through a DraweeView
 * controller or a DraweeHolder whose drawable goes to an ImageBindDelegate, which later gets the
 * decoded bitmap alongside an optional FrescoControllerListener. Raw bitmaps come from an Rx
 * Observable, one per URI in batches. Memory pressure clears the memory caches.
 */
package com.ralleria.instrumentation.image;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralleria.application.RalleRia;

import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class FrescoImageLoader extends ImageLoader {

    /**
     * Used both to build the disk cache config and to initialize Fresco.
     */
    private final Context context;
    /**
     * Added to the OkHttp client that the pipeline uses for its network fetches.
     */
    private final Interceptor networkInterceptor;

    public FrescoImageLoader(final Context context, final Interceptor networkInterceptor) {
        this.context = context;
        this.networkInterceptor = networkInterceptor;
    }

    @Override
    public void onTrimMemory(final int level) {
        // Only the five levels listed below clear Fresco's memory caches; the disk cache is not
        // touched here.
        switch (level) {

            // The running-low and running-critical levels fall through to the same clearing as the
            // background levels.
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:

            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                Fresco.getImagePipeline().clearMemoryCaches();
                break;

            // Any other level, for example TRIM_MEMORY_RUNNING_MODERATE or TRIM_MEMORY_UI_HIDDEN,
            // keeps the cached images.
            default:
        }
    }

    @Override
    public void onLowMemory() {
        // Same effect as the trim levels above: memory caches go, the disk cache stays.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    protected void initialize() {
        // The base Instrumentation setup runs before Fresco is configured.
        super.initialize();
        // Places Fresco's main disk cache in the directory of the image cache held by the
        // instrumentation cache manager.
        final DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this.context)
                .setBaseDirectoryPath(RalleRia.getRuntime().getInstrumentation().getCacheManager().getImageCache().getDirectory())
                .build();

        // One OkHttpClient is built here with the interceptor; downsampling is enabled so
        // ResizeOptions can shrink images while they are decoded.
        final ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                .newBuilder(this.context,
                        new OkHttpClient.Builder().addInterceptor(networkInterceptor).build()
                )
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();

        // Sets the static pipeline and controller builder that the load methods below read through
        // Fresco.
        Fresco.initialize(this.context, config);
    }

    @Override
    public void loadIntoDraweeView(final DraweeView view, final Uri uri, final int widthInDip,
                                   final int heightInDip) {
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Resizing applies only when both sizes are positive; with width 200 and height 0 the full
        // image is requested.
        if (widthInDip > 0 && heightInDip > 0) {
            requestBuilder = requestBuilder.setResizeOptions(new ResizeOptions(widthInDip, heightInDip));
        }

        final ImageRequest imageRequest = requestBuilder.build();
        // Passing the view's current controller lets Fresco reuse it for the new request.
        final PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(imageRequest)
                .build();

        view.setController(controller);
    }

    @Override
    public void loadIntoImageView(final ImageView into, final DraweeHolder draweeHolder,
                                  final Uri uri, final ResizeOptions resizeOptions) {
        // Same as the listener variant with no listener, so only the delegate receives the final
        // bitmap.
        this.loadIntoImageViewWithListener(into, draweeHolder, uri, resizeOptions, null);
    }

    public void loadIntoImageViewWithListener(final ImageView into, final DraweeHolder draweeHolder,
                                              final Uri uri, final ResizeOptions resizeOptions,
                                              final FrescoControllerListener<ImageInfo> listener) {
        // Wraps the ImageView in an ImageViewBindDelegate so the shared delegate path below does
        // the work.
        this.loadIntoDelegate(new ImageViewBindDelegate(into), draweeHolder, uri, resizeOptions,
                listener);
    }

    @Override
    public void loadIntoDelegate(final ImageBindDelegate delegate, final DraweeHolder draweeHolder,
                                 final Uri uri, final ResizeOptions resizeOptions,
                                 final FrescoControllerListener<ImageInfo> listener) {
        // Auto-rotation is on, and resizeOptions are passed through as given.
        final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resizeOptions)
                .setAutoRotateEnabled(true)
                .build();

        // A fetch of the same request apart from the controller's own, whose result notifyFinalSet
        // reads to get the Bitmap; the listener below closes it on final set, failure or release.
        final DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this);

        final PipelineDraweeController draweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(draweeHolder.getController())
                .setImageRequest(imageRequest)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(final String id, final ImageInfo imageInfo,
                                  final Animatable animatable) {
                        this.notifyFinalSet(id, imageInfo, animatable);
                    }

                    @Override
                    public void onIntermediateImageSet(final String id, final ImageInfo imageInfo) {
                        this.notifyIntermediateSet(id, imageInfo);
                    }

                    // Each forwarding callback below reaches the listener only when one was given;
                    // with a null listener they do nothing beyond closing the data source.
                    @Override
                    public void onSubmit(final String id, final Object callerContext) {
                        if (listener == null) {
                            return;
                        }
                        listener.onSubmit(id, callerContext);
                    }

                    protected void notifyIntermediateSet(final String id, final ImageInfo imageInfo) {
                        if (listener == null) {
                            return;
                        }
                        listener.onIntermediateImageSet(id, imageInfo);
                    }

                    public void onIntermediateImageFailed(final String id, final Throwable throwable) {
                        if (listener == null) {
                            return;
                        }
                        listener.onIntermediateImageFailed(id, throwable);
                    }

                    public void onFailure(final String id, final Throwable throwable) {
                        // Closing the extra data source here frees it when the controller's load
                        // fails, before the listener is told.
                        dataSource.close();
                        if (listener == null) {
                            return;
                        }
                        listener.onFailure(id, throwable);
                    }

                    public void onRelease(final String id) {
                        // Release also closes the extra data source, covering a controller dropped
                        // before its final image arrives.
                        dataSource.close();
                        if (listener == null) {
                            return;
                        }
                        listener.onRelease(id);
                    }

                    // Reads whatever result the extra data source holds at this moment; only a
                    // CloseableStaticBitmap with a non-null bitmap reaches the delegate and
                    // onBitmapSet, so an animated image or a result not yet available produces no
                    // bitmap call.
                    protected void notifyFinalSet(final String id, final ImageInfo imageInfo,
                                                  final Animatable animatable) {
                        CloseableReference<CloseableImage> imageReference = null;
                        try {
                            imageReference = dataSource.getResult();
                            if (imageReference != null) {
                                final CloseableImage image = imageReference.get();
                                if (image != null && image instanceof CloseableStaticBitmap) {
                                    final CloseableStaticBitmap staticBitmapImage =
                                            (CloseableStaticBitmap) image;

                                    final Bitmap bitmap = staticBitmapImage.getUnderlyingBitmap();

                                    if (bitmap != null) {
                                        delegate.showBitmap(bitmap);
                                        if (listener != null) {
                                            listener.onBitmapSet(id, imageInfo, animatable, bitmap);
                                        }
                                    }
                                }
                            }
                        } finally {
                            // Runs on every path, including a null result, so the data source and
                            // the image reference are both closed once the final image is handled.
                            dataSource.close();
                            CloseableReference.closeSafely(imageReference);
                        }
                    }
                })
                .build();

        draweeHolder.setController(draweeController);
        // The delegate gets the holder's top-level drawable right away, before any image has
        // arrived; the bitmap follows later through notifyFinalSet.
        delegate.showDrawable(draweeHolder.getTopLevelDrawable());
    }

    @Override
    public void loadBitmapsInBatch(final ArrayList<Uri> uri, final int width, final int height,
                                   final LoadBitmapInBatchCallback callback) {
        // A one-element array lets the anonymous callbacks count down; with 3 URIs it starts at 3
        // and onBitmapsLoaded fires when the third success brings it to 0.
        final int[] counter = new int[]{uri.size()};
        // Each bitmap is stored at its URI's index, so the array matches input order whatever
        // order the loads finish in.
        final Bitmap[] bitmaps = new Bitmap[counter[0]];

        // For an empty list no load starts and neither batch callback method is called.
        for (int i = 0; i < uri.size(); ++i) {
            final int finalIndex = i;
            final LoadBitmapCallback itemCallback = new LoadBitmapCallback() {
                final boolean hasError = false;

                @Override
                public void onBitmapLoaded(final Bitmap bitmap) {
                    bitmaps[finalIndex] = bitmap;
                    counter[0]--;
                    if (counter[0] == 0) {
                        callback.onBitmapsLoaded(bitmaps);
                    }
                }

                @Override
                public void onFailure() {
                    if (hasError) {
                        return;
                    }

                    callback.onFailure();
                }
            };

            this.loadBitmapResized(uri.get(i), width, height, itemCallback);
        }

    }

    /**
     * Builds a cold Observable: nothing is requested until the subscribe call below. Width and
     * height of 0 or less skip resizing.
     */
    public void loadBitmapResized(final Uri cacheKeyUri, final int width, final int height,
                                 final LoadBitmapCallback callback) {

        final Observable<Bitmap> singleOb = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                final BaseBitmapDataSubscriber bitmapDataSubscriber =
                        new BaseBitmapDataSubscriber() {
                            @Override
                            protected void onNewResultImpl(final Bitmap bitmap) {
                                // BaseBitmapDataSubscriber passes null when the decoded image has
                                // no static bitmap, such as an animated image; that becomes an
                                // error and so callback.onFailure.
                                if (bitmap == null) {
                                    subscriber.onError(new IllegalStateException("No static bitmap"));
                                    return;
                                }
                                // The pipeline's bitmap is only guaranteed during this call, so
                                // the result of Bitmap.createBitmap is emitted instead of the
                                // argument.
                                subscriber.onNext(Bitmap.createBitmap(bitmap));
                                subscriber.onCompleted();
                            }

                            @Override
                            protected void onFailureImpl(
                                    final DataSource<CloseableReference<CloseableImage>> dataSource) {
                                // A pipeline failure passes its cause on, ending in
                                // callback.onFailure.
                                subscriber.onError(dataSource.getFailureCause());
                            }
                        };

                // Starts the pipeline request from inside the subscription, on the thread
                // subscribeOn picked.
                FrescoImageLoader.this
                        .submitBitmapRequest(cacheKeyUri, width, height, bitmapDataSubscriber);
            }
        });

        // subscribeOn runs the request on an io thread and observeOn moves every callback onto the
        // main thread.
        singleOb.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(final Object o) {
                        this.deliverBitmap((Bitmap) o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        callback.onFailure();
                    }

                    private void deliverBitmap(final Bitmap bitmap) {
                        callback.onBitmapLoaded(bitmap);
                    }
                });
    }

    @Override
    public void loadBitmap(final Uri uri, final LoadBitmapCallback callback) {
        // Zero sizes make submitBitmapRequest skip ResizeOptions, so the full-size decoded image
        // is delivered.
        this.loadBitmapResized(uri, 0, 0, callback);
    }

    // region internal

    private void submitBitmapRequest(final Uri uri, final int width, final int height,
                                     final DataSubscriber bitmapDataSubscriber) {
        // Same rule as loadIntoDraweeView: ResizeOptions only when both sizes are positive.
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();

        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            requestBuilder = requestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }

        final ImageRequest imageRequest = requestBuilder.build();
        // CallerThreadExecutor runs the subscriber on whichever thread the pipeline reports from,
        // with no extra hop; observeOn in loadBitmapResized handles the move to the main thread.
        imagePipeline.fetchDecodedImage(imageRequest, RalleRia.getContext())
                .subscribe(bitmapDataSubscriber, CallerThreadExecutor.getInstance());
    }

    // endregion

}
