/*
 * Static binders that push chat data into Android views: conversation list rows (preview, avatar,
 * title, send-status icon, member count, time), message bubbles (image sizing and Fresco loading,
 * blink tint, URL preview fetching) and search result rows with highlighted matches. Image binders
 * share computeImageSize, whose pixel limits are read from resources once into static fields.
 * Search binders share highlightMatches, which colors each case-insensitive occurrence of the
 * keyword and trims leading text so the first hit stays visible. State that must survive rebinding
 * of a recycled view is kept in view tags: the progress drawable marker, the blink alpha, the URL
 * list and its running preview subscription.
 */
package com.ralleria.ui.bindingadapter;

import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralleria.R;
import com.ralleria.application.RalleRia;
import com.ralleria.chat.ChatHelper;
import com.ralleria.chat.UrlHelper;
import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.fresco.RushRetryManager;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.bindingadapter.node.ChatSearchItemNode;
import com.ralleria.ui.bindingadapter.node.ConversationNode;
import com.ralleria.ui.bindingadapter.node.MessageNode;
import com.ralleria.ui.drawable.ImageMsgProgressDrawable;
import com.ralleria.ui.model.BlinkConfig;
import com.ralleria.ui.model.MsgStateTimeStyle;
import com.ralleria.ui.widget.EmotionTextView;
import com.ralleria.ui.widget.avatar.GroupAvatarView;
import com.ralleria.ui.widget.chat.ChatEditText;
import com.ralleria.utils.CollectionUtils;
import com.ralleria.utils.contact.ContactUtil;
import com.ralleria.utils.reflection.JavaCalls;
import com.weldera.rush.core.XChatMessagesResult;
import com.weldera.rush.core.XRushChatType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushConversation;
import com.weldera.rush.core.XRushFileResolution;
import com.weldera.rush.core.XRushGroup;
import com.weldera.rush.core.XRushMessage;
import com.weldera.rush.core.XRushMessageSendStatus;
import com.weldera.rush.core.XRushMessageType;
import com.weldera.rush.core.XWebPageStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Holds no per-instance state; the only static state is the lazily read popTipSize and image-size
 * limits, which are filled on first use and then reused by every call.
 */
public class ChatBindingAdapter {

  /**
   * Unwraps the node so bindConversationPreview can choose between the draft and the
   * conversation's last message.
   */
  public static void bindConversationDraft(EmotionTextView emotionTextView, ConversationNode node, ChatEditText.DraftInfo draftInfo) {
    bindConversationPreview(emotionTextView,
        node.data, draftInfo, node.contactStore, node.preferenceStore);
  }

  public static void bindConversationPreview(EmotionTextView emotionTextView,
      XRushConversation conversation, ChatEditText.DraftInfo draftInfo, ContactStore contactStore, PersonalPreferenceStore personalPreferenceStore) {
    // A draft with non-empty text wins over the last message; a null draft or empty text falls
    // through to the message preview.
    if (draftInfo != null && !TextUtils.isEmpty(draftInfo.text)) {
      String draft = emotionTextView.getContext().getString(R.string.chat_draft);
      // With a label of "Draft" and text "hi" this builds "[Draft]hi"; the span end draft.length()
      // + 2 is 5 + 2 = 7, which covers the label and both brackets but none of the draft text.
      SpannableStringBuilder draftExpression = new SpannableStringBuilder(String.format(Locale.getDefault(), "[%1$s]%2$s",
          draft, draftInfo.text));
      draftExpression.setSpan(new ForegroundColorSpan(emotionTextView.getResources().getColor(R.color.red_warning)),
          0, draft.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      emotionTextView.setEmotionText(draftExpression);
    } else {
      XRushMessage msg = conversation.mMsg;
      // A conversation with no last message shows an empty preview.
      if (msg == null) {
        emotionTextView.setEmotionText(null);
      } else {
        boolean isGroupMsg = msg.getChatType() == XRushChatType.GROUP_CHAT;

        String fromName = null;
        // The sender prefix is only added for incoming group messages whose sender is found in the
        // contact store; outgoing messages and unknown senders show the bare text.
        if (isGroupMsg && !msg.getIsOutgoing()) {
          XRushContact friend = contactStore.getContactByRushId(msg.getFromId());
          if (friend != null) {
            fromName = ContactUtil.getDisplayName(friend);
          }
        }

        switch (msg.getMessageType()) {
          case WEB_PAGE:
          case TEXT:
            if (isGroupMsg && fromName != null) {
              emotionTextView.setEmotionText(String.format("%s: %s", fromName, msg.getMessage()));
            } else {
              emotionTextView.setEmotionText(msg.getMessage());
            }
            break;
          case GROUP_ACTION:
            // An operator id of 0 stands for no operator, so an empty name is passed instead of
            // looking up a contact.
            String userName = msg.mGroupChatNotify.mOpUserId != 0L
                ? ContactUtil.getDisplayName(contactStore.getContactByRushId(msg.getGroupChatNotify().mOpUserId))
                :"";

            // The current user's rush id and full name come from the preference value, so that
            // value must already be loaded when a group or contact action is previewed.
            emotionTextView.setEmotionText(ChatHelper.getGroupNotifyText(
                msg.getGroupChatNotify(),
                userName,
                personalPreferenceStore.getUserPreference().getValue().getRushId(),
                personalPreferenceStore.getUserPreference().getValue().getFullname()));

            break;
          case CONTACT_ACTION:
            emotionTextView.setEmotionText(ChatHelper.getFriendRequestText(
                msg.mContactNotify,
                personalPreferenceStore.getUserPreference().getValue().getRushId(),
                ContactUtil.getDisplayName(contactStore.getContactByRushId(msg.mContactNotify.mFromId))));
            break;
          // Any other message type is shown as its bracketed type label, for example "Alice:
          // [label]" in a group or "[label]" otherwise.
          default:
            if (isGroupMsg && fromName != null) {
              emotionTextView.setEmotionText(
                  String.format("%s: [%s]", fromName, ChatHelper.getMessageTypeLabel(msg.getMessageType())));
            } else {
              emotionTextView.setEmotionText(String.format("[%s]", ChatHelper.getMessageTypeLabel(msg.getMessageType())));
            }
            break;
        }
      }
    }
  }

  public static void bindConversationAvatar(GroupAvatarView groupAvatarView, ConversationNode conversationNode) {
    bindConversationAvatarSource(groupAvatarView, conversationNode.data, conversationNode.contactStore);
  }

  /**
   * The avatar source follows the chat type: single chats look up a contact by id, email chats by
   * address, group chats by group id. Any other chat type leaves the view as it was.
   */
  public static void bindConversationAvatarSource(GroupAvatarView groupAvatarView, XRushConversation conversation, ContactStore contacts) {
    switch (conversation.mChatType) {
      case SINGLE_CHAT:
        XRushContact contact = contacts.getContactByRushId(conversation.getToId());
        ContactBindingAdapter.setContactAvatar(groupAvatarView, contact);
        break;
      case EMAIL_CHAT:
        XRushContact mailContact = contacts.getContactByEmail(conversation.getToEmail());
        ContactBindingAdapter.setContactAvatar(groupAvatarView, mailContact);
        break;
      case GROUP_CHAT:
        XRushGroup group = contacts.getGroupById(conversation.getChatId());
        ContactBindingAdapter.setGroupAvatar(groupAvatarView, group);
        break;
    }
  }

  public static void bindConversationSubtitle(TextView textView, ConversationNode conversationNode) {
    textView.setText(ChatHelper.getConversationTitle(conversationNode.contactStore, conversationNode.data));
  }

  /**
   * The icon is made INVISIBLE rather than GONE, so the row keeps its layout space when there is
   * no message, the message is incoming, or it is still a draft.
   */
  public static void bindMessageStatusIcon(ImageView statusIconView, XRushConversation conversation) {
    if (conversation.mMsg == null || !conversation.mMsg.mIsOutgoing
        || conversation.mMsg.mMessageSendStatus == XRushMessageSendStatus.DRAFT) {
      statusIconView.setVisibility(View.INVISIBLE);
    } else {
      statusIconView.setVisibility(View.VISIBLE);
      statusIconView.setImageResource(
          MsgStateTimeStyle.getConversationStatusRes(conversation.mMsg.mMessageSendStatus, conversation.mMsg.mMessageStatus));
    }
  }

  /**
   * Single and email chats show the contact's display name, group chats show the joined member
   * names, and an unknown chat type clears the text.
   */
  public static void bindConversationTitle(TextView nameView, ConversationNode node) {
    XRushConversation conversation = node.data;
    String name;
    switch (conversation.mChatType) {
      case SINGLE_CHAT:
        name = ContactUtil.getDisplayName(node.contactStore.getContactByRushId(conversation.getToId()));
        break;
      case EMAIL_CHAT:
        name = ContactUtil.getDisplayName(node.contactStore.getContactByEmail(conversation.getToEmail()));
        break;
      case GROUP_CHAT:
        name = getGroupMemberNames(node.contactStore, conversation.mChatId);
        break;
      default:
        name = null;
        break;
    }
    nameView.setText(name);
  }

  /**
   * A value of 0 means the dimension has not been read yet; it is loaded from resources on the
   * first image bind and reused afterwards.
   */
  private static float popTipSize;

  /**
   * Resolves the real photo URI, sizes the view box with computeImageSize and asks Fresco to
   * decode at that same size, so the bitmap matches the displayed bubble.
   */
  public static void bindImageMessage(SimpleDraweeView imageMsgView, String uri, String qiniuKey, String fileName,
      boolean supportsProgressiveRendering, XRushFileResolution imageResolution, boolean outgoing) {
    if (popTipSize == 0) {
      popTipSize = imageMsgView.getResources().getDimension(R.dimen.chat_pop_tip_size);
    }
    Uri actualUri = ChatHelper.resolvePhotoUri(uri, qiniuKey, fileName, false);
    // Progressive rendering is switched off for local files, whatever the caller passed.
    if (UriUtil.isLocalFileUri(actualUri)) {
      supportsProgressiveRendering = false;
    }

    Point imageSize = computeImageSize(imageResolution);
    imageMsgView.getLayoutParams().width = imageSize.x;
    imageMsgView.getLayoutParams().height = imageSize.y;

    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(actualUri)
        .setProgressiveRenderingEnabled(supportsProgressiveRendering)
        .setResizeOptions(new ResizeOptions(imageSize.x, imageSize.y))
        .setAutoRotateEnabled(true)
        .build();
    // Passing the old controller lets Fresco reuse it when a recycled view is rebound.
    PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
        .setFirstAvailableImageRequests(new ImageRequest[]{imageRequest})
        .setTapToRetryEnabled(true)
        .setOldController(imageMsgView.getController());
    AbstractDraweeController<?, ?> controller = controllerBuilder.build();

    // A retry manager allowing up to Integer.MAX_VALUE tap-to-retry attempts is set on the built
    // controller through reflection, by calling its method named setRetryManager.
    RushRetryManager retryManager = new RushRetryManager();
    retryManager.setTapToRetryEnabled(true);
    retryManager.setMaxRetries(Integer.MAX_VALUE);
    JavaCalls.callMethod(controller, "setRetryManager", retryManager);

    // The progress drawable is installed only once per view; the tag records the outgoing flag and
    // marks it as done. The pop tip size is passed as one offset and 0 as the other, swapped by
    // direction, so the progress sits clear of the bubble's tip.
    if (imageMsgView.getTag(R.id.tag_progress_drawable) == null) {
      imageMsgView.getHierarchy().setProgressBarImage(new ImageMsgProgressDrawable(
          imageMsgView.getContext(), outgoing ? 0 : popTipSize, outgoing ? popTipSize : 0));
      imageMsgView.setTag(R.id.tag_progress_drawable, outgoing);
    }
    imageMsgView.setController(controller);
  }

  /**
   * A null URI leaves the view unchanged; animated images start playing on their own.
   */
  public static void bindImageUri(SimpleDraweeView imageView, Uri uri) {
    if (uri != null) {
      ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
      PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
          .setFirstAvailableImageRequests(new ImageRequest[]{imageRequest})
          .setOldController(imageView.getController());
      controllerBuilder.setAutoPlayAnimations(true);
      imageView.setController(controllerBuilder.build());
    }
  }

  public static void setMenuClickListener(View view, final View.OnClickListener listener) {
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The caller's listener runs first, then a synthetic BACK key press and release is sent to
        // the root view.
        listener.onClick(v);

        // Dismiss context menu
        v.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        v.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
      }
    });
  }

  /**
   * A null node clears the name; otherwise the sender is looked up by the message's from id.
   */
  public static void bindSenderName(TextView senderNameView, MessageNode node) {

    if (node == null) {
      senderNameView.setText(null);
    } else {
      senderNameView.setText(
          ContactUtil.getDisplayName(node.contactStore.getContactByRushId(node.getMessage().mFromId)));
    }
  }

  /**
   * A null alpha removes the tint only when the tag shows one was applied. A non-null alpha
   * installs a fresh background from the config, mutated so the tint does not spread to other
   * users of the same drawable state, tinted with SRC_ATOP by the alpha-derived color, and records
   * the alpha in the tag.
   */
  public static void bindBlinkHighlight(View blinkView, Float alpha, BlinkConfig blinkConfig) {
    if (alpha == null) {
      if (blinkView.getTag(R.id.tag_bg_blink) != null) {
        blinkView.getBackground().clearColorFilter();
        blinkView.setTag(R.id.tag_bg_blink, null);
      }
    } else {
      Drawable bgBubble = blinkConfig.getDrawable(blinkView.getContext());
      bgBubble.mutate().setColorFilter(blinkConfig.getColor(alpha), PorterDuff.Mode.SRC_ATOP);
      blinkView.setBackground(bgBubble);
      blinkView.setTag(R.id.tag_bg_blink, alpha);
    }
  }

  /**
   * The outgoing text cards bind the blink through this name.
   */
  public static void setBlink(View blinkView, Float alpha, BlinkConfig blinkConfig) {
    bindBlinkHighlight(blinkView, alpha, blinkConfig);
  }

  /**
   * Uses the same size rules as image messages, so placeholders and loaded images occupy the same
   * box.
   */
  public static void bindImageSize(View view, XRushFileResolution imageResolution) {
    Point size = computeImageSize(imageResolution);
    view.getLayoutParams().width = size.x;
    view.getLayoutParams().height = size.y;
  }

  /**
   * A null state or 1 stops and hides the animation; any other value starts and shows it. The
   * view's drawable must be an AnimationDrawable.
   */
  public static void bindLoadingAnimation(ImageView animView, Integer state) {
    if (state == null || state == 1) {
      ((AnimationDrawable) animView.getDrawable()).stop();
      animView.setVisibility(View.INVISIBLE);
    } else {
      ((AnimationDrawable) animView.getDrawable()).start();
      animView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Counts rush and mail members together, e.g. 3 + 2 shows "(5)"; both lists must be non-null
   * here. Non-group chats and groups missing from the store clear the text.
   */
  public static void bindGroupMemberCount(TextView groupMemberCountView, ConversationNode node) {
    int groupMemberCount = 0;

    if (node.getConversation().mChatType != XRushChatType.GROUP_CHAT) {
      groupMemberCountView.setText(null);
    } else {
      XRushGroup group = node.contactStore.getGroupById(node.getConversation().mChatId);
      if (group == null) {
        groupMemberCountView.setText(null);
      } else {
        groupMemberCount = group.mRushContacts.size() + group.mMailContacts.size();
        groupMemberCountView.setText(String.format(Locale.getDefault(), "(%d)", groupMemberCount));
      }
    }
  }

  /**
   * A null or SUCCEED status stops the spinner and cancels any fetch; other states keep the
   * spinner running and fetch previews for the URLs in the message text. Each emitted UrlInfo is
   * written back through localChatApi keyed by the node's chat id and message id.
   */
  public static void bindWebPagePreview(ImageView animView, XWebPageStatus previewStatus, MessageNode node) {
    if (previewStatus == null || previewStatus == XWebPageStatus.SUCCEED) {
      ((AnimationDrawable) animView.getDrawable()).stop();
      animView.setVisibility(View.INVISIBLE);
      clearUrlPreview(animView);
    } else {
      ((AnimationDrawable) animView.getDrawable()).start();
      animView.setVisibility(View.VISIBLE);

      String message = node.getMessage().mMessage;
      if (TextUtils.isEmpty(message)) {
        clearUrlPreview(animView);
        return;
      }

      List<String> urls = UrlHelper.extractUrls(message);
      if (CollectionUtils.isEmpty(urls)) {
        clearUrlPreview(animView);
        return;
      } else {
        List<String> curUrls = (List<String>) animView.getTag(R.id.tag_urls);
        // The URL list stored in the tag is compared by content, so rebinding the same message
        // does not restart a fetch already in progress.
        if (urls.equals(curUrls)) {
          // Same url, ignore
          return;
        }

        // Any earlier subscription is cancelled before a new one starts, so a recycled view never
        // keeps feeding updates for a different message.
        clearUrlPreview(animView);
        Subscription sub = node.fetchUrlPreviews(urls).subscribe(new Action1<UrlPreviewStore.UrlInfo>() {
          @Override
          public void call(UrlPreviewStore.UrlInfo urlInfo) {
            node.localChatApi.updateWebPage(node.data.mChatId, node.data.mMsgId, urlInfo);
          }
        });

        // Both tags are set after subscribing, so the next bind can compare the URLs and cancel
        // this subscription.
        animView.setTag(R.id.tag_urls, urls);
        animView.setTag(R.id.tag_url_preview_request, sub);
      }
    }
  }

  /**
   * The subscription is read before the tags are cleared, then unsubscribed; a view with no
   * pending fetch just has its tags reset.
   */
  private static void clearUrlPreview(ImageView animView) {
    // Stop subscription if any
    Subscription subscription = (Subscription) animView.getTag(R.id.tag_url_preview_request);
    animView.setTag(R.id.tag_urls, null);
    animView.setTag(R.id.tag_url_preview_request, null);
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }

  /**
   * The placeholder color depends on bubble direction; an empty logo URL sets a null image.
   */
  public static void bindUrlPreviewLogo(SimpleDraweeView logoView, String logoUrl, boolean outgoing) {
    logoView.getHierarchy().setPlaceholderImage(outgoing ? R.color.color_url_preview_logo_placeholder_out
        : R.color.color_url_preview_logo_placeholder_in);
    logoView.setImageURI(TextUtils.isEmpty(logoUrl) ? null : Uri.parse(logoUrl));
  }

  public static void bindSearchItemTitle(TextView searchItemTitle, ChatSearchItemNode itemNode) {
    String title;
    // Single chats build the title from the contact itself; other chat types use the shared
    // conversation title.
    if (itemNode.data.getConversation().mChatType == XRushChatType.SINGLE_CHAT) {
      XRushContact friend = itemNode.contactStore
          .getContactByRushId(itemNode.data.getConversation().mToId);
      // An alias is shown as "alias(full name)"; without one, only the full name or local part is
      // shown. A contact missing from the store leaves the title empty.
      if (friend == null) {
        title = null;
      } else {
        title = TextUtils.isEmpty(friend.mAlias) ? ContactUtil.getFullnameOrLocalPart(friend)
            : String.format("%1$s(%2$s)", friend.mAlias, ContactUtil.getFullnameOrLocalPart(friend));
      }
    } else {
      title = ChatHelper.getConversationTitle(itemNode.contactStore,
          itemNode.data.getConversation());
    }
    // Only title and contact-name matches highlight the title, with at most 10 characters kept
    // before the first hit; other match types show the plain title.
    switch (itemNode.data.matchType) {
      case GROUP_TITLE:
      case CONTACT_NAME:
        CharSequence result = highlightMatches(title, itemNode.keyword,
            searchItemTitle.getResources().getColor(R.color.color_msg_highlight),
            10  // show prefix of at most 10 characters
        );
        searchItemTitle.setText(result);
        break;
      default:
        searchItemTitle.setText(title);
        break;
    }
  }

  public static void bindSearchItemContent(EmotionTextView emotionTextView, ChatSearchItemNode itemNode) {
    SpannableStringBuilder result;
    int color = emotionTextView.getResources().getColor(R.color.color_msg_highlight);
    String label;
    int limit = 10;
    switch (itemNode.data.matchType) {
      case MESSAGES:
        XChatMessagesResult messagesResult = itemNode.data.messagesResult;
        // More than one hit shows a count; otherwise the single message is bound with the keyword
        // and a 10-character lead, so the list must hold at least one message.
        if (messagesResult.mMessages.size() > 1) {
          String content = emotionTextView.getResources().getString(R.string.chat_x_related_messages,
              messagesResult.mMessages.size());
          emotionTextView.setEmotionText(content);
        } else {
          MessageNode message = new MessageNode(messagesResult.mMessages.get(0)).setSearchText(itemNode.keyword);
          bindMessageContentWithLimit(emotionTextView, message, limit);
        }
        break;
      case CONTACT_NAME:
        bindConversationPreview(emotionTextView, itemNode.data.conversation,
            null, itemNode.contactStore, itemNode.preferenceStore);
        break;
      // A gray "Members: " label is followed by the member names, matching names first, with every
      // hit highlighted and no leading trim.
      case GROUP_MEMBER:
        result = new SpannableStringBuilder();
        label = emotionTextView.getResources().getString(R.string.contacts_members) + ": ";
        result.append(label);
        result.setSpan(new ForegroundColorSpan(emotionTextView.getResources()
            .getColor(R.color.color_90a4ae)), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CharSequence matches = highlightMatches(getMatchingMemberNames(itemNode.contactStore,
            itemNode.data.conversation.mChatId, itemNode.keyword),
            itemNode.keyword, color, Integer.MAX_VALUE);
        result.append(matches);
        emotionTextView.setEmotionText(result);
        break;
      case GROUP_TITLE:
        emotionTextView.setEmotionText(getGroupMemberNames(itemNode.contactStore,
            itemNode.data.conversation.mChatId));
        break;
      default:
        emotionTextView.setEmotionText("");
        break;
    }
  }

  public static void bindMessageContent(EmotionTextView textView, MessageNode node) {
    // Message bubbles keep up to 40 characters before the first highlighted hit.
    bindMessageContentWithLimit(textView, node, 40);
  }

  /**
   * Text messages show their text. Contact cards show a label plus "name<email>" with no trimming.
   * Other types show the message text unless only the media name contains the keyword, in which
   * case the type label and file name are shown. For keyword "pdf", text "see attached" and file
   * "report.pdf", the result is the type label followed by "report.pdf".
   */
  public static void bindMessageContentWithLimit(EmotionTextView textView, MessageNode node, int limit) {
    String content;
    String label = null;
    switch (node.data.mMessageType) {
      case TEXT:
        content = node.data.mMessage;
        break;
      case CONTACT:
        label = ChatHelper.getMessageTypeLabel(XRushMessageType.CONTACT);
        content = formatContactLabel(node.getSenderContact(), node.getSearchText());
        limit = Integer.MAX_VALUE;  // no limit
        break;
      default:
        // The search text and the media entry must be non-null on this path.
        String lowercaseTerm = node.getSearchText().toLowerCase();
        if (node.data.mMessage.toLowerCase().contains(lowercaseTerm) ||
            !node.data.mMedia.mName.toLowerCase().contains(lowercaseTerm)) {
          content = node.data.mMessage;
        } else {
          label = ChatHelper.getMessageTypeLabel(node.data.mMessageType);
          content = node.data.mMedia.mName;
        }
        break;
    }
    if (!TextUtils.isEmpty(label)) {
      SpannableStringBuilder result = new SpannableStringBuilder();
      result.append('[');
      result.append(label);
      result.append("] ");

      // For label "File" the builder holds "[File] " and the span 0 to 6 colors "[File]", leaving
      // the trailing space uncolored.
      result.setSpan(new ForegroundColorSpan(textView.getResources()
          .getColor(R.color.color_90a4ae)), 0, label.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // The trim limit applies only to the content appended after the label.
      CharSequence matches = highlightMatches(content, node.getSearchText(),
          textView.getResources().getColor(R.color.color_msg_highlight), limit);
      result.append(matches);
      textView.setEmotionText(result);
    } else {
      textView.setEmotionText(highlightMatches(content, node.getSearchText(),
          textView.getResources().getColor(R.color.color_msg_highlight), limit));
    }
  }

  /**
   * Returns the subject itself, without spans, when the term or subject is empty. Matching is
   * case-insensitive through toLowerCase, and matches never overlap because the search resumes
   * after each hit: "aaa" with term "aa" colors only the first two characters.
   */
  public static CharSequence highlightMatches(String subject, String term, int color, int limit) {
    if (TextUtils.isEmpty(term) || TextUtils.isEmpty(subject)) {
      return subject;
    }
    SpannableStringBuilder result = new SpannableStringBuilder(subject);
    String lowercaseSubject = subject.toLowerCase();
    String lowercaseTerm = term.toLowerCase();
    int index = 0;
    int firstMatchIndex = -1;
    int length = lowercaseTerm.length();
    // The loop ends once the rest of the subject is shorter than the term, or when indexOf finds
    // no further hit.
    while (index <= lowercaseSubject.length() - length) {
      index = lowercaseSubject.indexOf(lowercaseTerm, index);
      if (index == -1) {
        break;  // reach end
      }
      result.setSpan(new ForegroundColorSpan(color), index, index + length,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      index += length;
      if (firstMatchIndex == -1) {
        firstMatchIndex = index - length; // start position of first matched location
      }
    }

    // Hide some characters at the beginning of the result to keep the search text visible.
    if (firstMatchIndex > limit) {
      // The first firstMatchIndex - limit + 3 characters are replaced by "...", leaving exactly
      // limit characters before the first hit. With a first hit at 25 and limit 10, characters 0
      // to 17 are replaced, leaving "..." plus 7 original characters before the hit, so the hit
      // now starts at index 10.
      result.replace(0, firstMatchIndex - limit + 3, "...");
    }

    return result;
  }

  /**
   * Returns null for a group missing from the store; otherwise rush members come before mail
   * members and ContactUtil builds the display name.
   */
  private static String getGroupMemberNames(ContactStore store, String chatId) {
    XRushGroup group = store.getGroupById(chatId);
    if (group == null) {
      return null;
    }
    List<XRushContact> contacts = new ArrayList<>();

    if (!CollectionUtils.isEmpty(group.mRushContacts)) {
      contacts.addAll(group.mRushContacts);
    }
    if (!CollectionUtils.isEmpty(group.mMailContacts)) {
      contacts.addAll(group.mMailContacts);
    }

    return ContactUtil.getGroupDisplayName(contacts);
  }

  /**
   * Returns "" for a missing or empty group. Names use the same "alias(full name)" form as search
   * titles; matching names come first and the rest after, each keeping member order. The term must
   * be non-null.
   */
  private static String getMatchingMemberNames(ContactStore store, String chatId, String term) {
    XRushGroup group = store.getGroupById(chatId);
    if (group == null) {
      return "";
    }
    List<XRushContact> contacts = new ArrayList<>();

    if (!CollectionUtils.isEmpty(group.mRushContacts)) {
      contacts.addAll(group.mRushContacts);
    }
    if (!CollectionUtils.isEmpty(group.mMailContacts)) {
      contacts.addAll(group.mMailContacts);
    }

    String result;
    if (CollectionUtils.isEmpty(contacts)) {
      result = "";
    } else {
      term = term.toLowerCase();
      StringBuilder stringBuilder = new StringBuilder();
      StringBuilder nonMatchingBuilder = new StringBuilder();

      for (XRushContact contact : contacts) {
        String name = TextUtils.isEmpty(contact.mAlias) ? ContactUtil.getFullnameOrLocalPart(contact)
            : String.format("%1$s(%2$s)", contact.mAlias, ContactUtil.getFullnameOrLocalPart(contact));
        if (!TextUtils.isEmpty(name)) {
          if (name.toLowerCase().contains(term)) {
            stringBuilder.append(", ").append(name);
          } else {
            nonMatchingBuilder.append(", ").append(name);
          }
        }
      }

      stringBuilder.append(nonMatchingBuilder);
      // Only the leading comma is removed, so the result keeps the space that followed it.
      if (stringBuilder.charAt(0) == ',') {
        stringBuilder.deleteCharAt(0);
      }
      result = stringBuilder.toString();
    }

    return result;
  }

  /**
   * All five limits stay at -1 until the first computeImageSize call reads them together from
   * resources.
   */
  private static float imageAspectRatioLimit = -1;
  private static int defaultImageWidth = -1;
  private static int defaultImageHeight = -1;
  private static int maxImageSize = -1;
  private static int minImageSize = -1;

  /**
   * Uses the alias when it contains the term, otherwise the full name, then appends the first
   * email containing the term, or the first email if none does. The alias must be non-null and the
   * contact must have at least one email.
   */
  private static String formatContactLabel(XRushContact contact, String term) {
    StringBuilder result = new StringBuilder();
    term = term.toLowerCase();
    if (contact.mAlias.toLowerCase().contains(term)) {
      // Alias contains term
      result.append(contact.mAlias);
    } else {
      // Alias does not contain term, default to fullname
      result.append(contact.mFullname);
    }

    result.append('<');

    boolean emailAdded = false;
    for (String email : contact.mEmails) {
      if (email.toLowerCase().contains(term)) {
        result.append(email);
        emailAdded = true;
        break;
      }
    }

    if (!emailAdded) {
      // Add the 1st email
      result.append(contact.mEmails.get(0));
    }

    result.append('>');

    return result.toString();
  }

  /**
   * Missing or non-positive resolutions get the default box. Otherwise, with max 200 and min 50
   * the ratio limit is 4: 1000x100 exceeds it and becomes 200x50; 400x300 is scaled to 200x150;
   * 60x40 has a short side below 50 and grows to 75x50. Results are truncated to int.
   */
  private static Point computeImageSize(XRushFileResolution imageResolution) {
    // The width doubles as the "limits loaded" flag, so all five values are read on the same call.
    if (defaultImageWidth <= 0) {
      defaultImageWidth = RalleRia.getContext().getResources().getDimensionPixelSize(R.dimen.default_image_msg_width);
      defaultImageHeight = RalleRia.getContext().getResources().getDimensionPixelSize(R.dimen.default_image_msg_height);
      maxImageSize = RalleRia.getContext().getResources().getDimensionPixelSize(R.dimen.max_image_msg_size);
      minImageSize = RalleRia.getContext().getResources().getDimensionPixelSize(R.dimen.min_image_msg_size);
      imageAspectRatioLimit = maxImageSize * 1f / minImageSize;
    }

    float displayWidth;
    float displayHeight;

    if (imageResolution == null || imageResolution.mWidth <= 0 || imageResolution.mHeight <= 0) {
      displayWidth = defaultImageWidth;
      displayHeight = defaultImageHeight;
    } else {
      float w = imageResolution.mWidth;
      float h = imageResolution.mHeight;

      if (h / w > imageAspectRatioLimit) {
        displayWidth = minImageSize;
        displayHeight = maxImageSize;
      } else if (w / h > imageAspectRatioLimit) {
        displayWidth = maxImageSize;
        displayHeight = minImageSize;
      } else {
        // Within the ratio limit, scaling the long side down to max leaves the short side at least
        // max / limit = min, and scaling the short side up to min leaves the long side at most min
        // * limit = max. Square images take the height branch.
        if (w > h) {
          // Both dimension <= maxImageSize(side)
          if (w > maxImageSize) {
            displayWidth = maxImageSize;
            displayHeight = h * (maxImageSize / w);
          } else if (h < minImageSize) {
            displayHeight = minImageSize;
            displayWidth = w * (minImageSize / h);
          } else {
            displayWidth = w;
            displayHeight = h;
          }
        } else {
          if (h > maxImageSize) {
            displayHeight = maxImageSize;
            displayWidth = w * (maxImageSize / h);
          } else if (w < minImageSize) {
            displayWidth = minImageSize;
            displayHeight = h * (minImageSize / w);
          } else {
            displayWidth = w;
            displayHeight = h;
          }
        }
      }
    }

    return new Point((int) displayWidth, (int) displayHeight);

  }

  public static void bindLoadMoreState(TextView textView, int count, LoadingState state) {
    // The count is shown only when nothing more can be loaded and at least one item was found.
    if (state == LoadingState.NO_MORE && count > 0) {
      textView.setText(textView.getResources().getString(R.string.chat_x_related_messages, count));
    } else {
      textView.setText("");
    }
  }

  public static void bindDateTime(TextView view, long dateTime) {
    // Only the time of day is shown, not the date.
    view.setText(DateUtils.formatDateTime(view.getContext(), dateTime, DateUtils.FORMAT_SHOW_TIME));
  }

  /**
   * Elapsed time of {@code duration} milliseconds.
   *
   * @param duration duration milliseconds
   * @param speed    playing speed
   */
  public static void bindElapsedTime(TextView view, long duration, Float speed) {
    // A null or zero speed is treated as normal speed.
    if (speed == null || speed == 0) {
      speed = 1f;
    }
    // Whole seconds are taken before scaling, so 2500 ms at speed 2 gives 2 * 2 = 4 seconds.
    view.setText(DateUtils.formatElapsedTime((long) ((duration / 1000) * speed)));
  }

  public static void bindConversationTime(TextView timeView, ConversationNode conversationNode, ChatEditText.DraftInfo draftInfo) {
    // The draft's timestamp is shown only when the draft has text and is newer than the
    // conversation's last message date.
    if (draftInfo != null && !TextUtils.isEmpty(draftInfo.text)
        && draftInfo.timestamp > conversationNode.data.mDate) {
      CommonBindingAdapter.setRelativeTime(timeView, draftInfo.timestamp);
    } else {
      CommonBindingAdapter.setRelativeTime(timeView, conversationNode.data.mDate);
    }
  }
}
