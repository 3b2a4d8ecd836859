/*
 * Sends each LoadingState value delivered to this RxJava Action1 to the static
 * GroupBinder.onLoadingChanged, together with the GroupBinder captured by create.
 */
package com.ralleria.ui.fragment;

import com.ralleria.model.LoadingState;


import rx.functions.Action1;

final class ChatFragment$GroupBinder$$Lambda$1 implements Action1 {
    private final ChatFragment.GroupBinder groupBinder;

    private ChatFragment$GroupBinder$$Lambda$1(ChatFragment.GroupBinder groupBinder) {
        this.groupBinder = groupBinder;
    }

    /**
     * The binder given here is fixed for the lifetime of the action, and every emission is handled
     * against it.
     */
    public static Action1 create(ChatFragment.GroupBinder groupBinder) {
        return new ChatFragment$GroupBinder$$Lambda$1(groupBinder);
    }

    @Override
    public void call(Object obj) {
        // Events arrive as Object through the raw interface, so a value of another type fails this
        // cast instead of reaching the handler.
        ChatFragment.GroupBinder.onLoadingChanged(this.groupBinder, (LoadingState) obj);
    }
}
