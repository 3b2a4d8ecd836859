package com.ralleria.ui.model;

import android.view.View;

/**
 * Immutable holder of resource ids, the badge count and the click handler for a header row. A
 * count of -1 hides the badge.
 */
public class ContactHeaderModel {
    public final int iconResId;
    public final int titleResId;
    public final int count;
    public final View.OnClickListener onClick;

    public ContactHeaderModel(int iconResId, int titleResId, int count, View.OnClickListener onClick) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.count = count;
        this.onClick = onClick;
    }
}
