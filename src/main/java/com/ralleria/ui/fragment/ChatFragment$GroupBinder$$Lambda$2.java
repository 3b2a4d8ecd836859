/*
 * Forwards each ObservableList.EventType delivered to this Action1 to the static
 * GroupBinder.onConversationChanged, along with the GroupBinder stored at creation.
 */
package com.ralleria.ui.fragment;

import com.ralleria.cache.list.ObservableList;


import rx.functions.Action1;

final class ChatFragment$GroupBinder$$Lambda$2 implements Action1 {
    private final ChatFragment.GroupBinder groupBinder;

    private ChatFragment$GroupBinder$$Lambda$2(ChatFragment.GroupBinder groupBinder) {
        this.groupBinder = groupBinder;
    }

    /**
     * The private constructor leaves this factory as the only entry point, and it ties the action
     * to a single binder.
     */
    public static Action1 create(ChatFragment.GroupBinder groupBinder) {
        return new ChatFragment$GroupBinder$$Lambda$2(groupBinder);
    }

    @Override
    public void call(Object obj) {
        // A null emission passes the cast and reaches the handler as null; a non-null value of the
        // wrong type throws ClassCastException.
        ChatFragment.GroupBinder.onConversationChanged(this.groupBinder, (ObservableList.EventType) obj);
    }
}
