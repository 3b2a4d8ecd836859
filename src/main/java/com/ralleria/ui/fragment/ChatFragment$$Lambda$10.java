/*
 * A stateless Func1 that casts each incoming event to Float and returns
 * ChatFragment.filterAmplitude of it; create always hands out the one shared INSTANCE.
 */
package com.ralleria.ui.fragment;

import rx.functions.Func1;

final class ChatFragment$$Lambda$10 implements Func1 {
  private static final ChatFragment$$Lambda$10 INSTANCE = new ChatFragment$$Lambda$10();

  private ChatFragment$$Lambda$10() {}

  public static Func1 create() {
    return INSTANCE;
  }

  @Override
  public Object call(Object event) {
    return ChatFragment.filterAmplitude((Float) event);
  }
}
