/*
 * A Func1 that maps each XMailMessageHead it receives to the result of
 * GroupBinder.mapMailHeadToGroup, using a group fixed when the function was created.
 */
package com.ralleria.ui.fragment;

import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XRushGroup;


import rx.functions.Func1;

final class ChatFragment$GroupBinder$$Lambda$3 implements Func1 {
    /**
     * The group is captured here rather than a binder, so the mapping depends only on this group
     * and the incoming mail head.
     */
    private final XRushGroup xRushGroup;

    private ChatFragment$GroupBinder$$Lambda$3(XRushGroup xRushGroup) {
        this.xRushGroup = xRushGroup;
    }

    public static Func1 create(XRushGroup xRushGroup) {
        return new ChatFragment$GroupBinder$$Lambda$3(xRushGroup);
    }

    @Override
    public Object call(Object obj) {
        // The mapping result is returned untyped as Object; whoever receives it must cast it to
        // the type that mapMailHeadToGroup yields.
        return ChatFragment.GroupBinder.mapMailHeadToGroup(this.xRushGroup, (XMailMessageHead) obj);
    }
}
