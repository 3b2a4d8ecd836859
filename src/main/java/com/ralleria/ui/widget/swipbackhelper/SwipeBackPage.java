package com.ralleria.ui.widget.swipbackhelper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The swipe-back settings of one activity. Setters return the page, so they chain; they take
 * effect on the next drag. The window is made transparent so that, with a translucent window
 * theme, the activity below shows through while this one is dragged away.
 */
public class SwipeBackPage {

    final Activity activity;
    private SwipeBackLayout layout;

    boolean edgeOnly;
    int edgeSize;
    float finishPercent = 0.2f;
    float sensitivity = 1f;
    int scrimColor = Color.argb(153, 0, 0, 0);
    float closePercent = 0.3f;
    int shadowColor = Color.argb(26, 0, 0, 0);
    float parallaxRatio = 0.5f;
    float scrimAlphaRatio = 1f;
    boolean relateEnabled;
    boolean fullScreenEnabled;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
        this.edgeSize = Math.round(20 * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Moves the window background onto the activity's views and puts them inside the drag layout.
     * With full screen enabled the whole window, status bar area included, is dragged; otherwise
     * only the content area. An activity that set no content has nothing to drag.
     */
    void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup host = fullScreenEnabled ? decor : (ViewGroup) decor.findViewById(android.R.id.content);
        View content = host.getChildAt(0);
        if (content == null) {
            return;
        }
        Drawable windowBackground = decor.getBackground();
        if (content.getBackground() == null) {
            content.setBackgroundDrawable(windowBackground);
        }
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        layout = new SwipeBackLayout(activity, this);
        host.removeView(content);
        layout.addView(content);
        host.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the dragged views horizontally; used for the parallax of the page below.
     */
    void setContentOffset(float offset) {
        if (layout != null) {
            layout.getChildAt(0).setTranslationX(offset);
        }
    }

    /** A drag must start within edgeSize of the left edge. */
    public SwipeBackPage setEdgeOnly(boolean edgeOnly) {
        this.edgeOnly = edgeOnly;
        return this;
    }

    /** Width in pixels of the left strip where an edge-only drag may start. */
    public SwipeBackPage setEdgeSize(int edgeSize) {
        this.edgeSize = edgeSize;
        return this;
    }

    /** A rightward fling closes the page once it is dragged past this fraction of its width. */
    public SwipeBackPage setFinishPercent(float finishPercent) {
        this.finishPercent = finishPercent;
        return this;
    }

    /** Touch-slop sensitivity: higher starts a drag after a shorter move. Read when attached. */
    public SwipeBackPage setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    /** Color drawn over the uncovered area while dragging; it fades as the page leaves. */
    public SwipeBackPage setScrimColor(int scrimColor) {
        this.scrimColor = scrimColor;
        return this;
    }

    /** Released without a fling, the page closes once it is past this fraction of its width. */
    public SwipeBackPage setClosePercent(float closePercent) {
        this.closePercent = closePercent;
        return this;
    }

    /** Color of the shadow drawn along the page's left edge while dragging. */
    public SwipeBackPage setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    /** With relate enabled, the page below moves this fraction of the drag, from the left. */
    public SwipeBackPage setParallaxRatio(float parallaxRatio) {
        this.parallaxRatio = parallaxRatio;
        return this;
    }

    /** Scales the scrim color's alpha. */
    public SwipeBackPage setScrimAlphaRatio(float scrimAlphaRatio) {
        this.scrimAlphaRatio = scrimAlphaRatio;
        return this;
    }

    /** Moves the page below along with the drag, by parallaxRatio. */
    public SwipeBackPage setRelateEnabled(boolean relateEnabled) {
        this.relateEnabled = relateEnabled;
        return this;
    }

    /** Drag the whole window, status bar area included, instead of the content area. Read when attached. */
    public SwipeBackPage setFullScreenEnabled(boolean fullScreenEnabled) {
        this.fullScreenEnabled = fullScreenEnabled;
        return this;
    }
}
