/*
 * Watches the chat list adapter and keeps ChatFragment's scroll position, toLatestView and time
 * header in step with data changes. A full change scrolls either to a searched message or to the
 * position loadMoreIfNeeded reports. An insert at position 0 either follows the list, scrolls, or
 * reveals toLatestView, depending on what is visible and who sent the message. A move to 0 scrolls
 * to the latest message when the list is near the bottom. Scroll work is posted to the
 * RecyclerView rather than run inline, and updateTimeHeader sets chatTitleField from the last
 * message in messagePage.
 */
package com.ralleria.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ralleria.ui.widget.timeheader.TimeHeaderItemDecoration;
import com.ralleria.utils.Clock;
import com.ralleria.utils.ViewUtil;
import com.weldera.rush.core.XRushMessage;

class ChatFragment$4 extends RecyclerView.AdapterDataObserver {
  final ChatFragment chatFragment;
  ChatFragment$4(ChatFragment fragment) {
    super();
    chatFragment = fragment;
  }

  @Override
  public void onChanged() {
    int scrollPosition;
    boolean showToLatestViewIfNeed;
    // A non-empty searchMessageId means the list should land on the searched message, found by its
    // index in messageStore, and toLatestView must stay hidden; otherwise the fragment's
    // loadMoreIfNeeded picks the position and the view may be shown.
    if (!TextUtils.isEmpty(chatFragment.searchMessageId)) {
      scrollPosition = chatFragment.messageStore.indexOfMessage(chatFragment.conversation.mChatId, chatFragment.searchMessageId);
      showToLatestViewIfNeed = false;
    } else {
      scrollPosition = chatFragment.loadMoreIfNeeded();
      showToLatestViewIfNeed = true;
    }
    // A negative position skips scrolling entirely; the time header below is refreshed either way.
    if (scrollPosition >= 0) {
      Runnable task = ChatFragment$4$$Lambda$1.create(this, scrollPosition, showToLatestViewIfNeed);
      if (chatFragment.sendLayout.isKeyboardShown()) {
        // only when keyboard is shown, we need delay scrolling
        chatFragment.recyclerView.postDelayed(task, 100);
      } else {
        // With the keyboard closed, the task is still posted rather than run at once, so it runs
        // after the current change notification has returned.
        chatFragment.recyclerView.post(task);
      }
    }
    updateTimeHeader();
  }

  final void scrollToPositionAndShowLatest(int scrollPosition,
      boolean showToLatestViewIfNeed) {
    // Scrolls only when the target row has no laid-out view; if that row is already on screen
    // nothing moves and toLatestView keeps its current visibility.
    if (chatFragment.layoutManager.findViewByPosition(scrollPosition) == null) {
      ViewUtil.scrollToPosition(chatFragment.recyclerView, scrollPosition);
      if (showToLatestViewIfNeed) {
        chatFragment.toLatestView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onItemRangeInserted(int positionStart, int itemCount) {
    super.onItemRangeInserted(positionStart, itemCount);
    // Only inserts at position 0 drive scrolling; inserts anywhere else can at most refresh the
    // time header below.
    if (positionStart == 0) {
      // Three cases, checked in order. If row 0 still has a view, scrollToLatest follows the new
      // item. Otherwise, for an incoming message, the list scrolls when the distance from the
      // bottom is at most half the fragment view's height (for example 400 px or less on an 800 px
      // view) and reveals toLatestView beyond that. Otherwise the message is outgoing and the
      // bottom task is posted.
      if (chatFragment.layoutManager.findViewByPosition(0) != null) {
        // Try to scroll to latest
        chatFragment.scrollToLatest();
      } else if (!chatFragment.messagePage.getMessages().get(0).mIsOutgoing) {
        // Only show new message info for incoming message.
        if (chatFragment.getDistanceFromBottom()
            <= (float) (chatFragment.view.getHeight()) / 2) {
          // Automatically scroll to bottom if we have enough distance
          chatFragment.recyclerView.post(ChatFragment$4$$Lambda$2.create(this));
        } else {
          // Too far from the bottom: only toLatestView is made visible, and the scroll position
          // stays where it is.
          chatFragment.recyclerView.post(ChatFragment$4$$Lambda$3.create(this));
        }
      } else {
        // Scroll to bottom when user send new message.
        chatFragment.recyclerView.post(ChatFragment$4$$Lambda$4.create(this));
      }
    }

    // The header is refreshed only when the inserted range ends at the adapter's last item; for
    // example, start 8 and count 2 on a 10-item adapter gives 8 + 2 - 1 = 9, which equals 10 - 1.
    if (positionStart + itemCount - 1 == chatFragment.adapter.getItemCount() - 1) {
      updateTimeHeader();
    }
  }

  /**
   * The incoming and outgoing tasks both end in the same fragment call, hideToLatestIfIdle.
   */
  final void scrollToBottomForIncoming() {
    chatFragment.hideToLatestIfIdle();
  }

  final void showToLatestView() {
    chatFragment.toLatestView.setVisibility(View.VISIBLE);
  }

  final void scrollToBottomForOutgoing() {
    chatFragment.hideToLatestIfIdle();
  }

  @Override
  public void onItemRangeChanged(int positionStart, int itemCount) {
    // The same end-of-list test as for inserts, because the header is derived from the last
    // message.
    if (positionStart + itemCount - 1 == chatFragment.adapter.getItemCount() - 1) {
      updateTimeHeader();
    }
  }

  @Override
  public void onItemRangeRemoved(int positionStart, int itemCount) {
    // Matches when positionStart equals the current item count; for example, an adapter that now
    // reports 8 items after rows from position 8 were removed, meaning the removed rows were the
    // tail.
    if (positionStart == chatFragment.adapter.getItemCount()) {
      updateTimeHeader();
    }
  }

  @Override
  public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
    //move to bottom, list auto scrolled
    if (toPosition == 0 && chatFragment.getDistanceFromBottom()
        <= chatFragment.view.getHeight() / 2) {
      // The half-height threshold uses integer division here: an 801 px view gives 400, whereas
      // inserts compare against a float half of 400.5.
      chatFragment.scrollToLatest();
    }
  }

  private void updateTimeHeader() {
    // An empty page clears the header to an empty string; otherwise the last message's mDate is
    // formatted against Clock.getServerTime.
    if (chatFragment.messagePage.getMessages().size() == 0) {
      chatFragment.chatTitleField.setValue("");
    } else {
      int position = chatFragment.messagePage.getMessages().size() - 1;
      XRushMessage itemData = chatFragment.messagePage.getMessages().get(position);
      chatFragment.chatTitleField.setValue(TimeHeaderItemDecoration.format(itemData.mDate, Clock.getServerTime()));
    }
  }
}
