/*
 * Builds and draws the drop-down menu of a chat screen. updateMenu fills a list of MenuItem
 * entries whose click handlers forward to a MenuClickListener, and the BaseAdapter methods expose
 * that list to the list widget. After the first build, position 0 is the profile row bound to the
 * current conversation, position 1 is the mute or unmute toggle, then search, then an optional
 * add-member entry. updateMenu must run before any drop-down row is drawn, because getDropDownView
 * reads both the list and the stored conversation.
 */
package com.ralleria.ui.widget.chat;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralleria.R;
import com.ralleria.databinding.LayoutMenuItemBinding;
import com.ralleria.databinding.LayoutMenuItemProfileBinding;
import com.ralleria.ui.bindingadapter.node.ConversationNode;
import com.ralleria.ui.model.MenuItem;
import com.weldera.rush.core.ContactStatus;
import com.weldera.rush.core.XRushChatType;
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushConversation;

import java.util.ArrayList;
import java.util.List;

public class ChatMenuAdapter extends BaseAdapter {

    private final List<MenuItem> menuItems = new ArrayList<>();
    private final MenuClickListener clickListener;
    /**
     * The last conversation passed to updateMenu, which getDropDownView wraps in a
     * ConversationNode for the profile row.
     */
    private XRushConversation conversation;

    public ChatMenuAdapter(MenuClickListener listener) {
        clickListener = listener;
    }

    public void updateMenu(XRushConversation conversation, XRushContact contact) {
        this.conversation = conversation;
        // An empty list means this is the first call, so the whole menu is built. On later calls
        // the order already exists, and only the toggle at index 1 is swapped to match the current
        // muted state.
        if (menuItems.isEmpty()) {
            menuItems.add(new MenuItem(null, null).setClickListener(clickListener::onProfileClick));
            if (conversation.mIsMuted) {
                menuItems.add(new MenuItem(resourceUri(R.drawable.ic_chatview_menubar_turnoffmute),
                        R.string.chat_turn_off_mute)
                        .setClickListener(clickListener::onUnmuteClick));
            } else {
                menuItems.add(new MenuItem(resourceUri(R.drawable.ic_chatview_menubar_mute),
                        R.string.chat_mute_notifications)
                        .setClickListener(clickListener::onMuteClick));
            }
            menuItems.add(new MenuItem(resourceUri(R.drawable.ic_chatview_menubar_search),
                    R.string.general_search_history)
                    .setClickListener(clickListener::onSearchClick));

            // Add member is left out only for a one-to-one chat with a non-null contact whose
            // status is assistant. For example, a group chat, or a single chat with a null
            // contact, still gets the entry.
            if (conversation.getChatType() != XRushChatType.SINGLE_CHAT ||
                    contact == null ||
                    contact.getContactStatus() != ContactStatus.CONTACT_STATUS_ASSISTANT) {
                menuItems.add(new MenuItem(resourceUri(R.drawable.ic_chatview_menubar_addmember),
                        R.string.general_add_member)
                        .setClickListener(clickListener::onAddMemberClick));
            }
        } else {
            // Index 1 holds the toggle because the first build added the profile entry at 0 and
            // the toggle right after it.
            if (conversation.mIsMuted) {
                menuItems.set(1, new MenuItem(resourceUri(R.drawable.ic_chatview_menubar_turnoffmute),
                        R.string.chat_turn_off_mute)
                        .setClickListener(clickListener::onUnmuteClick));
            } else {
                menuItems.set(1, new MenuItem(resourceUri(R.drawable.ic_chatview_menubar_mute),
                        R.string.chat_mute_notifications)
                        .setClickListener(clickListener::onMuteClick));
            }
        }
    }

    /**
     * Encodes a drawable id as a Uri with scheme res and the decimal id as its path, so that menu
     * icons can be passed around as Uri values.
     */
    private static Uri resourceUri(int resourceId) {
        return new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(resourceId))
                .build();
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    public MenuItem getMenuItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getMenuItem(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // The collapsed view is a blank View, and the menu content appears only in drop-down rows.
        return (convertView != null) ? convertView : new View(parent.getContext());
    }

    @Override
    public View getDropDownView(int i, View convertView, ViewGroup parent) {
        View view;
        // Row 0 uses the profile layout, which also binds the conversation, and every other row
        // uses the plain item layout. Each call inflates a new binding and ignores convertView.
        if (i == 0) {
            LayoutMenuItemProfileBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.layout_menu_item_profile, parent, false);
            binding.setMenuItem(menuItems.get(i));
            binding.setConversationNode(new ConversationNode(conversation));
            view = binding.getRoot();
        } else {
            LayoutMenuItemBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.layout_menu_item, parent, false);
            binding.setMenuItem(menuItems.get(i));
            view = binding.getRoot();
        }
        return view;
    }

    public interface MenuClickListener {

        void onProfileClick(View view);

        void onMuteClick(View view);

        void onUnmuteClick(View view);

        void onSearchClick(View view);

        void onAddMemberClick(View view);
    }
}
