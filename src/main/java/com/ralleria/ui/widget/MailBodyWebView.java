/*
 * Shows one mail's HTML in a WebView and reveals the view and its progress bar only once the
 * content is ready. setMailBody or loadHtml loads the HTML under a fixed base URL, and three paths
 * call revealWhenReady: the page-finished event for that base URL, the JS message handler, and a
 * 3-second timeout. revealWhenReady waits 200 ms before showContent, which runs and clears the
 * queued OnLoadedCallbacks and sets contentLoaded. The class also routes tapped links outside the
 * view, reads the rendered HTML back through a JavaScript bridge, saves tapped images through the
 * download API, and splits touch handling between pinch, vertical and horizontal gestures.
 */
package com.ralleria.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralleria.R;
import com.ralleria.api.download.DownloadApi;
import com.ralleria.download.DownloadStore;
import com.ralleria.log.LogUtils;
import com.ralleria.mail.utils.HTMLBuilder;
import com.ralleria.ui.activity.MailComposeActivity;
import com.ralleria.utils.ImageUtil;
import com.weldera.rush.core.XMailBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import rx.Subscriber;
import rx.functions.Action1;
import rx.internal.util.SubscriptionList;

public class MailBodyWebView extends WebView {

    private HtmlContentGetterJSInterface htmlGetter = new HtmlContentGetterJSInterface();
    private RushJSInterface rushJsInterface = new RushJSInterface();
    /**
     * Set when a second finger goes down and cleared on the next first-finger down; while set,
     * moves and lifts pin the vertical scroll to the top.
     */
    private boolean secondPointerDown = false;
    private int touchSlop;
    /**
     * Horizontal travel adds absolute steps, but vertical travel keeps its sign, so moving back up
     * reduces totalDeltaY.
     */
    private float totalDeltaX;
    private float totalDeltaY;
    private float lastY, lastX;
    /**
     * -1 means the gesture's direction is still undecided, 0 means vertical and 1 means
     * horizontal; ACTION_DOWN resets it to -1.
     */
    private int scrollDirection;
    private float touchY = 0;

    /**
     * Set by showContent; once true, revealWhenReady returns at once and whenLoaded runs callbacks
     * immediately instead of queuing them.
     */
    private boolean contentLoaded = false;
    private ProgressBar progressBar;
    private boolean saveImagesEnabled = false;
    private DownloadStore downloadStore;
    private DownloadApi downloadApi;

    private final SubscriptionList subscriptions = new SubscriptionList();
    /**
     * Callbacks waiting for the reveal; showContent runs them in the order they were added and
     * then empties the list.
     */
    private List<OnLoadedCallback> pendingCallbacks;

    public MailBodyWebView(Context context) {
        super(context);
        configure(context);
    }

    public MailBodyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(context);
    }

    public MailBodyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configure(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MailBodyWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        configure(context);
    }

    public MailBodyWebView(Context context, AttributeSet attrs, int defStyle, boolean discardHorizontalScrollBar) {
        super(context, attrs, defStyle, discardHorizontalScrollBar);
        configure(context);
    }

    /**
     * Every constructor ends here, so each instance gets the same settings, clients and JS
     * bridges.
     */
    private void configure(Context context) {
        this.pendingCallbacks = Collections.synchronizedList(new ArrayList<OnLoadedCallback>());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setSaveEnabled(true);

        WebSettings settings = getSettings();

        String databasePath;
        String filePath = context.getFilesDir().getPath();
        // Swaps the last path segment of the files directory for "databases"; for example "<app
        // dir>/files" becomes "<app dir>/databases".
        databasePath = filePath.substring(0, filePath.lastIndexOf("/")) + "/databases";


        settings.setAllowFileAccess(true);
        // File URLs may be loaded, but pages loaded from file URLs get no access to other file
        // URLs or to other origins.
        setAllowLocalAccess(settings, false);

        // Pinch zoom is on with no on-screen buttons, and without a wide viewport the content is
        // laid out at the view's own width.
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, kept in the app cache directory.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(getContext().getCacheDir().toString());
        settings.setAppCacheEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setDefaultTextEncodingName("UTF-8");

        // Render priority is only set below API 18.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        settings.setDatabaseEnabled(true);
        // Below API 19 the WebView database goes into the derived directory; later versions ignore
        // the path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            settings.setDatabasePath(databasePath);
        }

        // Mixed content is allowed by default and third-party cookies are accepted; the public
        // setters can change both later.
        applyMixedContentMode(settings, true);
        setThirdPartyCookiesEnabled(true);

        // release removes the bridges under these same two names, so any rename must change both
        // places.
        addJavascriptInterface(htmlGetter, "HTML_OUT");
        addJavascriptInterface(rushJsInterface, "Android");

        // Any message passed to this handler counts as a sign that the content is ready.
        rushJsInterface.setMessageHandler(new Action1<String>() {
            @Override
            public void call(String message) {
                onJsMessage(message);
            }
        });


        super.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The part after "mailto:" opens the compose screen instead of being loaded here.
                if (url.startsWith("mailto:")) {
                    MailComposeActivity.openComposeToEmail(getContext(), Uri.parse(url)
                            .getSchemeSpecificPart());
                } else {
                    try {
                        // NEW_TASK lets the intent start from a context that may not be an
                        // Activity; if no app handles the URL, the catch logs the error and shows
                        // a toast.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(i);
                    } catch (Exception e) {
                        LogUtils.error("MailBodyWebView", "Error while opening links: %s\n Error messages: %s",
                                url, e.getMessage());
                        Toast.makeText(getContext(), R.string.error_unsupported_link,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning true for every URL keeps the WebView from navigating away from the
                // mail.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only pages loaded by loadHtml use this base URL, so other loads do not trigger a
                // reveal.
                if (url.startsWith("http://127.0.0.1/")) {
                    MailBodyWebView.this.post(this::scheduleRevealFromPage);
                }
            }

            void scheduleRevealFromPage() {
                revealWhenReady();
            }

            // The legacy URL overload and the request-based overload on API 21 and later both go
            // through interceptScriptUrl; null falls back to the default loading.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse resource = interceptScriptUrl(url);
                return resource == null ? super.shouldInterceptRequest(view, url) : resource;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse resource = interceptScriptUrl(request.getUrl().toString());
                return resource == null ? super.shouldInterceptRequest(view, request) : resource;
            }

            // Serves the adapter script from the bundled assets instead of the network.
            private WebResourceResponse interceptScriptUrl(String url) {
                WebResourceResponse resource = null;

                // Only this one fixed URL is swapped for the bundled asset; every other URL
                // returns null.
                if (TextUtils.equals(url, "https://static.example/adapter1.js")) {
                    String fileName = "new_mail.js";
                    // If the asset cannot be opened, the response is still built, but with a null
                    // stream.
                    InputStream open = openAsset(fileName);
                    resource = new WebResourceResponse("text/javascript", "UTF-8", open);
                }

                return resource;
            }

            private InputStream openAsset(String fileName) {
                AssetManager manager = getContext().getAssets();
                InputStream open = null;

                try {
                    open = manager.open(fileName);
                } catch (IOException ignored) {
                }

                return open;
            }
        });

        // Page dialogs, file choosers and location requests are all taken over here, so none of
        // them reaches the user.
        super.setWebChromeClient(new WebChromeClient() {

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg, acceptType, null);
            }

            // The older chooser hooks chain down to this overload, which does nothing, so no file
            // is ever offered.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true claims the chooser without ever calling filePathCallback.
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Cancelling and returning true suppresses the dialog, and the script sees a
                // dismissed alert, confirm or prompt.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.cancel();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // do not allow to request Geolocation from WebView
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                // do nothing
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                LogUtils.debug("MailBodyWebView", "Message: %s,\tLine: %d", message, lineNumber);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (consoleMessage != null) {
                    LogUtils.debug("MailBodyWebView", "Message: %s,\tLine: %d",
                            consoleMessage.message(), consoleMessage.lineNumber());
                }
                // Returning true marks the message as handled after it is logged.
                return true;
            }

        });

    }

    final void onJsMessage(String message) {
        revealWhenReady();
    }

    /**
     * Calls made before the reveal each schedule showContent after 200 ms; calls made after it do
     * nothing.
     */
    final void revealWhenReady() {
        if (contentLoaded) {
            return;
        }

        postDelayed(MailBodyWebView.this::showContent, 200);
    }

    final void showContent() {
        // Skips the reveal if the owning Activity is already finishing, so callbacks do not run
        // against a closing screen.
        if (getContext() == null || ((Activity)getContext()).isFinishing()) {
            return;
        }

        setVisibility(View.VISIBLE);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // A second scheduled run finds the list already empty, so each callback runs at most once.
        for (OnLoadedCallback callback : pendingCallbacks) {
            callback.onLoaded();
        }

        pendingCallbacks.clear();
        contentLoaded = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebView timers are shared by every WebView in the process, so pausing here also pauses
        // the others.
        this.resumeTimers();
    }

    @Override
    public void onPause() {
        this.pauseTimers();
        super.onPause();
    }

    /**
     * Tears the view down in order: bridges, parent, children, the WebView itself, then references
     * and pending download subscriptions; the view cannot be used afterwards.
     */
    public void release() {

        removeJavascriptInterface("HTML_OUT");
        removeJavascriptInterface("Android");

        // If there is no parent, or the parent is not a ViewGroup, the exception is swallowed and
        // teardown continues.
        try {
            ((ViewGroup) getParent()).removeView(this);
        } catch (Exception ignored) {
        }

        try {
            removeAllViews();
        } catch (Exception ignored) {
        }

        destroy();

        this.downloadStore = null;
        this.downloadApi = null;

        // Stops status listeners for downloads still running, so their toasts never fire after
        // release.
        subscriptions.unsubscribe();
    }

    @SuppressLint("NewApi")
    protected static void setAllowLocalAccess(WebSettings settings, boolean allowed) {
        // Below API 16 these settings do not exist, and the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(allowed);
            settings.setAllowUniversalAccessFromFileURLs(allowed);
        }
    }

    /**
     * Set Cookies enabled or not while loading content.
     *
     * @param enabled enables or disables setting cookies.
     */
    public void setCookiesEnabled(boolean enabled) {
        // CookieManager is a process-wide singleton, so this affects every WebView.
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    /**
     * Set Third-party cookies enabled or not while loading content.
     * <p/>
     * Does nothing for Android versions lower than 5.0
     *
     * @param enabled Either to enable the cookies or disable.
     */
    @SuppressLint("NewApi")
    public void setThirdPartyCookiesEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Unlike setCookiesEnabled, this applies only to this WebView.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
        }
    }

    /**
     * Mark the web-view to allow the mixed content (http images in https pages).
     * <p/>
     * It allows both passive (http images) and active (http scripts) mixed content loading.
     * This method does nothing for API levels lower than 21.
     * By default this feature is allowed.
     *
     * @param allow True to allow mixed content, false to prohibit it.
     */
    public void setMixedContentAllowed(boolean allow) {
        applyMixedContentMode(getSettings(), allow);
    }

    @SuppressLint("NewApi")
    protected void applyMixedContentMode(WebSettings settings, boolean allow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Maps the boolean to one of the two extreme modes, with nothing in between; below API
            // 21 it does nothing.
            settings.setMixedContentMode(allow ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings
                    .MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Parses the body with Jsoup and loads the result of HTMLBuilder.forbidPageScripts; a null
     * mail or empty body skips parsing.
     */
    public void setMailBody(final XMailBody mailBody) {
        String html = (mailBody != null) ? mailBody.getBody() : null;
        if (!TextUtils.isEmpty(html)) {
            Document document = Jsoup.parse(html);
            // Turning off pretty printing keeps the original whitespace, which matters for text
            // inside pre blocks and inline elements.
            document.outputSettings(new Document.OutputSettings().prettyPrint(false));
            html = HTMLBuilder.forbidPageScripts(document).outerHtml();
        }
        // For a null or empty body, loadHtml does nothing and schedules no timeout, so queued
        // callbacks keep waiting.
        loadHtml(html);
    }

    public void loadHtml(final String html) {
        if (!TextUtils.isEmpty(html)) {
            // The loopback base URL is what onPageFinished checks to tell mail content apart from
            // other pages.
            this.loadDataWithBaseURL("http://127.0.0.1/", html, "text/html", "UTF-8", null);
            // If no page-finished event or JS message arrives, the reveal still happens about 3 s
            // after loading.
            this.postDelayed(MailBodyWebView.this::onLoadTimeout, 3000);
        }
    }

    final void onLoadTimeout() {
        revealWhenReady();
    }

    public void loadHtmlAndNotify(final String html, final OnLoadedCallback onLoadedCallback) {
        // The callback is queued even when the HTML is empty, in which case only a later load can
        // run it.
        pendingCallbacks.add(onLoadedCallback);
        this.loadHtml(html);
    }

    public void whenLoaded(final OnLoadedCallback onLoadedCallback) {
        // Runs the callback at once if the content has already been shown; otherwise it waits in
        // pendingCallbacks.
        if (contentLoaded) {
            onLoadedCallback.onLoaded();
        } else {
            pendingCallbacks.add(onLoadedCallback);
        }
    }

    public void executeJavascript(String javascript) {
        // Runs the script by loading a javascript: URL, so no result comes back to the caller.
        this.loadUrl("javascript:" + javascript);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The Y position is recorded for every event before any other handling, so getTouchY
        // reflects the latest touch.
        touchY = event.getY();
        boolean bConsumed;

        // A touch that starts within 50 dp of the left edge is passed straight to the WebView, and
        // the gesture state is not reset.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN &&
                event.getX() < getResources().getDimensionPixelSize(R.dimen.dp_50)) {
            bConsumed = super.onTouchEvent(event);
        } else {
            bConsumed = super.onTouchEvent(event);

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    secondPointerDown = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger means a pinch, so parents are told not to intercept the
                    // gesture.
                    requestDisallowInterceptTouchEvent(true);
                    secondPointerDown = true;

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_MOVE:
                    if (secondPointerDown) {
                        scrollTo(getScrollX(), 0);
                    }
                    break;
            }

            // Unmasked actions match only first-pointer down and move here, so pointer index bits
            // never reset the deltas.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    totalDeltaX = totalDeltaY = 0;
                    lastX = event.getX();
                    lastY = event.getY();
                    scrollDirection = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float x = event.getX();
                    final float y = event.getY();

                    totalDeltaX += Math.abs(x - lastX);
                    totalDeltaY += y - lastY;

                    lastX = x;
                    lastY = y;

                    // Picks a direction once the total passes the touch slop. With a slop of 8 and
                    // moves of 3 across and 1 down, after three moves totalDeltaX is 9 and
                    // totalDeltaY is 3, so the gesture is horizontal (1).
                    if ((totalDeltaY > touchSlop || totalDeltaX > touchSlop) && scrollDirection == -1) {
                        if (Math.abs(totalDeltaY) > Math.abs(totalDeltaX)) {
                            scrollDirection = 0;
                        } else {
                            scrollDirection = 1;
                        }
                    }

                    if (scrollDirection == 1) {
                        // A horizontal gesture keeps the parent from taking the touch, so the mail
                        // content can pan sideways.
                        requestDisallowInterceptTouchEvent(true);
                    }

                    break;
            }

        }
        return bConsumed;
    }

    public float getTouchY() {
        // The Y of the most recent touch event, in this view's coordinates.
        return touchY;
    }

    public void requestHtmlContent(Action1<HtmlContent> callback) {
        // A new request before the reply arrives replaces the earlier callback, and only the
        // latest one is called.
        htmlGetter.callback = callback;
        MailBodyWebView.this.post(MailBodyWebView.this::requestHtmlExtraction);
    }

    final void requestHtmlExtraction() {
        // Sends the full document HTML, the body's HTML and the body's text to
        // HTML_OUT.processHTML as three strings.
        loadUrl("javascript:window.HTML_OUT.processHTML('<html>'+document.getElementsByTagName(" +
                "'html')[0].innerHTML+'</html>', document.getElementsByTagName('body')[0]" +
                ".innerHTML, document.getElementsByTagName('body')[0]" +
                ".innerText);");
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Enables the ability to save images displayed in the view.
     * <p/>
     * This function required the access to Download API and Stored, which provided upon the
     * activation of this feature. If {@code enabled = false}, then
     * saving is going to be disabled, and modules accesses does not matter.
     *
     * @param enabled     Either to enable the saving feature or to disable.
     * @param downloadApi Download API object.
     * @param downloadStore Download Storage object.
     */
    public void enableImageSaving(boolean enabled, DownloadStore downloadStore, DownloadApi downloadApi) {
        // Saving is on only when it is asked for and both download objects are present; the
        // references are stored either way.
        saveImagesEnabled = enabled && (downloadApi != null) && (downloadStore != null);
        this.downloadApi = downloadApi;
        this.downloadStore = downloadStore;
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        if (saveImagesEnabled) {
            final HitTestResult result = getHitTestResult();

            if (result != null) {
                int type = result.getType();

                // Only image hits and image-link hits get the Save item, which uses the URL from
                // getExtra.
                if (type == HitTestResult.IMAGE_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    final String url = result.getExtra();
                    // Attach a context menu item for saving the picture.
                    menu
                            .add(Menu.NONE, getId(), Menu.NONE, R.string.general_save)
                            .setOnMenuItemClickListener(menuItem -> onSaveImageClicked(url, menuItem));
                }
            }
        }
    }

    private boolean onSaveImageClicked(final String url, final MenuItem menuItem) {
        return saveImage(url);
    }

    /**
     * Names the download file after the URL's last path segment, adding ".jpg" when the name lacks
     * a known image extension. For example, a URL whose path ends in "photo" saves as "photo.jpg",
     * while "a.PNG" is kept as it is.
     */
    private boolean saveImage(String url) {
        Uri uri = Uri.parse(url);
        List<String> paths = uri.getPathSegments();
        // The id is built from the current time in milliseconds, and the status stream is looked
        // up by this same id.
        final String id = "save_from_webview_" + String.valueOf(System.currentTimeMillis());
        // A URL with no path segments gets the current timestamp as its file name.
        final String fileName = (paths.size() > 0) ? new File(paths.get(paths.size() - 1)).getName() : String.valueOf
                (System.currentTimeMillis());
        String newFileName = fileName;
        if (!fileName.toLowerCase().matches(".*((\\.png)|(\\.jpg)|(\\.jpeg)|(\\.gif)|(\\.webp)|(\\.bmp))$")) {
            newFileName = fileName + ".jpg";
        }
        final String filePath = ImageUtil.getExportDir().getAbsolutePath() + File.separator + newFileName;
        // The status subscription is registered first and the download is started afterwards;
        // release unsubscribes it if it is still active.
        subscriptions.add(downloadStore.getStatus(id).observe().subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Each terminal case unsubscribes itself, so it shows at most one toast.
                unsubscribe();
                Toast.makeText(getContext(), R.string.error_save_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Integer integer) {
                // 2: download failed, 1: download finished
                if (integer.intValue() == 2) {
                    unsubscribe();
                    Toast.makeText(getContext(), R.string.error_save_failed, Toast.LENGTH_SHORT).show();
                } else if (integer.intValue() == 1) {
                    unsubscribe();
                    Toast.makeText(getContext(), getResources().getString(R.string
                            .general_saved_to, filePath), Toast.LENGTH_SHORT).show();
                }
            }
        }));
        // Always returns true, marking the menu click as handled whatever the download's outcome.
        downloadApi.downloadToPath(id, newFileName, uri.toString(), filePath);
        return true;
    }

    /**
     * Registered as "Android"; configure sets its handler to onJsMessage.
     */
    class RushJSInterface {
        Action1<String> messageHandler;

        public void setMessageHandler(Action1<String> handler) {
            messageHandler = handler;
        }
    }


    /**
     * Registered as "HTML_OUT"; the script from requestHtmlExtraction calls processHTML.
     */
    class HtmlContentGetterJSInterface {

        Action1<HtmlContent> callback;

        /**
         * The WebView calls this bridge method off the UI thread, so the result is handed back
         * through post.
         */
        @JavascriptInterface
        public void processHTML(final String rawHtml, final String bodyHtml, final String
                bodyText) {
            if (callback != null) {
                final Action1<HtmlContent> c = callback;
                // The callback is cleared before it is used, so only the first reply after a
                // request is delivered.
                callback = null;

                MailBodyWebView.this.post(() -> c.call(new HtmlContent(rawHtml, bodyHtml,
                        bodyText)));
            }
        }
    }

    /**
     * Holds the three strings from one extraction: the full document HTML, the body's HTML and the
     * body's text.
     */
    public static class HtmlContent {
        public String rawHtml;
        public String bodyHtml;
        public String bodyText;

        public HtmlContent(String rawHtml, String bodyHtml, String bodyText) {
            this.rawHtml = rawHtml;
            this.bodyHtml = bodyHtml;
            this.bodyText = bodyText;
        }
    }

    /**
     * Callback interface for a OnWebLoaded listeners.
     */
    public interface OnLoadedCallback {
        /**
         * When the web view loaded the content.
         */
        void onLoaded();
    }
}
