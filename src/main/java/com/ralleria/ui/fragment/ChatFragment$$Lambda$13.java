/*
 * An ObservableListAdapter Converter bound to one ChatFragment: convert casts the list's base item
 * to XRushMessage and returns whatever onConvertItem builds from it, so the fragment alone decides
 * what each list item becomes.
 */
package com.ralleria.ui.fragment;

import com.ralleria.cache.list.ObservableListAdapter;
import com.weldera.rush.core.XRushMessage;

final class ChatFragment$$Lambda$13 implements ObservableListAdapter.Converter {
  private final ChatFragment fragment;

  private ChatFragment$$Lambda$13(ChatFragment fragment) {
    this.fragment = fragment;
  }

  public static ObservableListAdapter.Converter create(ChatFragment fragment) {
    return new ChatFragment$$Lambda$13(fragment);
  }

  @Override
  public Object convert(Object base) {
    return fragment.onConvertItem((XRushMessage) base);
  }
}
