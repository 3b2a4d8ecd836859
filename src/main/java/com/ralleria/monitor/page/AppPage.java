/*
 * Identifies an app screen together with the notification id tied to it. Each Page constant pairs
 * a screen class with a default id. fromPageClass maps a class back to its constant, and the
 * one-argument constructor copies that default id. Equality and hashing use both the page and the
 * id.
 */
package com.ralleria.monitor.page;

import com.ralleria.ui.activity.MailShowSwipeActivity;
import com.ralleria.ui.activity.me.SettingsActivity;
import com.ralleria.ui.fragment.ChatFragment;
import com.ralleria.ui.fragment.ChatTabFragment;
import com.ralleria.ui.fragment.MailTabFragment;
import com.ralleria.ui.fragment.contact.FriendRequestListFragment;
import com.ralleria.ui.fragment.contact.FriendRequestProfileFragment;

import java.io.Serializable;

public class AppPage implements Serializable {
    private static final long serialVersionUID = 1083524129154642302L;

    public final Page page;
    public final int notificationId;

    /**
     * Default ids repeat: several pages use 0 and both friend-request pages share 1001, so two
     * pages can map to one notification id.
     */
    public enum Page {
        MAIL_TAB(MailTabFragment.class, 0),
        MAIL_DETAIL(MailShowSwipeActivity.class, 0),
        CHAT_TAB(ChatTabFragment.class, 1003),
        CHAT_DETAIL(ChatFragment.class, 0),
        FRIEND_REQ_DETAIL(FriendRequestProfileFragment.class, 1001),
        FRIEND_REQ_LIST(FriendRequestListFragment.class, 1001),
        SETTINGS(SettingsActivity.class, 1002),
        UNKNOWN(null, 0);

        final Class<?> pageClass;
        final int defaultNotificationId;

        Page(Class<?> pageClass, int defaultNotificationId) {
            this.pageClass = pageClass;
            this.defaultNotificationId = defaultNotificationId;
        }

        /**
         * Compares classes by identity in declaration order and returns the first match; a class
         * that is not listed, or null (which matches UNKNOWN's null class), gives UNKNOWN.
         */
        public static Page fromPageClass(Class pageClass) {
            for (Page item: Page.values()) {
                if (item.pageClass == pageClass) {
                    return item;
                }
            }

            return UNKNOWN;
        }
    }

    public AppPage(Page page) {
        this.page = page;
        this.notificationId = page.defaultNotificationId;
    }

    public AppPage(Page page, int notificationId) {
        this.page = page;
        this.notificationId = notificationId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (!(o instanceof AppPage)) return false;

        AppPage appPage = (AppPage) o;

        return notificationId == appPage.notificationId && page == appPage.page;
    }

    @Override
    public int hashCode() {
        // Example: new AppPage(CHAT_TAB) and new AppPage(CHAT_TAB, 1003) are equal and hash alike,
        // while a CHAT_TAB page with id 5 is a different key.
        int result = page.hashCode();
        result = 31 * result + notificationId;
        return result;
    }
}
