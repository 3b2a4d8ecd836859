/*
 * An AudioSeekExecutor bound to one ChatFragment that forwards each seek progress value unchanged
 * to onAudioSeek; nothing here checks its range, so the fragment must handle any value.
 */
package com.ralleria.ui.fragment;

final class ChatFragment$$Lambda$2 implements ChatFragment.AudioSeekExecutor {
  private final ChatFragment fragment;

  private ChatFragment$$Lambda$2(ChatFragment fragment) {
    this.fragment = fragment;
  }

  public static ChatFragment.AudioSeekExecutor create(ChatFragment fragment) {
    return new ChatFragment$$Lambda$2(fragment);
  }

  @Override
  public void seek(float progress) {
    fragment.onAudioSeek(progress);
  }
}
