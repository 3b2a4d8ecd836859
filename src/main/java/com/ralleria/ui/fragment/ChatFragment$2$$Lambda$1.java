/*
 * A click listener bound to one ChatFragment$2 loading behavior; every click is passed to that
 * behavior's onFooterClick, which decides whether to retry loading.
 */
package com.ralleria.ui.fragment;

import android.view.View;

final class ChatFragment$2$$Lambda$1 implements View.OnClickListener {
  private final ChatFragment$2 fragment;

  private ChatFragment$2$$Lambda$1(ChatFragment$2 fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(ChatFragment$2 fragment) {
    return new ChatFragment$2$$Lambda$1(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onFooterClick(view);
  }
}
