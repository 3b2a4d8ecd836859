/*
 * Connects a view's click to the profile action of a ChatMenuAdapter.MenuClickListener and passes
 * the clicked view through.
 */
package com.ralleria.ui.fragment;

import android.view.View;

import com.ralleria.ui.widget.chat.ChatMenuAdapter;


final class ChatFragment$GroupBinder$$Lambda$8 implements View.OnClickListener {
    /**
     * The same listener is used for every click this handler receives.
     */
    private final ChatMenuAdapter.MenuClickListener menuClickListener;

    private ChatFragment$GroupBinder$$Lambda$8(ChatMenuAdapter.MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * The factory is the only way to build the handler, because the constructor is private.
     */
    public static View.OnClickListener create(ChatMenuAdapter.MenuClickListener menuClickListener) {
        return new ChatFragment$GroupBinder$$Lambda$8(menuClickListener);
    }

    @Override
    public void onClick(View view) {
        // No filtering is done, so every click reported by the view reaches onProfileClick.
        this.menuClickListener.onProfileClick(view);
    }
}
