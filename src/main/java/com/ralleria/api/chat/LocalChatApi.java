/*
 * Declares local chat operations: saving a draft, deleting a message, caching a navigation
 * contact, attaching URL preview info to a message, and requesting a preview for a URL.
 */
package com.ralleria.api.chat;

import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.ui.widget.chat.ChatEditText;
import com.weldera.rush.core.XRushContact;

public abstract class LocalChatApi {
    public abstract void saveDraft(String contactId, ChatEditText.DraftInfo draftInfo);

    public abstract void deleteMessage(String contactId, String msgId);

    public abstract void cacheNavigateContact(XRushContact navigateContact);

    public abstract void updateWebPage(String contactId, String msgId, UrlPreviewStore.UrlInfo urlInfo);

    public abstract void getUrlPreview(String url);
}
