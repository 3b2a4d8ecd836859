/*
 * A stateless Func1 shared through one INSTANCE: each event is cast to ObservableList.EventType
 * and the result of ConversationBinder.filterEvent for it is returned, so the filtering rule
 * itself lives in ConversationBinder.
 */
package com.ralleria.ui.fragment;

import com.ralleria.cache.list.ObservableList;

import rx.functions.Func1;

final class ChatFragment$ConversationBinder$$Lambda$1 implements Func1 {
  private static final ChatFragment$ConversationBinder$$Lambda$1 INSTANCE = new ChatFragment$ConversationBinder$$Lambda$1();

  private ChatFragment$ConversationBinder$$Lambda$1() {}

  public static Func1 create() {
    return INSTANCE;
  }

  @Override
  public Object call(Object event) {
    return ChatFragment.ConversationBinder.filterEvent((ObservableList.EventType) event);
  }
}
