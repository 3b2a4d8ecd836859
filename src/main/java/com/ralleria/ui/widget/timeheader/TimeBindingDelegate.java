package com.ralleria.ui.widget.timeheader;

import com.ralleria.ui.binding.BindingDelegate;

/**
 * A row that carries its time, so TimeHeaderItemDecoration can put a time header above it.
 */
public class TimeBindingDelegate extends BindingDelegate {

    private final long time;

    public TimeBindingDelegate(int layoutId, long time) {
        super(layoutId);
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
