/*
 * Turns clicks on a view into calls to onProfileClick on the ChatMenuAdapter.MenuClickListener
 * that was passed to create.
 */
package com.ralleria.ui.fragment;

import android.view.View;

import com.ralleria.ui.widget.chat.ChatMenuAdapter;


final class ChatFragment$SingleBinder$$Lambda$2 implements View.OnClickListener {
    /**
     * This is the only state; the same listener handles every click.
     */
    private final ChatMenuAdapter.MenuClickListener menuClickListener;

    private ChatFragment$SingleBinder$$Lambda$2(ChatMenuAdapter.MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * With the constructor private, this factory is the only entry point, and each call returns a
     * new handler.
     */
    public static View.OnClickListener create(ChatMenuAdapter.MenuClickListener menuClickListener) {
        return new ChatFragment$SingleBinder$$Lambda$2(menuClickListener);
    }

    @Override
    public void onClick(View view) {
        // The listener receives the clicked view itself, so it can tell which view raised the
        // click.
        this.menuClickListener.onProfileClick(view);
    }
}
