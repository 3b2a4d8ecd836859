/*
 * Adapts ChatFragment to the ForwardExecutor interface: each instance holds one fragment and
 * passes every forwarded XRushMessage unchanged to onBarFragmentForward, adding no logic of its
 * own.
 */
package com.ralleria.ui.fragment;

import com.weldera.rush.core.XRushMessage;

final class ChatFragment$$Lambda$1 implements ChatFragment.ForwardExecutor {
  private final ChatFragment fragment;

  private ChatFragment$$Lambda$1(ChatFragment fragment) {
    this.fragment = fragment;
  }

  public static ChatFragment.ForwardExecutor create(ChatFragment fragment) {
    return new ChatFragment$$Lambda$1(fragment);
  }

  @Override
  public void forward(XRushMessage msg) {
    fragment.onBarFragmentForward(msg);
  }
}
