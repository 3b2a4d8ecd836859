/*
 * Adapts an RxJava Action1 so that each ObservableList event it receives goes to the static
 * ConversationBinder.onConversationChanged handler, together with the binder captured when the
 * adapter was built.
 */
package com.ralleria.ui.fragment;

import com.ralleria.cache.list.ObservableList;


import rx.functions.Action1;

final class ChatFragment$ConversationBinder$$Lambda$2 implements Action1 {
    private final ChatFragment.ConversationBinder conversationBinder;

    private ChatFragment$ConversationBinder$$Lambda$2(ChatFragment.ConversationBinder conversationBinder) {
        this.conversationBinder = conversationBinder;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance; the binder
     * passed here receives every later event.
     */
    public static Action1 create(ChatFragment.ConversationBinder conversationBinder) {
        return new ChatFragment$ConversationBinder$$Lambda$2(conversationBinder);
    }

    @Override
    public void call(Object obj) {
        // Action1 is used raw, so events arrive as Object; any emission that is not an
        // ObservableList.EventType fails this cast with ClassCastException.
        ChatFragment.ConversationBinder.onConversationChanged(this.conversationBinder, (ObservableList.EventType) obj);
    }
}
