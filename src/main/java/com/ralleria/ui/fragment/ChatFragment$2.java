/*
 * Loading behavior for ChatFragment's message list that pages in messages as the list scrolls.
 * loadNext asks chatManager either for messages around a searched message or for the next page
 * after the last message held in messagePage. The footer card it builds shows the shared
 * LoadingModel's state and lets a tap retry after an error. The LoadingModel and the footer
 * delegate are each built on first use and then reused.
 */
package com.ralleria.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ralleria.R;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.model.LoadingModel;
import com.weldera.rush.core.XRushMessage;

class ChatFragment$2 extends AsyncListFragment.ScrollLoadingBehavior {
  private LoadingModel loadingModel;
  private BindingDelegate bindingDelegate;
  final ChatFragment chatFragment;

  ChatFragment$2(ChatFragment fragment) {
    super();
    chatFragment = fragment;
  }

  @Override
  public int getDirection() {
    return View.LAYOUT_DIRECTION_RTL;
  }

  @Override
  public LoadingModel getLoadingModel() {
    // Built lazily so that the subscription to messagePage's loading state is created only once;
    // it is handed to the fragment's addSubscription rather than kept here.
    if (loadingModel == null) {
      loadingModel = new LoadingModel(chatFragment.messagePage.observeLoadingState());
      chatFragment.addSubscription(loadingModel.subscription);
    }
    return loadingModel;
  }

  @Override
  public void loadNext() {
    // A search counts as unloaded only when searchMessageId is non-empty and the page is still
    // empty; then 50 and 0 are passed with the searched id and date to loadMessagesAround, and
    // later calls fall through to normal paging.
    if (!TextUtils.isEmpty(chatFragment.searchMessageId)
        && chatFragment.messagePage.getMessages().size() == 0) {
      // First time to search
      chatFragment.chatManager.loadMessagesAround(chatFragment.conversation.mChatId,
          chatFragment.searchMessageId, chatFragment.searchMessageDate, 50, 0);
    } else {
      // The last element of the page is the anchor for the next request; with an empty page the
      // anchor is null.
      XRushMessage loadMessageAfter =
          chatFragment.messagePage.getMessages().size() == 0 ? null :
              chatFragment.messagePage.getMessages().get(chatFragment.messagePage.getMessages().size() - 1);
      // With no anchor, the request uses an empty message id, conversation.mDate + 1 as the date
      // and 100 as the last argument; with an anchor, it uses the anchor's id, its date and 30.
      // For example, a conversation dated 1000 with nothing loaded requests from date 1001.
      chatFragment.chatManager.loadConversationHistory(
          chatFragment.conversation.getChatId(),
          loadMessageAfter == null ? "" : loadMessageAfter.getMsgId(),
          loadMessageAfter == null ? chatFragment.conversation.mDate + 1 : loadMessageAfter.getDate(),
          loadMessageAfter == null ? 100 : 30);
    }
  }

  @Override
  public BindingDelegate createFooterDelegate() {
    // Built once: the footer layout gets the LoadingModel under key 51, the chat title field's
    // observable under key 66, and a click listener on state_text that routes to onFooterClick.
    if (bindingDelegate == null) {
      bindingDelegate = new BindingDelegate(R.layout.card_chat_footer)
          .putValue(51, getLoadingModel())
          .putObservable(66, chatFragment.chatTitleField.observable())
          .putClickListener(R.id.state_text, ChatFragment$2$$Lambda$1.create(this));
    }
    return bindingDelegate;
  }

  final void onFooterClick(View view) {
    // A tap retries only after a failed load; in any other state the footer click does nothing, so
    // a tap cannot start a second request while one is loading.
    if (getLoadingModel().state.get() == LoadingState.ERROR) {
      loadNext();
    }
  }
}
