/*
 * An Action1 that captures a ChatFragment and the ScrollLoadingBehavior that started a load; each
 * emitted value is cast to Boolean and passed with that behavior to onLoadFinished, so the
 * fragment learns both which behavior finished and whether it succeeded.
 */
package com.ralleria.ui.fragment;

import com.ralleria.ui.binding.AsyncListFragment;

import rx.functions.Action1;

final class ChatFragment$$Lambda$8 implements Action1 {
  private final ChatFragment fragment;
  private final AsyncListFragment.ScrollLoadingBehavior behavior;

  private ChatFragment$$Lambda$8(ChatFragment fragment, AsyncListFragment.ScrollLoadingBehavior behavior) {
    this.fragment = fragment;
    this.behavior = behavior;
  }

  public static Action1 create(ChatFragment fragment, AsyncListFragment.ScrollLoadingBehavior behavior) {
    return new ChatFragment$$Lambda$8(fragment, behavior);
  }

  @Override
  public void call(Object success) {
    fragment.onLoadFinished(behavior, (Boolean) success);
  }
}
