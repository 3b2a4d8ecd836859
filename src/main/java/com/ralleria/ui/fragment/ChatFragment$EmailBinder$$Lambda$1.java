/*
 * Turns a click on a view into a profile request by calling onProfileClick on the
 * ChatMenuAdapter.MenuClickListener that was supplied to create.
 */
package com.ralleria.ui.fragment;

import android.view.View;

import com.ralleria.ui.widget.chat.ChatMenuAdapter;


final class ChatFragment$EmailBinder$$Lambda$1 implements View.OnClickListener {
    /**
     * The view keeps a reference to this handler, and this field keeps the menu listener reachable
     * for as long as the view does.
     */
    private final ChatMenuAdapter.MenuClickListener menuClickListener;

    private ChatFragment$EmailBinder$$Lambda$1(ChatMenuAdapter.MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public static View.OnClickListener create(ChatMenuAdapter.MenuClickListener menuClickListener) {
        return new ChatFragment$EmailBinder$$Lambda$1(menuClickListener);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed on unchanged, so the menu listener can tell which view fired.
        this.menuClickListener.onProfileClick(view);
    }
}
