/*
 * A click listener bound to one ChatFragment; every click passes the clicked view to
 * onNewMessageClick, and the listener keeps no state of its own between clicks.
 */
package com.ralleria.ui.fragment;

import android.view.View;

final class ChatFragment$$Lambda$3 implements View.OnClickListener {
  private final ChatFragment fragment;

  private ChatFragment$$Lambda$3(ChatFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(ChatFragment fragment) {
    return new ChatFragment$$Lambda$3(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onNewMessageClick(view);
  }
}
