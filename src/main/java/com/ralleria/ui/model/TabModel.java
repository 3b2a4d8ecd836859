package com.ralleria.ui.model;

import android.databinding.ObservableField;

import com.ralleria.application.RalleRia;

public class TabModel {

    public final int tabId;

    public final ObservableField<Boolean> selected = new ObservableField<>(false);
    public final ObservableField<Integer> unreadCount = new ObservableField<>(0);

    public final ObservableField<Boolean> showUnreadNum = new ObservableField<>(false);

    public TabModel(int tabId) {
        this.tabId = tabId;
        // Read once at construction, defaulting to false. Later preference changes don't reach
        // existing tabs.
        this.showUnreadNum.set(RalleRia.getRuntime().getComponent().getPreferences().getBoolean("show_unread_num", false));
    }

}
