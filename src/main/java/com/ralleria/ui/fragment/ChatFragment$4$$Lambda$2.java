/*
 * A Runnable holding one ChatFragment$4 observer; running it calls scrollToBottomForIncoming, so
 * that call can be posted to run later.
 */
package com.ralleria.ui.fragment;

final class ChatFragment$4$$Lambda$2 implements Runnable {
  private final ChatFragment$4 observer;

  private ChatFragment$4$$Lambda$2(ChatFragment$4 observer) {
    this.observer = observer;
  }

  public static Runnable create(ChatFragment$4 observer) {
    return new ChatFragment$4$$Lambda$2(observer);
  }

  @Override
  public void run() {
    observer.scrollToBottomForIncoming();
  }
}
