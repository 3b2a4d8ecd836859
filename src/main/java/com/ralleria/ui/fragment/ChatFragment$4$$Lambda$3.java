/*
 * A Runnable holding one ChatFragment$4 observer whose run calls showToLatestView, letting the
 * observer defer making the jump-to-latest view visible.
 */
package com.ralleria.ui.fragment;

final class ChatFragment$4$$Lambda$3 implements Runnable {
  private final ChatFragment$4 observer;

  private ChatFragment$4$$Lambda$3(ChatFragment$4 observer) {
    this.observer = observer;
  }

  public static Runnable create(ChatFragment$4 observer) {
    return new ChatFragment$4$$Lambda$3(observer);
  }

  @Override
  public void run() {
    observer.showToLatestView();
  }
}
