/*
 * Sends each ObservableList.EventType delivered to this Action1 to the static
 * SingleBinder.onConversationChanged, with the SingleBinder captured by create.
 */
package com.ralleria.ui.fragment;

import com.ralleria.cache.list.ObservableList;


import rx.functions.Action1;

final class ChatFragment$SingleBinder$$Lambda$6 implements Action1 {
    private final ChatFragment.SingleBinder singleBinder;

    private ChatFragment$SingleBinder$$Lambda$6(ChatFragment.SingleBinder singleBinder) {
        this.singleBinder = singleBinder;
    }

    /**
     * Each call returns a new action that is tied to the binder passed here.
     */
    public static Action1 create(ChatFragment.SingleBinder singleBinder) {
        return new ChatFragment$SingleBinder$$Lambda$6(singleBinder);
    }

    @Override
    public void call(Object obj) {
        // A value of the wrong type fails this cast with ClassCastException instead of reaching
        // onConversationChanged.
        ChatFragment.SingleBinder.onConversationChanged(this.singleBinder, (ObservableList.EventType) obj);
    }
}
