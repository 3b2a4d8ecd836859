/*
 * Builds outgoing chat messages for the current conversation and hands them to the chat manager.
 * Each send method first calls createMessage. It returns null when no conversation is set, when
 * the monitor store's syncing value is false, or when the chat type is not one of the three
 * handled types, and in that case nothing is sent. Otherwise the method fills in type-specific
 * fields on the message and calls sendMessage. The reply target set through setReplyMessage stays
 * in effect for every later sendText until it is replaced. Dependencies are injected from the
 * user's node graph in the constructor.
 */
package com.ralleria.chat;

import com.ralleria.application.UserContext;
import com.ralleria.audio.recorder.RecordInfo;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.log.flurry.FlurryLogger;
import com.ralleria.monitor.MonitorStore;
import com.ralleria.ui.widget.chat.ChatEditText;
import com.ralleria.utils.CollectionUtils;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushFileInfo;
import com.weldera.rush.core.XRushFileResolution;
import com.weldera.rush.core.XRushFileSource;
import com.weldera.rush.core.XRushFileType;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageProp;
import com.weldera.rush.core.XRushMessageType;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChatSendController implements InjectableNode {
  @Inject IChatManager chatManager;
  @Inject ContactStore contactStore;
  @Inject MonitorStore monitorStore;

  /**
   * Target for all send methods except forwardMessage, which takes its own target.
   */
  protected XRushConversation conversation;
  private XRushMessage replyMessage;

  public ChatSendController() {
    inject(UserContext.getNodeGraph(this));
  }

  public void setConversation(XRushConversation conversation) {
    this.conversation = conversation;
  }

  public XRushConversation getConversation() {
    return this.conversation;
  }

  public void setReplyMessage(XRushMessage replyMessage) {
    this.replyMessage = replyMessage;
  }

  /**
   * A reply target takes precedence over mentions: when replyMessage is set, mentions are ignored.
   * A non-null urlInfo switches the message from plain text to a web page message that keeps the
   * same text. The analytics event logged differs for replies and plain inputs.
   */
  public void sendText(String text, List<ChatEditText.MentionInfo> mentions, UrlPreviewStore.UrlInfo urlInfo) {
    XRushMessage message = createMessage(conversation);
    if (message != null) {
      if (urlInfo == null) {
        setTextContent(message, text);
      } else {
        setWebPageContent(message, text, urlInfo);
      }
      if (replyMessage != null) {
        setReplyProp(message, replyMessage);
      } else if (!CollectionUtils.isEmpty(mentions)) {
        setMentions(contactStore, message, mentions);
      }
      chatManager.sendMessage(message);
      if (replyMessage != null) {
        FlurryLogger.logEvent("chat_view_longclick_inputmessage");
      } else {
        FlurryLogger.logEvent("chat_view_input_message");
      }
    }
  }

  public void sendPhoto(final String location, final int width, final int height, final boolean isCompressed) {
    XRushMessage message = createMessage(conversation);
    if (message != null) {
      setPhotoLocationContent(message, location, width, height, isCompressed);
      chatManager.sendMessage(message);
    }
  }

  public void sendPhotoWithThumbnail(String url, String thumbnailUrl, int width, int height) {
    XRushMessage message = createMessage(conversation);
    if (message != null) {
      setPhotoUrlContent(message, url, thumbnailUrl, width, height);
      chatManager.sendMessage(message);
    }
  }

  public void sendAudio(RecordInfo info) {
    XRushMessage message = createMessage(conversation);
    if (message != null) {
      setAudioContent(message, info);
      chatManager.sendMessage(message);
    }
  }

  public void sendContact(XRushContact contact) {
    XRushMessage message = createMessage(conversation);
    if (message != null) {
      setContactContent(message, contact);
      chatManager.sendMessage(message);
    }
  }

  /**
   * Nothing is sent if the target cannot take a new message or if the source type cannot be
   * forwarded.
   */
  public void forwardMessage(XRushConversation targetConversation, XRushMessage message) {
    XRushMessage forwardMessage = createMessage(targetConversation);
    if (forwardMessage != null) {
      if (copyForward(message, forwardMessage)) {
        chatManager.sendMessage(forwardMessage);
      }
    }
  }

  /**
   * Email chats address the message by the conversation's email, single chats by the contact
   * looked up from its rush id, and group chats by the group looked up from its chat id; any other
   * chat type leaves msg null.
   */
  private XRushMessage createMessage(XRushConversation conversation) {
    XRushMessage msg = null;
    if (conversation != null
        && monitorStore.getSyncing().getValue()) {
      switch (conversation.getChatType()) {
        case EMAIL_CHAT:
          msg = chatManager.createNewEmailMessage(conversation.getToEmail());
          break;
        case SINGLE_CHAT:
          final XRushContact contact = contactStore.getContactByRushId(conversation.getToId());
          msg = chatManager.createNewMessage(contact);
          break;
        case GROUP_CHAT:
          msg = chatManager.createNewGroupMessage(contactStore.getGroupById(conversation.getChatId()));
          break;
      }
    }
    return msg;
  }

  private static void setTextContent(XRushMessage message, String text) {
    message.mMessageType = XRushMessageType.TEXT;
    message.mMessage = text;
  }

  /**
   * Media details are filled only when urlInfo.info is present, with each null value replaced by
   * an empty string; the status is always copied.
   */
  private static void setWebPageContent(XRushMessage message, String originalText, UrlPreviewStore.UrlInfo urlInfo) {
    message.mMessageType = XRushMessageType.WEB_PAGE;
    message.mMessage = originalText;
    message.mMedia.mType = XRushFileType.WEB_PAGE;
    message.mMedia.mWebPageStatus = urlInfo.status;
    if (urlInfo.info != null) {
      message.mMedia.mIconUrl = urlInfo.info.logo == null ? "" : urlInfo.info.logo;
      message.mMedia.mName = urlInfo.info.title == null ? "" : urlInfo.info.title;
      message.mMedia.mNote = urlInfo.info.description == null ? "" : urlInfo.info.description;
      message.mMedia.mUrl = urlInfo.url == null ? "" : urlInfo.url;
    }
  }

  private static void setPhotoLocationContent(XRushMessage message, String location, int width, int height, boolean isCompressed) {
    message.mMessageType = XRushMessageType.PHOTO;
    message.mMedia.mType = XRushFileType.PHOTO;
    message.mMedia.mSource = XRushFileSource.CHAT;
    // The author id is the sender's id as a string, set the same way for every outgoing media
    // type.
    message.mMedia.mAuthorId = String.valueOf(message.mFromId);
    message.mMedia.mLocation = location;
    message.mMedia.mIsCompressed = isCompressed;
    message.mMedia.mResolution = new XRushFileResolution(width, height);
  }

  private static void setPhotoUrlContent(XRushMessage message, String url, String thumbnailUrl, int width, int height) {
    message.mMessageType = XRushMessageType.PHOTO;
    message.mMedia.mType = XRushFileType.PHOTO;
    message.mMedia.mSource = XRushFileSource.CHAT;
    message.mMedia.mAuthorId = String.valueOf(message.mFromId);
    message.mMedia.mUrl = url;
    message.mMedia.mThumbnailUrl = thumbnailUrl;
    message.mMedia.mResolution = new XRushFileResolution(width, height);
  }

  private static void setAudioContent(XRushMessage message, RecordInfo info) {
    message.mMessageType = XRushMessageType.AUDIO;
    message.mMedia.mType = XRushFileType.AUDIO;
    message.mMedia.mSource = XRushFileSource.CHAT;
    message.mMedia.mAuthorId = String.valueOf(message.mFromId);
    message.mMedia.mLocation = info.filePath;
    // Milliseconds are truncated to whole seconds, so 2500 ms becomes 2.
    message.mMedia.mDuration = (int) (info.durationMillis / 1000);
    message.mMedia.mName = info.fileName;
  }

  private static void setContactContent(XRushMessage message, XRushContact contact) {
    message.mMessageType = XRushMessageType.CONTACT;
    message.mMedia.mType = XRushFileType.CONTACT;
    message.mMedia.mSource = XRushFileSource.CHAT;
    message.mMedia.mAuthorId = String.valueOf(message.mFromId);
    message.mMedia.mContact = contact;
  }

  private static void setReplyProp(XRushMessage message, XRushMessage replyMessage) {
    message.mMessageProp = XRushMessageProp.REPLY;
    message.mOriginalId = replyMessage.mMsgId;
  }

  /**
   * A non-zero contactId is resolved by rush id; otherwise the nickname is looked up as an email.
   * Mentions that resolve to no contact are dropped, and the MENTION prop is set even if none
   * resolve.
   */
  private static void setMentions(ContactStore store, XRushMessage message, List<ChatEditText.MentionInfo> mentions) {
    message.mMessageProp = XRushMessageProp.MENTION;
    ArrayList<XRushContact> mentionList = new ArrayList<>();
    for (ChatEditText.MentionInfo mention : mentions) {
      XRushContact contact = null;
      if (mention.contactId != 0) {
        contact = store.getContactByRushId(mention.contactId);
      } else if (mention.nickname != null) {
        contact = store.getContactByEmail(mention.nickname);
      }
      if (contact != null) {
        mentionList.add(contact);
      }
    }
    message.mMentionContacts = mentionList;
  }

  /**
   * Marks the copy as forwarded, then copies content by source type. Text goes through
   * setTextContent and leaves media alone. Web pages copy both text and media, and photos, audio
   * and contacts copy media only. Returns false for any other type, so forwardMessage does not
   * send it.
   */
  private static boolean copyForward(XRushMessage srcMessage, XRushMessage dstMessage) {
    dstMessage.mMessageProp = XRushMessageProp.FWD;
    switch (srcMessage.mMessageType) {
      case TEXT:
        setTextContent(dstMessage, srcMessage.mMessage);
        break;
      case PHOTO:
        dstMessage.mMessageType = XRushMessageType.PHOTO;
        copyFileInfo(dstMessage.mMedia, srcMessage.mMedia);
        break;
      case AUDIO:
        dstMessage.mMessageType = XRushMessageType.AUDIO;
        copyFileInfo(dstMessage.mMedia, srcMessage.mMedia);
        break;
      case CONTACT:
        dstMessage.mMessageType = XRushMessageType.CONTACT;
        copyFileInfo(dstMessage.mMedia, srcMessage.mMedia);
        break;
      case WEB_PAGE:
        dstMessage.mMessageType = XRushMessageType.WEB_PAGE;
        dstMessage.mMessage = srcMessage.mMessage;
        copyFileInfo(dstMessage.mMedia, srcMessage.mMedia);
        break;
      default:
        // Don't forward unsupported message types.
        return false;
    }
    return true;
  }

  /**
   * A field-by-field copy; object fields such as the resolution and contact are assigned by
   * reference, so both messages share those objects.
   */
  private static void copyFileInfo(XRushFileInfo dstInfo, XRushFileInfo srcInfo) {
    dstInfo.mKey = srcInfo.mKey;
    dstInfo.mType = srcInfo.mType;
    dstInfo.mSource = srcInfo.mSource;
    dstInfo.mAuthorId = srcInfo.mAuthorId;
    dstInfo.mName = srcInfo.mName;
    dstInfo.mNote = srcInfo.mNote;
    dstInfo.mSize = srcInfo.mSize;
    dstInfo.mResolution = srcInfo.mResolution;
    dstInfo.mDuration = srcInfo.mDuration;
    dstInfo.mUrl = srcInfo.mUrl;
    dstInfo.mThumbnailUrl = srcInfo.mThumbnailUrl;
    dstInfo.mLocation = srcInfo.mLocation;
    dstInfo.mIsCompressed = srcInfo.mIsCompressed;
    dstInfo.mText = srcInfo.mText;
    dstInfo.mContact = srcInfo.mContact;
    dstInfo.mIconUrl = srcInfo.mIconUrl;
    dstInfo.mWebPageStatus = srcInfo.mWebPageStatus;
    dstInfo.mMid = srcInfo.mMid;
    dstInfo.mEmail = srcInfo.mEmail;
    dstInfo.mIsFavorite = srcInfo.mIsFavorite;
    dstInfo.mDate = srcInfo.mDate;
  }

  /**
   * Called from the constructor, so the injected fields are set before any send method runs.
   */
  @Override public void inject(NodeGraph nodeComponent) {
    nodeComponent.injectChatSendController(this);
  }
}
