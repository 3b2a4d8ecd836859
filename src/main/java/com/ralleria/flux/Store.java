package com.ralleria.flux;

import com.ralleria.flux.dispatch.ActionListener;

/**
 * Handle state change. It receives {@link Action}s from a
 * {@link Dispatcher}.
 */
public abstract class Store implements ActionListener {
    /**
     * Flux calls this at launch, right after subscribing the store; stop runs at shutdown after
     * all subscriptions are cancelled.
     */
    protected abstract void start();

    protected abstract void stop();
}
