package com.ralleria.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.util.ArrayMap;
import android.webkit.WebView;

import com.ralleria.log.LogUtils;

import java.lang.reflect.Field;

/**
 * Routes a WebView's traffic through an HTTP proxy. The WebView reads the proxy from the process's
 * proxy properties and re-reads them when its proxy-change receiver is told, so both are done
 * here. The setting is process-wide, so clearProxy must follow once the page is closed.
 */
public final class WebViewProxyUtil {

    private static final String TAG = "WebViewProxyUtil";

    private WebViewProxyUtil() {
    }

    public static void setProxy(WebView webView, String host, int port) {
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", String.valueOf(port));
        notifyProxyChanged(webView.getContext().getApplicationContext());
    }

    public static void clearProxy(WebView webView) {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        notifyProxyChanged(webView.getContext().getApplicationContext());
    }

    /**
     * Calls every proxy-change receiver registered by the WebView in this process. If the
     * platform's receiver table can't be reached, the new properties apply from the WebView's next
     * own proxy check.
     */
    private static void notifyProxyChanged(Context appContext) {
        try {
            Field loadedApkField = Class.forName("android.app.Application").getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(appContext);
            Field receiversField = loadedApk.getClass().getDeclaredField("mReceivers");
            receiversField.setAccessible(true);
            ArrayMap<?, ?> receivers = (ArrayMap<?, ?>) receiversField.get(loadedApk);
            for (Object receiverMap : receivers.values()) {
                for (Object receiver : ((ArrayMap<?, ?>) receiverMap).keySet()) {
                    if (receiver.getClass().getName().contains("ProxyChangeListener")) {
                        ((BroadcastReceiver) receiver).onReceive(appContext, new Intent(Proxy.PROXY_CHANGE_ACTION));
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, "proxy change not delivered: " + e);
        }
    }
}
