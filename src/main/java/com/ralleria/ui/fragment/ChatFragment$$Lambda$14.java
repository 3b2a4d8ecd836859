/*
 * A Runnable that captures one ChatFragment and one XRushMessage when it is created and calls
 * markRead on that message when run, so the message marked is the one given at creation.
 */
package com.ralleria.ui.fragment;

import com.weldera.rush.core.XRushMessage;

final class ChatFragment$$Lambda$14 implements Runnable {
  private final ChatFragment fragment;
  private final XRushMessage message;

  private ChatFragment$$Lambda$14(ChatFragment fragment, XRushMessage message) {
    this.fragment = fragment;
    this.message = message;
  }

  public static Runnable create(ChatFragment fragment, XRushMessage message) {
    return new ChatFragment$$Lambda$14(fragment, message);
  }

  @Override
  public void run() {
    fragment.markRead(message);
  }
}
