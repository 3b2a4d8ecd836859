/*
 * A Runnable that calls the static SingleBinder.refreshRelation with the ChatFragment captured by
 * create.
 */
package com.ralleria.ui.fragment;


final class ChatFragment$SingleBinder$$Lambda$7 implements Runnable {
    /**
     * A fragment is held here rather than a binder, so refreshRelation receives the fragment.
     */
    private final ChatFragment chatFragment;

    private ChatFragment$SingleBinder$$Lambda$7(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    public static Runnable create(ChatFragment chatFragment) {
        return new ChatFragment$SingleBinder$$Lambda$7(chatFragment);
    }

    @Override
    public void run() {
        // The refresh runs on whichever thread executes this Runnable.
        ChatFragment.SingleBinder.refreshRelation(this.chatFragment);
    }
}
