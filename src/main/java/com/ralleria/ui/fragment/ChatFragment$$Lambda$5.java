/*
 * A touch listener bound to one ChatFragment that delegates every touch to onRecorderTouched and
 * returns its result, so the fragment alone decides whether the event is consumed.
 */
package com.ralleria.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

final class ChatFragment$$Lambda$5 implements View.OnTouchListener {
  private final ChatFragment fragment;

  private ChatFragment$$Lambda$5(ChatFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnTouchListener create(ChatFragment fragment) {
    return new ChatFragment$$Lambda$5(fragment);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return fragment.onRecorderTouched(view, event);
  }
}
