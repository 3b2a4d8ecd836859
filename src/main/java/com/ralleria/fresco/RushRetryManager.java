package com.ralleria.fresco;

import com.facebook.drawee.components.RetryManager;

public class RushRetryManager extends RetryManager {

    private boolean enabled;
    private int retryCount;
    private int maxRetries = 4;

    public RushRetryManager() {
        // Starts disabled, with a zero count.
        this.a();
    }

    @Override
    public void a() {
        this.enabled = false;
        this.b();
    }

    @Override
    public void b() {
        this.retryCount = 0;
    }

    @Override
    public void setTapToRetryEnabled(boolean enable) {
        this.enabled = enable;
    }

    /**
     * True only while enabled and d() has run fewer than maxRetries times since the last b(). With
     * the default of 4, the check fails after the fourth d().
     */
    @Override
    public boolean c() {
        return this.enabled && this.retryCount < this.maxRetries;
    }

    @Override
    public void d() {
        ++this.retryCount;
    }

    /**
     * A value of 0 or less makes c() always false.
     */
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }
}
