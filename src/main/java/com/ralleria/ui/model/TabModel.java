package com.ralleria.ui.model;

import android.databinding.ObservableField;

import com.ralleria.application.RalleRia;

public class TabModel {

    public final int iconRes;

    public final int titleRes;

    public final ObservableField<Boolean> selected = new ObservableField<>(false);
    public final ObservableField<Integer> unreadCount = new ObservableField<>(0);

    public final ObservableField<Boolean> showUnreadNum = new ObservableField<>(false);

    /**
     * Set by the tab's owner when the tab has unread items to mark with a dot instead of a count.
     */
    public final ObservableField<Boolean> showDot = new ObservableField<>(false);

    public TabModel(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        // Read once at construction, defaulting to false. Later preference changes don't reach
        // existing tabs.
        this.showUnreadNum.set(RalleRia.getRuntime().getInstrumentation().getPreference().getBoolean("show_unread_num", false));
    }

}
