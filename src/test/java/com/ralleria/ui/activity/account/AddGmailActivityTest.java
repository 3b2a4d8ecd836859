package com.ralleria.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ralleria.R;
import com.ralleria.SignIn;
import com.ralleria.application.RalleRia;
import com.ralleria.utils.WebViewProxyUtil;
import com.weldera.rush.core.XMailAccount;
import com.weldera.rush.core.XMailType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Adding a Gmail account: the screen's sign-in page (with the Gmail client the runs set) hands
 * back a code, which the app trades for tokens and signs in with.
 */
@RunWith(RobolectricTestRunner.class)
public class AddGmailActivityTest {

    @Rule
    public final ExternalResource standIn = SignIn.standIn();

    @Test
    public void signingInOnTheGooglePageAddsAGoogleAccount() throws Exception {
        AddGmailActivity gmail = Robolectric.buildActivity(AddGmailActivity.class,
                new Intent(RalleRia.getContext(), AddGmailActivity.class)).setup().get();
        WebView page = (WebView) ((FrameLayout) gmail.findViewById(R.id.webview_container)).getChildAt(0);
        ShadowWebView browser = shadowOf(page);
        SignIn.waitFor(() -> browser.getLastLoadedUrl() != null);
        // This host has no ping, so the screen routes the page through its proxy; the host reaches
        // the page directly, as a device whose ping answers does.
        WebViewProxyUtil.clearProxy(page);
        String authUrl = browser.getLastLoadedUrl();
        WebViewClient client = browser.getWebViewClient();
        client.onPageFinished(page, authUrl);

        // The user signs in on the page, which sends the browser on to the redirect URI.
        HttpURLConnection signIn = (HttpURLConnection) new URL(Uri.parse(authUrl).buildUpon()
                .appendQueryParameter("email", "gus@gmail.com").build().toString()).openConnection();
        signIn.setInstanceFollowRedirects(false);
        assertEquals(302, signIn.getResponseCode());
        client.onPageStarted(page, signIn.getHeaderField("Location"), null);
        SignIn.waitFor(gmail::isFinishing);

        XMailAccount account = gmail.accountStore.getMailAccounts().get(0);
        assertEquals("gus@gmail.com", account.mEmail);
        assertEquals(XMailType.MAIL_GOOGLE, account.mProvider.mMailType);
        assertEquals("imap.gmail.com", account.mProvider.mImapAddress);
    }
}
