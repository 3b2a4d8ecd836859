/*
 * Hands each XRushContact delivered to this Action1 to the static SingleBinder.onContactChanged,
 * together with the SingleBinder captured at creation.
 */
package com.ralleria.ui.fragment;

import com.weldera.rush.core.XRushContact;


import rx.functions.Action1;

final class ChatFragment$SingleBinder$$Lambda$4 implements Action1 {
    private final ChatFragment.SingleBinder singleBinder;

    private ChatFragment$SingleBinder$$Lambda$4(ChatFragment.SingleBinder singleBinder) {
        this.singleBinder = singleBinder;
    }

    /**
     * Each call builds a new action that is bound to the single binder passed in.
     */
    public static Action1 create(ChatFragment.SingleBinder singleBinder) {
        return new ChatFragment$SingleBinder$$Lambda$4(singleBinder);
    }

    @Override
    public void call(Object obj) {
        // A null emission passes the cast and reaches the handler as null; a non-null value of
        // another type throws here.
        ChatFragment.SingleBinder.onContactChanged(this.singleBinder, (XRushContact) obj);
    }
}
