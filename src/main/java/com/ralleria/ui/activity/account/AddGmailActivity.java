package com.ralleria.ui.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.account.AccountStore;
import com.ralleria.api.login.GmailConfig;
import com.ralleria.api.login.ILoginApi;
import com.ralleria.api.login.http.entity.GmailTokenRequest;
import com.ralleria.api.login.http.entity.HttpErrorResponse;
import com.ralleria.application.RalleRia;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.log.LogUtils;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.utils.ErrorCodeToToastUtil;
import com.ralleria.utils.NetworkUtil;
import com.ralleria.utils.ServerUtil;
import com.ralleria.utils.SystemUtil;
import com.ralleria.utils.UrlUtil;
import com.ralleria.utils.WebViewProxyUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddGmailActivity extends ActivityNode
{
    @Bind(R.id.webview_container) FrameLayout webViewContainer;

    @Inject ILoginApi loginApi;
    @Inject AccountStore accountStore;
    @Inject Preference preference;

    private WebView webView;
    private ProgressDialog progressDialog;
    private String clientId;
    private String clientSecret;
    /**
     * Stays true until the first page finishes loading; onLoadTimeout acts only while it is still
     * true, so the first onPageFinished both hides the loading dialog and disarms the timeout.
     */
    private boolean firstLoadPending = true;

    private class GmailAuthWebViewClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);

            if (url.startsWith("http://localhost"))
            {
                exchangeCodeForToken(url);
                view.stopLoading();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // Only the first finished page matters; later navigations inside the sign-in flow
            // leave the dialog state alone.
            if (firstLoadPending)
            {
                firstLoadPending = false;
                dismissProgress();
            }
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_add_gmail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Picks the finishing trigger by the current login state: a logged-in user finishes once a
        // bind operation returns to IDLE, skip(1) dropping the first emitted state so that only a
        // later one counts; otherwise the screen finishes as soon as the login state becomes
        // logged in.
        if (AccountStore.LoginState.isLogin(accountStore.getLoginState().getValue()))
        {
            addSubscription(accountStore.getBindLoading()
                    .observe().skip(1)
                    .filter(loadingState -> loadingState == LoadingState.IDLE)
                    .subscribe(this::finishOnLoaded)
            );
        }
        else
        {
            addSubscription(accountStore.getLoginState()
                    .observe()
                    .filter(AccountStore.LoginState::isLogin)
                    .subscribe(this::finishOnLoginChange)
            );
        }

        // Drives the "adding" dialog from the bind loading state for as long as the activity
        // lives.
        addSubscription(accountStore.getBindLoading().subscribe(this::onLoadingStateChanged));

        // Any removal from the auth-failed account list closes the screen.
        addSubscription(accountStore.getAuthFailedAccounts()
                .events().filter(op -> op == ObservableList.EventType.REMOVED)
                .subscribe(this::finishOnItemRemoved)
        );


        // Each error stream drops its first emitted value with skip(1); every later value becomes
        // a toast.
        addSubscription(accountStore.getResetPwdError().observe().skip(1).subscribe(this::showToast));

        addSubscription(accountStore.getHttpError().observe().skip(1).subscribe(this::showErrorResponse));

        addSubscription(accountStore.getAddAccountError().observe().skip(1).subscribe(this::showErrorToast));

        // The stored "server_type" preference, falling back to ServerUtil's value, selects which
        // client id and secret pair is sent to Google.
        int serverType = preference.getInt("server_type", ServerUtil.getServerType());
        clientId = GmailConfig.getClientId(serverType);
        clientSecret = GmailConfig.getClientSecret(serverType);

        // Built in code from RalleRia.getContext() rather than from this activity, and added to
        // the container so onDestroy can remove and destroy it.
        webView = new WebView(RalleRia.getContext());
        webViewContainer.addView(webView);
        webView.setVerticalScrollBarEnabled(false); //no scrollbar
        webView.setHorizontalScrollBarEnabled(false);
        // With LOAD_NO_CACHE every page of the sign-in flow is fetched from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new GmailAuthWebViewClient());

        // Cookies are cleared first so no earlier Google session is reused; only after that does
        // the ping start, through the callback on API 21+ or straight after the synchronous call
        // on older versions.
        showProgress(R.string.hint_loading);
        if(Build.VERSION.SDK_INT >= 21)
        {
            CookieManager.getInstance().removeAllCookies(this::onStatusChanged);
        }
        else {
            CookieManager.getInstance().removeAllCookie();
            pingGoolgle();
        }
    }

    private void finishOnLoaded(LoadingState loadingState)
    {
        finish();
    }

    private void finishOnLoginChange(AccountStore.LoginState loginState)
    {
        finish();
    }

    private void finishOnItemRemoved(ObservableList.EventType op)
    {
        finish();
    }

    private void showErrorResponse(HttpErrorResponse response)
    {
        String message = ErrorCodeToToastUtil.getHttpErrorMessage(response);
        if (! TextUtils.isEmpty(message))
        {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    final void showToast(String text)
    {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void showErrorToast(String text)
    {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The success flag from removeAllCookies is ignored; the ping runs either way.
     */
    private void onStatusChanged(Boolean isSuccess)
    {
        pingGoolgle();
    }

    // Checks whether google.com is reachable directly to decide if a proxy is needed
    private void pingGoolgle()
    {
        addSubscription(Observable.create(new Observable.OnSubscribe<Boolean>()
        {
            @Override
            public void call(Subscriber<? super Boolean> subscriber)
            {
                Process process = null;
                BufferedReader buf = null;
                try
                {
                    // Sends one packet (-c 1) and waits at most 1 second (-W 1) for the reply.
                    process = Runtime.getRuntime().exec("/system/bin/ping -W 1 -c 1 google.com");

                    buf = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));
                    char[] data = new char[4096];
                    int readSize;
                    StringBuilder sb = new StringBuilder();
                    // Reads the command's standard output in 4096-char chunks until end of stream.
                    while ((readSize = buf.read(data)) > 0)
                    {
                        sb.append(data, 0, readSize);
                    }

                    buf.close();

                    String result = sb.toString();
                    // True only when the output is non-empty and contains "time=", the field ping
                    // prints for a received reply; no output or no reply gives false.
                    boolean fanqiang = !(TextUtils.isEmpty(result) || !result.contains("time="));

                    subscriber.onNext(fanqiang);
                }
                catch (IOException e)
                {
                    // An IOException from exec or from reading reaches onPingFailed, which loads
                    // the page through the proxy.
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                finally
                {
                    if (buf != null)
                    {
                        try
                        {
                            buf.close();
                        }
                        catch (IOException ignored)
                        {
                        }
                    }
                    if (process != null)
                    {
                        try
                        {
                            process.getErrorStream().close();
                        }
                        catch (IOException ignored)
                        {
                        }
                        process.destroy();
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPingResult, this::onPingFailed));
    }

    private void onPingResult(Object o)
    {
        // A reachable google.com (true) means no proxy; unreachable (false) means proxy.
        boolean needProxy = !(Boolean) o;
        loadAuthPage(needProxy);
    }

    private void onPingFailed(Throwable throwable)
    {
        loadAuthPage(true);
    }

    private void loadAuthPage(boolean needProxy)
    {
        LogUtils.debug("ADD_GMAIL", "Need proxy? " + needProxy);
        if (needProxy)
            WebViewProxyUtil.setProxy(webView, "203.0.113.10", 8988);

        webView.requestFocus();
        // Loads the authorization URL built by onDiscardAndExit.
        webView.loadUrl(onDiscardAndExit());

        // Show error and exit if timeout
        addSubscription(Observable.create(this::onLoadTimeout).delaySubscription(10, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe());
    }

    private void onLoadTimeout(Subscriber subscriber)
    {
        // If no page has finished within the 10 seconds, the load is abandoned with a toast and
        // the screen closes.
        if (firstLoadPending)
        {
            dismissProgress();
            webView.stopLoading();
            Toast.makeText(this, R.string.error_loading_overtime_try_again_later, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The WebView is detached from its container before it is torn down, then its proxy,
        // history and cache are cleared and the reference is dropped.
        webViewContainer.removeAllViews();
        if (webView != null)
        {
            WebViewProxyUtil.clearProxy(webView);
            webView.clearHistory();
            webView.clearCache(true);
            webView.freeMemory();
            webView.destroy();
            webView = null;
        }
        dismissProgress();
        super.onDestroy();
    }

    private String onDiscardAndExit()
    {
        // Builds Google's OAuth 2.0 authorization URL: response_type=code asks for an
        // authorization code, access_type=offline also asks for a refresh token, the scope covers
        // full mail access plus profile and email, and hl sets the page language from
        // SystemUtil.getLanguage().
        return Uri.parse("https://accounts.google.com/o/oauth2/auth?").buildUpon()
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", "http://localhost")
                .appendQueryParameter("scope", "https://mail.google.com https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email")
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("access_type", "offline")
                .appendQueryParameter("hl", SystemUtil.getLanguage())
                .build().toString();

    }

    private void onLoadingStateChanged(LoadingState loadingState)
    {
        if (loadingState == LoadingState.LOADING)
            showProgress(R.string.hint_adding);
        else
            dismissProgress();
    }

    private void showProgress(int resId)
    {
        // Non-cancelable, so the user can't dismiss it with back while loading or adding; each
        // call replaces the stored dialog reference.
        progressDialog = ProgressDialog.show(AddGmailActivity.this,
                getString(R.string.hint_please_waiting),
                getString(resId));

        progressDialog.setCancelable(false);
    }

    private void dismissProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    private void exchangeCodeForToken(String resultUrl)
    {
        // Parameters are taken from the redirect URL by UrlUtil.parseUrl; a missing "code" key
        // gives a null code because Bundle.getString returns null.
        Bundle parameters = UrlUtil.parseUrl(resultUrl);

        String code = parameters.getString("code");

        GmailTokenRequest request = new GmailTokenRequest();
        request.clientId = clientId;
        request.code = code;
        // redirectUri and clientId must match those sent in the authorization URL for Google to
        // accept the code.
        request.grantType = "authorization_code";

        request.redirectUri = "http://localhost";
        request.scope = "https://mail.google.com";
        request.clientSecret = clientSecret;

        // The call's result isn't read here; the screen reacts only through the AccountStore
        // subscriptions set up in onCreate.
        loginApi.getGmailToken(request);
    }

    public static void start(Context context)
    {
        // Without a network the screen is not started at all; a toast is shown instead.
        if (!NetworkUtil.isNetworkAvailable())
        {
            Toast.makeText(context, R.string.error_network_not_available, Toast.LENGTH_SHORT).show();
        }
        else
        {
            Intent intent = new Intent(context, AddGmailActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (! (context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void inject(NodeGraph nodeGraph)
    {
        // Hands this instance to the NodeGraph, which fills the @Inject fields loginApi,
        // accountStore and preference.
        nodeGraph.injectAddGmailActivity(this);
    }
}
