/*
 * An Action1 bound to one ChatFragment: every event is cast to XRushMessage and handed to
 * onProtectingStateChanged, so the stream it subscribes to must emit only messages.
 */
package com.ralleria.ui.fragment;

import com.weldera.rush.core.XRushMessage;

import rx.functions.Action1;

final class ChatFragment$$Lambda$12 implements Action1 {
  private final ChatFragment fragment;

  private ChatFragment$$Lambda$12(ChatFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(ChatFragment fragment) {
    return new ChatFragment$$Lambda$12(fragment);
  }

  @Override
  public void call(Object event) {
    fragment.onProtectingStateChanged((XRushMessage) event);
  }
}
