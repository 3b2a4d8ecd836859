package com.ralleria.ui.model;

import android.view.View;

/**
 * Immutable holder of resource ids and the click handler for a header row.
 */
public class ContactHeaderModel {
    public final int titleRes;
    public final int subtitleRes;
    public final int iconRes;
    public final View.OnClickListener onClick;

    public ContactHeaderModel(int titleRes, int subtitleRes, int iconRes, View.OnClickListener onClick) {
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.iconRes = iconRes;
        this.onClick = onClick;
    }
}
