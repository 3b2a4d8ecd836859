/*
 * A Runnable holding one ChatFragment$4 observer; run calls scrollToBottomForOutgoing, so the step
 * after a sent message can be posted rather than run inline.
 */
package com.ralleria.ui.fragment;

final class ChatFragment$4$$Lambda$4 implements Runnable {
  private final ChatFragment$4 observer;

  private ChatFragment$4$$Lambda$4(ChatFragment$4 observer) {
    this.observer = observer;
  }

  public static Runnable create(ChatFragment$4 observer) {
    return new ChatFragment$4$$Lambda$4(observer);
  }

  @Override
  public void run() {
    observer.scrollToBottomForOutgoing();
  }
}
