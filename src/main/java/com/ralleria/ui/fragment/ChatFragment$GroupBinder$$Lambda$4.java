/*
 * Passes each XMailMessageHead delivered to this Action1 to the static
 * GroupBinder.onMailHeadChanged, together with the GroupBinder captured by create.
 */
package com.ralleria.ui.fragment;

import com.weldera.rush.core.XMailMessageHead;


import rx.functions.Action1;

final class ChatFragment$GroupBinder$$Lambda$4 implements Action1 {
    private final ChatFragment.GroupBinder groupBinder;

    private ChatFragment$GroupBinder$$Lambda$4(ChatFragment.GroupBinder groupBinder) {
        this.groupBinder = groupBinder;
    }

    /**
     * A new action is made on each call, and each one holds only the binder passed here.
     */
    public static Action1 create(ChatFragment.GroupBinder groupBinder) {
        return new ChatFragment$GroupBinder$$Lambda$4(groupBinder);
    }

    @Override
    public void call(Object obj) {
        // A value that is not an XMailMessageHead fails this cast with ClassCastException before
        // the handler runs.
        ChatFragment.GroupBinder.onMailHeadChanged(this.groupBinder, (XMailMessageHead) obj);
    }
}
