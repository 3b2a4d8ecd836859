/*
 * A ChatSendLayout SoftInputListener bound to one ChatFragment: each change in soft keyboard state
 * is passed as the opened flag to the fragment's method of the same name.
 */
package com.ralleria.ui.fragment;

import com.ralleria.ui.widget.chat.ChatSendLayout;

final class ChatFragment$$Lambda$4 implements ChatSendLayout.SoftInputListener {
  private final ChatFragment fragment;

  private ChatFragment$$Lambda$4(ChatFragment fragment) {
    this.fragment = fragment;
  }

  public static ChatSendLayout.SoftInputListener create(ChatFragment fragment) {
    return new ChatFragment$$Lambda$4(fragment);
  }

  @Override
  public void onSoftInputChanged(boolean opened) {
    fragment.onSoftInputChanged(opened);
  }
}
