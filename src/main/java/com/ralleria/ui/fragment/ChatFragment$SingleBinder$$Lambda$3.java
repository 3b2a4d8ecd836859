/*
 * A Func1 that returns, for each XRushContact it receives, the result of
 * SingleBinder.isSameContact evaluated against the binder captured by create.
 */
package com.ralleria.ui.fragment;

import com.weldera.rush.core.XRushContact;


import rx.functions.Func1;

final class ChatFragment$SingleBinder$$Lambda$3 implements Func1 {
    /**
     * The comparison is always made against this binder, which is fixed for the lifetime of the
     * function.
     */
    private final ChatFragment.SingleBinder singleBinder;

    private ChatFragment$SingleBinder$$Lambda$3(ChatFragment.SingleBinder singleBinder) {
        this.singleBinder = singleBinder;
    }

    public static Func1 create(ChatFragment.SingleBinder singleBinder) {
        return new ChatFragment$SingleBinder$$Lambda$3(singleBinder);
    }

    @Override
    public Object call(Object obj) {
        // The result is returned as Object through the raw interface; an input that is not an
        // XRushContact throws ClassCastException before the comparison runs.
        return ChatFragment.SingleBinder.isSameContact(this.singleBinder, (XRushContact) obj);
    }
}
