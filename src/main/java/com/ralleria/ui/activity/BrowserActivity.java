/*
 * Shows a web page in a WebView under a toolbar, taking the title and URL from intent extras that
 * start puts in. WebClient keeps its own stack of URLs recorded from page-start callbacks. The
 * back key pops that stack to load the previous page, and falls back to normal key handling when
 * fewer than two URLs are recorded. onDestroy blanks and destroys the WebView before the base
 * class unbinds views.
 */
package com.ralleria.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.ralleria.R;

import java.util.Stack;

public class BrowserActivity extends ActivityNode {
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.webview) WebView webview;

    private WebClient webClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate inflates activity_browser and binds toolbar and webview, so both are
        // non-null from here on.
        super.onCreate(savedInstanceState);

        // Setup header
        setSupportActionBar(toolbar);
        // onPostCreate may replace this icon if the action bar has home-as-up set.
        toolbar.setNavigationIcon(R.drawable.ic_general_cancel_left);
        // onBackPressed is not overridden here, so the toolbar button skips WebClient's history.
        // Only the back key in onKeyDown uses it.
        toolbar.setNavigationOnClickListener(view -> onNavigateBack(view));

        // Setup webview
        setupWebView();
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // start puts an empty string here when titleId is 0. A page title reported later
        // overwrites it.
        getSupportActionBar().setTitle(title);
        webview.loadUrl(url);
    }

    private void onNavigateBack(View view) {
        onBackPressed();
    }

    private void setupWebView() {
        WebSettings settings = webview.getSettings();
        settings.setAllowFileAccess(false); // Prevent access to files
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        // Zoom
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Layout algorithm
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // JavaScript
        settings.setJavaScriptEnabled(true);
        // DOM Storage
        settings.setDomStorageEnabled(true);
        // Cache
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webClient = new WebClient();
        webview.setWebViewClient(webClient);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The null check covers a title arriving after unbind has cleared the field.
                if (toolbar != null) toolbar.setTitle(title);
            }
        });
    }


    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=
    // webview
    // -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=
    public class WebClient extends WebViewClient {
        /**
         * The top of the stack is the current page, and entries are added only in onPageStarted.
         */
        private final Stack<String> urlHistory = new Stack<>();
        private String pendingUrl;
        /**
         * True from onPageStarted until onPageFinished. popPreviousUrl also clears it.
         */
        private boolean loading;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A start during an unfinished load pops that URL into pendingUrl. For example, with
            // stack [A], starting B and then C before B finishes leaves pendingUrl B and stack [A,
            // C].
            if (loading) {
                if (urlHistory.size() > 0) {
                    pendingUrl = urlHistory.pop();
                }
            }
            recordUrl(url);
            loading = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning false lets the WebView load each link itself, so every navigation reaches
            // onPageStarted.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loading || url.startsWith("about:")) {
                loading = false;
            }
        }

        private void recordUrl(String loadingUrl) {
            // A URL equal to the top, ignoring case, is not pushed twice. In that case, or for an
            // empty URL, a saved pendingUrl is pushed instead and then cleared.
            if (!TextUtils.isEmpty(loadingUrl)
                    && !loadingUrl.equalsIgnoreCase(peekCurrentUrl())) {
                urlHistory.push(loadingUrl);
            } else if (!TextUtils.isEmpty(pendingUrl)) {
                urlHistory.push(pendingUrl);
                pendingUrl = null;
            }
        }

        private synchronized String peekCurrentUrl() {
            return urlHistory.size() > 0 ? urlHistory.peek() : null;
        }

        public String popPreviousUrl() {
            // Pops the current URL, then pops and returns the one before it. For example, [A, B,
            // C] returns B and leaves [A], and the onPageStarted for B pushes it, giving [A, B].
            if (urlHistory.size() >= 2) {
                urlHistory.pop();
                // Cleared so the onPageStarted for the returned URL does not pop the stack as an
                // interrupted load.
                loading = false;
                return urlHistory.pop();
            }
            return null;
        }
    }

    public boolean goBackInWebView(WebView webView, WebClient webClient) {
        String url = webClient.popPreviousUrl();
        if (url != null) {
            webView.loadUrl(url);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // Must run before super.onDestroy, whose ButterKnife.unbind sets webview to null.
        webview.loadUrl("about:blank");
        webview.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here. With no earlier URL, it falls through to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (goBackInWebView(webview, webClient)) {
                        return true;
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    public static void start(Context context, int titleId, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        // titleId 0 skips the resource lookup and sends an empty title.
        String title = titleId == 0 ? "" : context.getResources().getString(titleId);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
