/*
 * Calls GroupBinder.onCalendarClicked with the captured binder each time this Action1 receives a
 * value that carries no data.
 */
package com.ralleria.ui.fragment;


import rx.functions.Action1;

final class ChatFragment$GroupBinder$$Lambda$6 implements Action1 {
    private final ChatFragment.GroupBinder groupBinder;

    private ChatFragment$GroupBinder$$Lambda$6(ChatFragment.GroupBinder groupBinder) {
        this.groupBinder = groupBinder;
    }

    /**
     * The private constructor makes this the sole factory, and it binds the action to one binder.
     */
    public static Action1 create(ChatFragment.GroupBinder groupBinder) {
        return new ChatFragment$GroupBinder$$Lambda$6(groupBinder);
    }

    @Override
    public void call(Object obj) {
        // Only null is a valid Void, so the cast succeeds for null signals and fails with
        // ClassCastException for any other value.
        ChatFragment.GroupBinder.onCalendarClicked(this.groupBinder, (Void) obj);
    }
}
