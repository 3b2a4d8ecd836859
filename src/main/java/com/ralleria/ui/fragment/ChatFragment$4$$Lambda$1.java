/*
 * A Runnable that captures a ChatFragment$4 observer, a list position and a flag when it is
 * created, and on run calls scrollToPositionAndShowLatest with them, so it uses the values from
 * creation time, not those current when it runs.
 */
package com.ralleria.ui.fragment;

final class ChatFragment$4$$Lambda$1 implements Runnable {
  private final ChatFragment$4 observer;
  private final int position;
  private final boolean showLatest;

  private ChatFragment$4$$Lambda$1(ChatFragment$4 observer, int position, boolean showLatest) {
    this.observer = observer;
    this.position = position;
    this.showLatest = showLatest;
  }

  public static Runnable create(ChatFragment$4 observer, int position, boolean showLatest) {
    return new ChatFragment$4$$Lambda$1(observer, position, showLatest);
  }

  @Override
  public void run() {
    observer.scrollToPositionAndShowLatest(position, showLatest);
  }
}
