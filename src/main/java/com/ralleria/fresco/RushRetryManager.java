package com.ralleria.fresco;

import com.facebook.drawee.components.RetryManager;

public class RushRetryManager extends RetryManager {

    private boolean enabled;
    private int retryCount;
    private int maxRetries = 4;

    public RushRetryManager() {
        // Starts disabled, with a zero count.
        this.init();
    }

    @Override
    public void init() {
        this.enabled = false;
        this.reset();
    }

    @Override
    public void reset() {
        this.retryCount = 0;
    }

    @Override
    public void setTapToRetryEnabled(boolean enable) {
        this.enabled = enable;
    }

    /**
     * True only while enabled and notifyTapToRetry() has run fewer than maxRetries times since the
     * last reset(). With the default of 4, the check fails after the fourth notifyTapToRetry().
     */
    @Override
    public boolean shouldRetryOnTap() {
        return this.enabled && this.retryCount < this.maxRetries;
    }

    @Override
    public void notifyTapToRetry() {
        ++this.retryCount;
    }

    /**
     * A value of 0 or less makes shouldRetryOnTap() always false.
     */
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }
}
