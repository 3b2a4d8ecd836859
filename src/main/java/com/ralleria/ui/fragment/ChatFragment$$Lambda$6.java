/*
 * An Action1 bound to one ChatFragment that casts each event to Void and calls
 * onPeopleCountChanged; the event carries no data, only the fact that a change happened.
 */
package com.ralleria.ui.fragment;

import rx.functions.Action1;

final class ChatFragment$$Lambda$6 implements Action1 {
  private final ChatFragment fragment;

  private ChatFragment$$Lambda$6(ChatFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(ChatFragment fragment) {
    return new ChatFragment$$Lambda$6(fragment);
  }

  @Override
  public void call(Object event) {
    fragment.onPeopleCountChanged((Void) event);
  }
}
