/*
 * Full-screen pager that previews a list of pictures and lets the user save the visible one to the
 * gallery or send it to a chat. The launching intent carries a parcelled UriInfo list, a start
 * index and optionally an AnchorInfo. onCreate reads them, fills PreviewAdapter and plays either a
 * grow-from-anchor or a fade-in entry animation. Each page loads through ImageLoader and records
 * its decoded size in the observable resolutions map, whose callback re-checks the send button for
 * the visible page. File paths cached for downloaded pictures feed both sending and the result
 * intent set on every finish.
 */
package com.ralleria.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableMap;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jakewharton.rxbinding.view.RxView;
import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.chat.ChatHelper;
import com.ralleria.chat.ChatSendController;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.image.FrescoControllerListener;
import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.instrumentation.image.SubsamplingViewBindDelegate;
import com.ralleria.log.LogUtils;
import com.ralleria.ui.misc.RectFEvaluator;
import com.ralleria.ui.misc.ScaleTypeFillCenterInside;
import com.ralleria.ui.navigation.Navigator;
import com.ralleria.ui.widget.PreviewViewPager;
import com.ralleria.ui.widget.RoundedCornersDraweeView;
import com.ralleria.ui.widget.VerticalDragLayout;
import com.ralleria.ui.widget.subsamplingview.FrescoSubsamplingView;
import com.ralleria.ui.widget.subsamplingview.ImageSource;
import com.ralleria.ui.widget.subsamplingview.OnImageEventListener;
import com.ralleria.utils.FileUtil;
import com.ralleria.utils.ImageUtil;
import com.ralleria.utils.SystemUtil;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushFileInfo;
import com.weldera.rush.core.XRushFileResolution;
import com.weldera.rush.core.XRushMessage;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PicturePreviewActivity extends ActivityNode {
    private static final String logTag = PicturePreviewActivity.class.getSimpleName();
    @Bind(R.id.viewpager)
    PreviewViewPager viewPager;
    @Bind(R.id.drag_layout)
    VerticalDragLayout dragLayout;
    @Bind(R.id.save)
    TextView saveView;
    @Bind(R.id.send)
    TextView sendView;
    @Bind(R.id.preview_title)
    View titleView;
    @Bind(R.id.preview_bottom)
    View bottomView;
    @Bind(R.id.cancel)
    View cancelView;
    @Bind(R.id.fake_image)
    RoundedCornersDraweeView fakeImage;
    @Bind(R.id.fake_mask)
    View fakeMask;
    @Bind(R.id.tutorial_view_stub)
    ViewStub tutorialViewStub;
    ImageLoader imageLoader;
    private PreviewAdapter previewAdapter;
    /**
     * Start index from the intent; onSizeReady compares page positions against it to tell when the
     * first shown picture has its size.
     */
    private int currentPosition;
    /**
     * Pictures in pager order; PreviewAdapter reads its count and each page's Uri from this list.
     */
    private final ArrayList<UriInfo> uriInfos = new ArrayList<>();
    /**
     * True while title and bottom bars sit off screen at zero alpha; changed only in animateChrome
     * and revealChrome.
     */
    private boolean isChromeHidden = false;
    /**
     * Decoded width and height per page index; a present key is what allows that page to be sent.
     * Observable so resolutionsCallback can react to late loads.
     */
    private final ObservableMap<Integer, XRushFileResolution> resolutions = new ObservableArrayMap<>();
    /**
     * Network display Uri string to the local file the image pipeline cached for it, filled in
     * setSubsamplingImage and read when sending and in setResultWithCache.
     */
    private final HashMap<String, String> cachedFilePaths = new HashMap<>();
    private final ObservableMap.OnMapChangedCallback<ObservableMap<Integer, XRushFileResolution>, Integer, XRushFileResolution>
            resolutionsCallback = new ObservableMap.OnMapChangedCallback<ObservableMap<Integer, XRushFileResolution>, Integer,
            XRushFileResolution>() {
        // Only changes to the visible page matter. If page 2 gets its size while shown, the send
        // button turns active at once. Changes for other pages wait until onPageSelected runs for
        // them. A removal on the visible page disables the button the same way.
        @Override
        public void onMapChanged(ObservableMap<Integer, XRushFileResolution> sender, Integer key) {
            if (key == viewPager.getCurrentItem()) {
                pageChangeListener.onPageSelected(key);
            }
        }
    };
    private ValueAnimator openAnimator;
    private ValueAnimator closeAnimator;
    private boolean isOpenAnimating;
    private boolean isCloseAnimating;
    /**
     * Becomes true once the start page reports its size; the open animation's end listener uses it
     * to decide whether the placeholder can go away yet.
     */
    private boolean isCurrentImageLoaded;
    private View tutorialView;

    /**
     * Starting a drag hides the bars (setChromeVisible(true) means hidden, see animateChrome), a
     * drag that settles back shows them, and onDragOpened finishes with no window transition.
     */
    private VerticalDragLayout.DragListener dragListener = new VerticalDragLayout.DragListener() {
        @Override
        public void onDragStart() {
            setChromeVisible(true);
        }

        @Override
        public void onDragClosed() {
            setChromeVisible(false);
        }

        @Override
        public void onDragOpened() {
            finish();
            overridePendingTransition(0, 0);
        }

        @Override
        public void onDragProgress(float progress) {
            // Fades the black backdrop as the picture is dragged: progress 0 passes 1.0, progress
            // 0.5 passes 0.5.
            dragLayout.setBackgroundColor(ImageUtil.colorWithAlpha(0xFF << 24, 1f - progress));
        }
    };

    /**
     * A tap on any page flips the bars between shown and hidden.
     */
    private final View.OnClickListener imageClickListener = this::toggleChrome;
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Send is allowed only once the page's size is known; a disabled button is drawn at 40
            // percent opacity.
            sendView.setEnabled(resolutions.get(position) != null);
            sendView.setAlpha(sendView.isEnabled() ? 1.0f : 0.4f);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three setup calls after super dereference the @Bind view fields, so those must
        // already be set when super.onCreate returns.
        super.onCreate(savedInstanceState);
        onDiscardAndExit();
        onSaveAndExit();
        bindDragListener();
    }

    /**
     * No anchor is passed, so the plain fade-in entry runs; the caller receives RESULT_OK with the
     * "file_in_cache" map when the preview finishes.
     */
    public static void startForResult(
            Fragment fragment,
            ArrayList<UriInfo> uriInfos,
            int currentPos, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), PicturePreviewActivity.class);
        intent.putExtra("current_position", currentPos);
        intent.putParcelableArrayListExtra("picture_uri_info", uriInfos);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Passing an anchor selects the grow-from-thumbnail entry, as long as the start page yields a
     * chat Uri.
     */
    public static void start(Context context, ArrayList<UriInfo> uriInfos, int currentPos, AnchorInfo anchorInfo) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra("current_position", currentPos);
        intent.putParcelableArrayListExtra("picture_uri_info", uriInfos);
        intent.putExtra("anchor_info", anchorInfo);
        context.startActivity(intent);
    }

    /**
     * Wires cancel, save and send as Rx click streams. Send clicks pass the filter only while
     * sendView is enabled, so taps on the dimmed button are dropped.
     */
    private void onSaveAndExit() {
        RxView.clicks(cancelView)
                .subscribe(this::onCancelClicked);
        RxView.clicks(saveView)
                .subscribe(this::onSaveClicked);
        RxView.clicks(sendView)
                .filter(this::isSendEnabled)
                .subscribe(this::onSendClicked);
    }

    /**
     * Cancel goes through onBackPressed, so it hides the tutorial or plays the exit animation
     * exactly like the back key.
     */
    final void onCancelClicked(Void aVoid) {
        onBackPressed();
    }

    /**
     * Saves the picture on the visible page. An empty list, or a display Uri that is empty because
     * there is neither a local file nor a url, does nothing.
     */
    final void onSaveClicked(Void aVoid) {
        if (uriInfos.isEmpty()) {
            return;
        }
        Uri uri = uriInfos.get(viewPager.getCurrentItem()).getDisplayUri();
        if (!TextUtils.isEmpty(uri.toString())) {
            saveImage(uri);
        }
    }

    private Boolean isSendEnabled(Void aVoid) {
        return sendView.isEnabled();
    }

    private void onSendClicked(Void aVoid) {
        // Request code 401 is the one handled in onActivityResult; the title string is formatted
        // with an empty string as its argument.
        ConversationPickerActivity.startForResult(this, 401, getString(R.string.chat_title_send_to, ""));
    }

    /**
     * Copies the image into the export directory on an io thread and reports back on the main
     * thread with a toast. Any exception during file lookup, format check or copy reaches onError
     * and shows the failure toast instead.
     */
    private void saveImage(final Uri uri) {
        addSubscription(Observable.create(
                new Observable.OnSubscribe() {
                    @Override
                    public void call(Object o) {
                        copyToGallery((Subscriber<? super Void>) o);
                    }

                    public void copyToGallery(Subscriber<? super Void> subscriber) {
                        try {
                            // A local picture is read from its own path. A network Uri's path
                            // names no local file, so the pipeline's cached copy is used.
                            File file = new File(uri.getPath());
                            if (!file.exists()) {
                                file = ImageUtil.getCachedImageFile(uri);
                            }

                            // The header is read only to choose the file extension, and the stream
                            // is closed before copyFile reads the file again.
                            FileInputStream formatStream = new FileInputStream(file);
                            ImageFormat imageFormat;
                            try {
                                imageFormat = ImageFormatChecker.getImageFormat(formatStream);
                            } finally {
                                formatStream.close();
                            }

                            // The name is the Uri's hash code plus the detected extension, for
                            // example 12345.jpg, so saving the same Uri twice reuses one name.
                            String displayName = String.valueOf(uri.hashCode());
                            File fileCopy = new File(ImageUtil.getExportDir(), displayName + "." + ImageFormat.getFileExtension(imageFormat));
                            FileUtil.copyFile(file, fileCopy);
                            // Success is reported before the gallery insert. insertIntoGallery
                            // catches media store failures itself, so the saved toast does not
                            // depend on them.
                            subscriber.onNext(null);
                            insertIntoGallery(fileCopy.getAbsolutePath(), displayName);

                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object aObject) {
                        showSavedToast((Void) aObject);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(PicturePreviewActivity.this, R.string.error_save_failed, Toast.LENGTH_SHORT).show();
                    }

                    public void showSavedToast(Void aVoid) {
                        Toast.makeText(PicturePreviewActivity.this,
                                getString(R.string.general_saved_to, "/sdcard/RalleRia/export"), Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * Registers the copy with the media store. A failure there is caught and ignored, and the scan
     * broadcast for the file path is still sent.
     */
    private void insertIntoGallery(final String filePath, final String displayName) {
        try {
            MediaStore.Images.Media.insertImage(
                    getContentResolver(), filePath, displayName, null);
        } catch (Throwable ignored) {
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
    }

    /**
     * Reads pictures and start index from the intent, attaches adapter and page listener, moves to
     * the start page and starts the entry animation for it.
     */
    private void onDiscardAndExit() {
        ArrayList<UriInfo> uriInfos = getIntent().getParcelableArrayListExtra("picture_uri_info");

        currentPosition = getIntent().getIntExtra("current_position", 0);
        // A missing extra leaves the list empty, and the pager then has no pages.
        if (uriInfos != null) {
            this.uriInfos.addAll(uriInfos);
        }
        previewAdapter = new PreviewAdapter();
        viewPager.setAdapter(previewAdapter);

        // Added before setCurrentItem so that a jump to a non-zero page runs the send check
        // through onPageSelected.
        viewPager.addOnPageChangeListener(pageChangeListener);

        viewPager.setCurrentItem(currentPosition);
        // setCurrentItem(0) does not fire onPageSelected, so update the send button manually
        if (currentPosition == 0 && currentPosition < this.uriInfos.size()) {
            pageChangeListener.onPageSelected(0);
        }

        // Attached after the initial check; from here on, sizes that arrive later update the
        // button through resolutionsCallback.
        resolutions.addOnMapChangedCallback(resolutionsCallback);

        // An out-of-range start index, including any index into an empty list, passes null, which
        // makes startEnterAnimation use the fade-in path.
        startEnterAnimation(currentPosition >= this.uriInfos.size() ? null : this.uriInfos.get(currentPosition).getChatUri());
    }

    private void bindDragListener() {
        dragLayout.setDragListener(dragListener);
    }

    /**
     * Parks the bars just beyond the top and bottom edges at zero alpha and records them as
     * hidden. The following call therefore sees a state change and slides them into place.
     */
    private void revealChrome() {
        titleView.setTranslationY(-titleView.getHeight());
        bottomView.setTranslationY(bottomView.getHeight());
        titleView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
        titleView.setAlpha(0.0f);
        bottomView.setAlpha(0.0f);
        isChromeHidden = true;
        setChromeVisible(false);
    }

    private void toggleChrome(View view) {
        setChromeVisible(!isChromeHidden);
    }


    /**
     * Despite its name, the argument is the wanted hidden state: true hides the bars, false shows
     * them.
     */
    private void setChromeVisible(boolean visible) {
        animateChrome(visible, true);
    }

    /**
     * Does nothing when changeHidden already matches isChromeHidden, so repeated calls do not
     * restart animations. With autoToggleVisibility false, the views keep their current visibility
     * while translation, alpha and the flag still change. The enter animation uses this to mark
     * the bars hidden without making invisible views appear.
     */
    private void animateChrome(boolean changeHidden, boolean autoToggleVisibility) {
        if (isChromeHidden != changeHidden) {
            if (autoToggleVisibility) {
                titleView.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
            }

            if (changeHidden) {
                // Hiding slides the title up and the bottom bar down by their own heights while
                // fading; both remain VISIBLE at zero alpha.
                titleView.animate()
                        .translationY(-titleView.getHeight())
                        .alpha(0.0f)
                        .setDuration(330L)
                        .setInterpolator(new AccelerateDecelerateInterpolator());
                bottomView.animate()
                        .translationY(bottomView.getHeight())
                        .alpha(0.0f)
                        .setDuration(330L)
                        .setInterpolator(new AccelerateDecelerateInterpolator());

            } else {
                titleView.animate()
                        .translationY(0f)
                        .alpha(1.0f)
                        .setDuration(330L)
                        .setInterpolator(new AccelerateDecelerateInterpolator());
                bottomView.animate()
                        .translationY(0f)
                        .alpha(1.0f)
                        .setDuration(330L)
                        .setInterpolator(new AccelerateDecelerateInterpolator());
            }
            // Recorded at once rather than when the animation ends, so a second toggle
            // mid-animation reverses it.
            isChromeHidden = changeHidden;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectPicturePreviewActivity(this);
    }

    /**
     * Handles the conversation picker; a result that is not OK, or any other request code, is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 401: {
                XRushConversation targetConversation = (XRushConversation) data
                        .getSerializableExtra("ralleria.intent.extra.EXTRA_PICKED_CONVERSATION");
                if (targetConversation != null) {
                    ChatSendController chatSendController = new ChatSendController();
                    chatSendController.setConversation(targetConversation);
                    int currentIdx = viewPager.getCurrentItem();
                    UriInfo uriInfo = uriInfos.get(currentIdx);
                    // No size means the page never loaded; the photo is still sent, with 0x0
                    // dimensions and an error log.
                    XRushFileResolution resolution = resolutions.get(currentIdx);
                    if (resolution == null) {
                        LogUtils.error(logTag, "try to send an unloaded image, uriInfo=" + uriInfo.toString());
                        resolution = new XRushFileResolution(0, 0);
                    }
                    // Source order: remote url with thumbnail unless it is a mail attachment, then
                    // an existing local file, then the file cached from a download. With none of
                    // these, nothing is sent and the chat is not opened.
                    if (!TextUtils.isEmpty(uriInfo.url) && !uriInfo.isMailAttachment) {
                        chatSendController.sendPhotoWithThumbnail(uriInfo.url, uriInfo.thumbUrl, resolution.mWidth, resolution.mHeight);
                    } else if (!TextUtils.isEmpty(uriInfo.localPath) && FileUtil.fileExists(uriInfo.localPath)) {
                        chatSendController.sendPhoto(uriInfo.localPath, resolution.mWidth, resolution.mHeight, false);
                    } else {
                        String cachedFilePath = cachedFilePaths.get(uriInfo.getDisplayUri().toString());

                        if (TextUtils.isEmpty(cachedFilePath)) {
                            return;
                        }
                        chatSendController.sendPhoto(cachedFilePath, resolution.mWidth, resolution.mHeight, false);
                    }
                    // Opens the chosen conversation through a data Uri that Navigator builds from
                    // its chat id.
                    Intent toChatIntent = new Intent();

                    toChatIntent.setData(Navigator.buildUri(1, String.valueOf(targetConversation.mChatId)));
                    startActivity(toChatIntent);
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible tutorial. Otherwise it plays the exit animation, and presses
        // during the enter or exit animation are ignored.
        if (tutorialView != null && tutorialView.getVisibility() == View.VISIBLE) {
            hideTutorial();
        } else if (!isOpenAnimating && !isCloseAnimating) {
            startExitAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        // ValueAnimator.end runs the end listeners, so flags and view state settle before teardown
        // instead of updating a destroyed activity later.
        if (isOpenAnimating) {
            openAnimator.end();
        }
        if (isCloseAnimating) {
            closeAnimator.end();
        }
        resolutions.removeOnMapChangedCallback(resolutionsCallback);
        dragLayout.setDragListener(null);
        super.onDestroy();
    }

    /**
     * With both an anchor and a Uri, a placeholder drawee is laid over the anchor's screen bounds
     * and grown to where the picture will sit, while pager and bars stay invisible. Otherwise the
     * whole drag layout fades in over 280 ms. Both paths end by showing either the tutorial or the
     * bars.
     */
    private void startEnterAnimation(Uri uri) {
        AnchorInfo anchorInfo = getIntent().getParcelableExtra("anchor_info");
        if (anchorInfo != null && uri != null) {
            // Grow a placeholder image from the anchor's bounds to its full-screen bounds
            fakeImage.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            titleView.setVisibility(View.INVISIBLE);
            bottomView.setVisibility(View.INVISIBLE);
            dragLayout.setBackgroundColor(0);
            // Decodes the placeholder only at the anchor's pixel size, which is all the first
            // frames need.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(anchorInfo.width, anchorInfo.height))
                    .build();

            PipelineDraweeControllerBuilder draweeControllerBuilder = (PipelineDraweeControllerBuilder)
                    Fresco.newDraweeControllerBuilder()
                            .setFirstAvailableImageRequests(new ImageRequest[]{imageRequest});

            // Hands over the drawee's existing controller so the builder can reuse it.
            draweeControllerBuilder.setOldController(fakeImage.getController());
            AbstractDraweeController lastController = draweeControllerBuilder.build();
            fakeImage.setController(lastController);
            fakeImage.setRadius(anchorInfo.cornerRadius);
            fakeImage.setOffsetRect(anchorInfo.tipRect);

            final FrameLayout.LayoutParams fakeLp = anchorInfo.buildLayoutParams();
            fakeImage.setLayoutParams(fakeLp);
            // fromView sets opaque white, which covers the original thumbnail spot during the
            // animation; fromMessage leaves 0, so no mask is shown.
            if (anchorInfo.maskColor != 0) {
                fakeMask.setVisibility(View.VISIBLE);
                fakeMask.setBackgroundColor(anchorInfo.maskColor);
                fakeMask.setLayoutParams(anchorInfo.buildLayoutParams());
            }

            int screenHeight;
            // Below KitKat the status bar height is subtracted, matching buildLayoutParams, which
            // lowers the start top margin by the same amount so start and target share one
            // coordinate frame.
            if (SystemUtil.getSdkInt() >= Build.VERSION_CODES.KITKAT) {
                screenHeight = SystemUtil.displayMetrics.heightPixels;
            } else {
                screenHeight = SystemUtil.displayMetrics.heightPixels - SystemUtil.statusBarHeight;
            }
            final int targetWidth;
            final int targetHeight;
            final int targetMarginLeft;
            final int targetMarginTop;

            // A positive aspect ratio fits the picture inside the screen with center crop. Without
            // one, the placeholder fills the whole screen with a fill-center-inside scale type.
            if (anchorInfo.aspectRatio > 0.0f) {
                fakeImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                // On a 1080x1920 screen the threshold is 0.5625. Ratio 1.5 is wider, giving width
                // 1080, height (int)(1080/1.5)=720 and top margin (1920-720)/2=600. Ratio 0.5 is
                // narrower, giving height 1920, width 960 and left margin (1080-960)/2=60.
                if (anchorInfo.aspectRatio >= SystemUtil.displayMetrics.widthPixels * 1.0f / screenHeight) {
                    targetWidth = SystemUtil.displayMetrics.widthPixels;
                    targetHeight = (int) (1.0f / anchorInfo.aspectRatio * targetWidth);
                    targetMarginLeft = 0;
                    targetMarginTop = (screenHeight - targetHeight) / 2;
                } else {
                    targetWidth = (int) (anchorInfo.aspectRatio * screenHeight);
                    targetHeight = screenHeight;
                    targetMarginLeft = (SystemUtil.displayMetrics.widthPixels - targetWidth) / 2;
                    targetMarginTop = 0;
                }
            } else {
                fakeImage.getHierarchy().setActualImageScaleType(ScaleTypeFillCenterInside.INSTANCE);
                targetWidth = SystemUtil.displayMetrics.widthPixels;
                targetHeight = screenHeight;
                targetMarginLeft = 0;
                targetMarginTop = 0;
            }
            // The property names are the keys read in onEnterAnimationUpdate. The radius goes to
            // 0, the tip offset shrinks to an empty RectF (a null tipRect starts empty), and
            // margins and size move from the anchor's values to the target.
            openAnimator = ValueAnimator.ofPropertyValuesHolder(
                    PropertyValuesHolder.ofFloat("radius", anchorInfo.cornerRadius, 0),
                    PropertyValuesHolder.ofObject("offset", new RectFEvaluator(), anchorInfo.tipRect == null ? new RectF() : anchorInfo.tipRect, new RectF()),
                    PropertyValuesHolder.ofInt("marginLeft", fakeLp.leftMargin, targetMarginLeft),
                    PropertyValuesHolder.ofInt("marginTop", fakeLp.topMargin, targetMarginTop),
                    PropertyValuesHolder.ofInt("width", fakeLp.width, targetWidth),
                    PropertyValuesHolder.ofInt("height", fakeLp.height, targetHeight)
            );
            openAnimator.setDuration(280);
            openAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            openAnimator.addUpdateListener(this::onEnterAnimationUpdate);
            openAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // If the start page has not reported its size yet, the placeholder stays up
                    // and onSizeReady hides it later, so no blank frame shows.
                    if (isCurrentImageLoaded) {
                        fakeImage.setVisibility(View.GONE);
                    }
                    fakeMask.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    isOpenAnimating = false;
                    // When the tutorial appears, the bars are only marked hidden; otherwise
                    // revealChrome slides them in.
                    if (!showTutorialIfNeeded()) {
                        revealChrome();
                    } else {
                        animateChrome(true, false);
                    }
                }
            });
            openAnimator.start();
            isOpenAnimating = true;
        } else {
            dragLayout.setAlpha(0.0f);
            dragLayout.animate()
                    .alpha(1.0f)
                    .setDuration(280)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!showTutorialIfNeeded()) {
                                revealChrome();
                            } else {
                                animateChrome(true, false);
                            }
                        }
                    })
                    .start();
        }

    }

    /**
     * Applies each frame to the placeholder's layout params and requests a layout pass. The
     * backdrop alpha follows the animated fraction, so it is fully black at the end.
     */
    private void onEnterAnimationUpdate(ValueAnimator animator) {
        fakeImage.setRadius((float) animator.getAnimatedValue("radius"));
        fakeImage.setOffsetRect((RectF) animator.getAnimatedValue("offset"));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fakeImage.getLayoutParams();
        lp.width = (int) animator.getAnimatedValue("width");
        lp.height = (int) animator.getAnimatedValue("height");
        lp.topMargin = (int) animator.getAnimatedValue("marginTop");
        lp.leftMargin = (int) animator.getAnimatedValue("marginLeft");
        fakeImage.requestLayout();
        dragLayout.setBackgroundColor(ImageUtil.colorWithAlpha(0xFF << 24, animator.getAnimatedFraction()));
    }

    /**
     * Over 230 ms the pager fades to zero alpha and shrinks to 0.7 scale while the backdrop fades.
     * The flag guard stops a second close animator from starting, and finish at the end sets the
     * result.
     */
    private void startExitAnimation() {
        if (!isCloseAnimating) {
            closeAnimator = ValueAnimator.ofPropertyValuesHolder(
                    PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f),
                    PropertyValuesHolder.ofFloat("scale", 1.0f, 0.7f));
            closeAnimator.setDuration(230);
            closeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            closeAnimator.addUpdateListener(this::onExitAnimationUpdate);
            closeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Bars and any remaining placeholder vanish at once, so only the pager
                    // shrinks.
                    titleView.setVisibility(View.INVISIBLE);
                    bottomView.setVisibility(View.INVISIBLE);
                    if (fakeImage.getVisibility() == View.VISIBLE) {
                        fakeImage.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isCloseAnimating = false;
                    finish();
                }
            });
            closeAnimator.start();
            isCloseAnimating = true;
        }
    }

    private void onExitAnimationUpdate(ValueAnimator animator) {
        viewPager.setAlpha((float) animator.getAnimatedValue("alpha"));
        float scale = (float) animator.getAnimatedValue("scale");
        viewPager.setScaleX(scale);
        viewPager.setScaleY(scale);
        dragLayout.setBackgroundColor(ImageUtil.colorWithAlpha(0xFF << 24, 1.0f - animator.getAnimatedFraction()));
    }

    /**
     * The "first_picture_preview" preference defaults to true, so the hint appears on every entry
     * until it is dismissed by a tap. Inflating replaces the stub with the hint view. The return
     * value tells the caller whether to keep the bars hidden.
     */
    private boolean showTutorialIfNeeded() {
        boolean shouldShow = RalleRia.getRuntime().getInstrumentation().getPreference()
                .getBoolean("first_picture_preview", true);
        if (shouldShow) {
            tutorialView = tutorialViewStub.inflate();
            tutorialView.setAlpha(0.0f);
            tutorialView.animate()
                    .alpha(1.0f)
                    .setDuration(230)
                    .start();
            tutorialView.setOnClickListener(this::onTutorialDismissed);
        }
        return shouldShow;
    }

    /**
     * Only a tap stores the flag. A back-key hide leaves it true, so the hint shows again next
     * time.
     */
    private void onTutorialDismissed(View v) {
        hideTutorial();
        RalleRia.getRuntime().getInstrumentation().getPreference()
                .putBoolean("first_picture_preview", false);

    }

    /**
     * Fades out over 230 ms, then sets GONE and shows the bars. Once GONE, onBackPressed no longer
     * routes back presses here.
     */
    private void hideTutorial() {
        tutorialView.animate()
                .alpha(0.0f)
                .setDuration(230)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (tutorialView != null) {
                            tutorialView.setVisibility(View.GONE);
                            setChromeVisible(false);
                        }
                    }
                })
                .start();
    }


    /**
     * Builds one FrescoSubsamplingView per page on demand and releases it when the pager drops
     * that page. Its callbacks write into the activity's resolutions and cachedFilePaths keyed by
     * page position.
     */
    class PreviewAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final FrescoSubsamplingView scaleImageView = new FrescoSubsamplingView(container.getContext());
            // Allows zooming up to 15 times.
            scaleImageView.setMaxScale(15.0f);
            scaleImageView.setOnClickListener(imageClickListener);
            scaleImageView.setOnImageEventListener(new OnImageEventListener() {
                @Override
                public void onSizeReady(int width, int height) {
                    // Storing the size fires resolutionsCallback, which may enable send for the
                    // visible page.
                    resolutions.put(position, new XRushFileResolution(width, height));
                    if (position == currentPosition) {
                        isCurrentImageLoaded = true;
                        // During the open animation the placeholder is left for the animation's
                        // end listener to hide.
                        if (!isOpenAnimating && fakeImage.getVisibility() == View.VISIBLE) {
                            fakeImage.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // Loads the display Uri. Intermediate images record a size early; the final bitmap is
            // then handed to the view as a subsampling source.
            imageLoader.loadIntoDelegate(
                    new SubsamplingViewBindDelegate(scaleImageView),
                    scaleImageView.getDraweeHolder(),
                    uriInfos.get(position).getDisplayUri(),
                    null,
                    new FrescoControllerListener() {
                        @Override
                        public void onBitmapSet(String id, Object imageInfo, Animatable animatable, Bitmap bitmap) {
                            setSubsamplingImage(id, (ImageInfo) imageInfo, animatable, bitmap);
                        }

                        @Override
                        public void onIntermediateImageSet(String id, Object imageInfo) {
                            cacheResolution(id, (ImageInfo) imageInfo);
                        }

                        public void cacheResolution(String id, ImageInfo imageInfo) {
                            resolutions.put(position, new XRushFileResolution(imageInfo.getWidth(), imageInfo.getHeight()));
                        }

                        // Prefers a file source so the view can decode from disk. For a network
                        // Uri the pipeline's cache file is recorded in cachedFilePaths even before
                        // it exists; if getCachedImageFile returns null, no image is set.
                        // Otherwise the view gets its own mutable RGB_565 copy of the bitmap.
                        public void setSubsamplingImage(String id, ImageInfo imageInfo, Animatable animatable, Bitmap bitmap) {
                            Uri uri = uriInfos.get(position).getDisplayUri();
                            if (UriUtil.isNetworkUri(uri)) {
                                File file = ImageUtil.getCachedImageFile(uri);
                                if (file != null) {
                                    cachedFilePaths.put(uri.toString(), file.getAbsolutePath());
                                    if (file.exists()) {
                                        scaleImageView.setImage(ImageSource.fromPath(file.getAbsolutePath()));
                                    } else {
                                        scaleImageView.setImage(ImageSource.fromBitmap(bitmap.copy(Bitmap.Config.RGB_565, true)));
                                    }
                                }
                            } else {
                                File file = new File(uri.getPath());
                                if (file.exists()) {
                                    scaleImageView.setImage(ImageSource.fromPath(file.getAbsolutePath()));
                                } else {
                                    scaleImageView.setImage(ImageSource.fromBitmap(bitmap.copy(Bitmap.Config.RGB_565, true)));
                                }
                            }
                        }

                        @Override
                        public void onFailure(String s, Throwable throwable) {
                            // A failed load drops the size, so send stays disabled while this page
                            // is shown.
                            resolutions.remove(position);
                        }
                    });


            scaleImageView.setBackgroundColor(0);
            container.addView(scaleImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            scaleImageView.setTag(uriInfos.get(position).getDisplayUri());
            return scaleImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Releases the view's image resources before detaching it from the pager.
            FrescoSubsamplingView imageview = (FrescoSubsamplingView) object;
            imageview.release();
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return uriInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }
    }

    /**
     * Describes one picture: remote url, thumbnail url, local path and mail-attachment flag. Only
     * these four cross the parcel; the two Uri fields are lazily derived and rebuilt after
     * unparcelling.
     */
    public static class UriInfo implements Parcelable {

        public final boolean isMailAttachment;
        public final String url;
        public final String thumbUrl;
        public final String localPath;
        private Uri displayUri;
        private Uri chatUri;

        public UriInfo(String uri, String thumbUri, String location) {
            this(uri, thumbUri, location, false);
        }

        /**
         * Computed on first call and then cached: an existing local file as a file Uri, else the
         * url, else an empty Uri. A file created later is not picked up.
         */
        public Uri getDisplayUri() {
            if (displayUri == null) {
                if (!TextUtils.isEmpty(localPath) && FileUtil.fileExists(localPath)) {
                    displayUri = new Uri.Builder().scheme("file")
                            .path(localPath)
                            .build();
                } else if (!TextUtils.isEmpty(url)) {
                    displayUri = Uri.parse(url);
                } else {
                    displayUri = new Uri.Builder().build();
                }

            }
            return displayUri;
        }

        /**
         * Resolved once through ChatHelper and cached; startEnterAnimation loads the placeholder
         * from it.
         */
        public Uri getChatUri() {
            if (chatUri == null) {
                chatUri = ChatHelper.resolvePhotoUri(url, thumbUrl, localPath, true);
            }
            return chatUri;
        }

        public UriInfo(String uri, String thumbUri, String location, boolean isMail) {
            url = uri;
            this.thumbUrl = thumbUri;
            localPath = location;
            isMailAttachment = isMail;
        }

        public UriInfo(XRushFileInfo info) {
            this.url = info.mUrl;
            this.thumbUrl = info.mThumbnailUrl;
            this.localPath = info.mLocation;
            this.isMailAttachment = false;
        }

        /**
         * Read order must match writeToParcel: the three strings, then the flag byte.
         */
        protected UriInfo(Parcel in) {
            url = in.readString();
            thumbUrl = in.readString();
            localPath = in.readString();
            isMailAttachment = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(thumbUrl);
            dest.writeString(localPath);
            dest.writeByte((byte) (isMailAttachment ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UriInfo> CREATOR = new Creator<UriInfo>() {
            @Override
            public UriInfo createFromParcel(Parcel in) {
                return new UriInfo(in);
            }

            @Override
            public UriInfo[] newArray(int size) {
                return new UriInfo[size];
            }
        };

        @Override
        public String toString() {
            return "UriInfo{" +
                    "isMailAttachment=" + isMailAttachment +
                    ", originUrl='" + url + '\'' +
                    ", thumbUrl='" + thumbUrl + '\'' +
                    ", localPath='" + localPath + '\'' +
                    '}';
        }
    }

    /**
     * Screen position and size of the thumbnail the preview grows from, with corner radius, tip
     * inset, aspect ratio and an optional mask colour, all parcelled into the launch intent.
     */
    public static class AnchorInfo implements Parcelable {
        public RectF tipRect;
        public int screenX;
        public int screenY;
        public int width;
        public int height;
        public float cornerRadius;
        public float aspectRatio;
        public int maskColor;
        /**
         * Shared by all instances and loaded from resources by fromMessage while tipSize is still
         * 0.
         */
        private static float tipSize;
        private static float radius;

        /**
         * Chat bubble anchor: the tip inset goes on the left for incoming messages and on the
         * right for outgoing ones. The ratio is media width over height, so 800x600 gives about
         * 1.333.
         */
        public static AnchorInfo fromMessage(View anchorView, XRushMessage message) {
            if (tipSize == 0) {
                tipSize = anchorView.getResources().getDimension(R.dimen.chat_pop_tip_size);
                radius = anchorView.getResources().getDimension(R.dimen.chat_pop_radius);
            }
            AnchorInfo result = measureView(anchorView);

            result.tipRect = new RectF(message.mIsOutgoing ? 0 : tipSize, 0, message.mIsOutgoing ? tipSize : 0, 0);
            result.cornerRadius = radius;
            result.aspectRatio = message.mMedia.mResolution.mWidth * 1.0f / message.mMedia.mResolution.mHeight;
            return result;
        }

        /**
         * Round anchor: radius is half the width, ratio 1, opaque white mask and no tip.
         */
        public static AnchorInfo fromView(View anchorView) {
            AnchorInfo result = measureView(anchorView);
            result.tipRect = null;
            result.cornerRadius = anchorView.getWidth() / 2.0f;
            result.aspectRatio = 1.0f;
            result.maskColor = 0xFFFFFFFF;
            return result;
        }

        /**
         * Position comes from getLocationOnScreen and size from the view's current width and
         * height, which are 0 before layout.
         */
        public static AnchorInfo measureView(View anchorView) {
            AnchorInfo info = new AnchorInfo();
            int[] viewLocation = new int[2];
            anchorView.getLocationOnScreen(viewLocation);
            info.screenX = viewLocation[0];
            info.screenY = viewLocation[1];
            info.width = anchorView.getWidth();
            info.height = anchorView.getHeight();
            return info;
        }

        private AnchorInfo() {

        }

        /**
         * Places the placeholder at the anchor's screen position. Below KitKat the top margin
         * loses the status bar height, matching the screen height used in startEnterAnimation.
         */
        private FrameLayout.LayoutParams buildLayoutParams() {
            FrameLayout.LayoutParams fakeLp = new FrameLayout.LayoutParams(width, height);
            fakeLp.leftMargin = screenX;
            fakeLp.topMargin = SystemUtil.getSdkInt() >= Build.VERSION_CODES.KITKAT ? screenY : screenY - SystemUtil.statusBarHeight;
            return fakeLp;
        }

        /**
         * Field order must match writeToParcel: four ints, tipRect (possibly null), two floats,
         * then maskColor.
         */
        protected AnchorInfo(Parcel in) {
            screenX = in.readInt();
            screenY = in.readInt();
            width = in.readInt();
            height = in.readInt();
            tipRect = in.readParcelable(RectF.class.getClassLoader());
            cornerRadius = in.readFloat();
            aspectRatio = in.readFloat();
            maskColor = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(screenX);
            dest.writeInt(screenY);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeParcelable(tipRect, flags);
            dest.writeFloat(cornerRadius);
            dest.writeFloat(aspectRatio);
            dest.writeInt(maskColor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AnchorInfo> CREATOR = new Creator<AnchorInfo>() {
            @Override
            public AnchorInfo createFromParcel(Parcel in) {
                return new AnchorInfo(in);
            }

            @Override
            public AnchorInfo[] newArray(int size) {
                return new AnchorInfo[size];
            }
        };
    }

    /**
     * Every finish, including drag-close and the end of the exit animation, first sets RESULT_OK
     * with the cached paths.
     */
    @Override
    public void finish() {
        setResultWithCache();
        super.finish();
    }

    private void setResultWithCache() {
        Intent data = new Intent();
        // The HashMap travels as a Serializable extra: network Uri strings mapped to local cache
        // files, empty when nothing was downloaded.
        data.putExtra("file_in_cache", cachedFilePaths);
        setResult(RESULT_OK, data);
    }
}
