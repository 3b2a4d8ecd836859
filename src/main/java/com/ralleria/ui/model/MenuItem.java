/*
 * A menu entry that holds a URI, a title and an optional click listener. The int constructor
 * resolves the title from the application context, and setClickListener returns this so calls can
 * be chained.
 */
package com.ralleria.ui.model;

import android.net.Uri;
import android.view.View;

import com.ralleria.application.RalleRia;

public class MenuItem {

    public final String title;
    public final Uri uri;
    /**
     * The only field that is not final; it is null until setClickListener is called.
     */
    public View.OnClickListener clickListener;

    public MenuItem(Uri uri, int titleRes) {
        this(uri, RalleRia.getContext().getString(titleRes));
    }

    public MenuItem(Uri uri, String title) {
        this.uri = uri;
        this.title = title;
    }

    public MenuItem setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
