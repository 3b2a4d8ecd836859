/*
 * An Action1 bound to one ChatFragment that casts each emitted state to LoadingState and passes it
 * to onLoadingStateChanged; one instance is made per fragment because it holds a reference to it.
 */
package com.ralleria.ui.fragment;

import com.ralleria.model.LoadingState;

import rx.functions.Action1;

final class ChatFragment$$Lambda$9 implements Action1 {
  private final ChatFragment fragment;

  private ChatFragment$$Lambda$9(ChatFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(ChatFragment fragment) {
    return new ChatFragment$$Lambda$9(fragment);
  }

  @Override
  public void call(Object state) {
    fragment.onLoadingStateChanged((LoadingState) state);
  }
}
