/*
 * Builds an Rx-capable executor whose local chat operations become posted actions, while URL
 * previews are fetched over HTTP. The constructor wires an OkHttp client and a Retrofit service
 * once. getUrlPreview then subscribes to that service's call under an action keyed by the URL. The
 * other operations post at once with no network work.
 */
package com.ralleria.api.chat;

import com.ralleria.api.urlpreview.http.UrlPreviewService;
import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.flux.api.RxApiExecutor;
import com.ralleria.ui.widget.chat.ChatEditText;
import com.weldera.rush.core.XRushContact;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LocalChatApiExecutor extends RxApiExecutor<LocalChatApi> {

    private final UrlPreviewService urlPreviewService;

    @Override
    protected LocalChatApi createApi () {
        return createLocalChatApi();
    }

    /**
     * OkHttp runs application interceptors in the order added, so the caller's interceptor sees
     * each request before the logging one; all three timeouts are 12 seconds.
     */
    public LocalChatApiExecutor(Interceptor interceptor) {
        // No level is set on the logging interceptor, so it keeps the library default.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(logging)
                .connectTimeout(12L, TimeUnit.SECONDS)
                .readTimeout(12L, TimeUnit.SECONDS)
                .writeTimeout(12L, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.messenger.example")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        urlPreviewService = retrofit.create(UrlPreviewService.class);
    }

    protected LocalChatApi createLocalChatApi() {
        return new LocalChatApi() {
            @Override
            public void deleteMessage(String contactId, String msgId) {
                // The action key joins chat and message ids with a comma; for example, contact
                // "c1" and message "m9" give "c1,m9", so deletes of the same message share a key.
                postAction(0, createAction("message_delete_local", contactId + "," + msgId, "chat_id", contactId, "msg_id", msgId));
            }

            @Override
            public void saveDraft(String contactId, ChatEditText.DraftInfo draftInfo) {
                postAction(0, createAction("message_save_draft", contactId, "chat_id", contactId, "data", draftInfo));
            }

            @Override
            public void cacheNavigateContact(XRushContact contact) {
                // Uses a null key, unlike the draft and delete actions, which key by chat id.
                postAction(0, createAction("contact_cache_navigate_contact", null, "data", contact));
            }

            @Override
            public void updateWebPage(String contactId, String msgId, UrlPreviewStore.UrlInfo urlInfo) {
                postAction(0, createAction("message_update_web_page", null, "chat_id", contactId, "msg_id", msgId, "data", urlInfo));
            }

            @Override
            public void getUrlPreview(String url) {
                // The preview action is keyed by the URL itself, and the service call is made with
                // false as its second argument.
                subscribe(createAction("get_url_preview", url), urlPreviewService.getUrlPreview(url, false));
            }
        };
    }
}
