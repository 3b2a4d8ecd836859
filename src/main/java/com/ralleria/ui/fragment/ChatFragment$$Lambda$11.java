/*
 * An Action1 bound to one ChatFragment that casts each event to Float and passes it to
 * updateRecorderAmplitude; an event of any other type fails the cast.
 */
package com.ralleria.ui.fragment;

import rx.functions.Action1;

final class ChatFragment$$Lambda$11 implements Action1 {
  private final ChatFragment fragment;

  private ChatFragment$$Lambda$11(ChatFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(ChatFragment fragment) {
    return new ChatFragment$$Lambda$11(fragment);
  }

  @Override
  public void call(Object event) {
    fragment.updateRecorderAmplitude((Float) event);
  }
}
