/*
 * A stateless touch listener that returns ChatFragment.onViewTouched for every event; because it
 * holds no fragment, create always returns the same shared INSTANCE.
 */
package com.ralleria.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

final class ChatFragment$$Lambda$7 implements View.OnTouchListener {
  private static final ChatFragment$$Lambda$7 INSTANCE = new ChatFragment$$Lambda$7();

  private ChatFragment$$Lambda$7() {}

  public static View.OnTouchListener create() {
    return INSTANCE;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return ChatFragment.onViewTouched(view, event);
  }
}
