package com.ralleria.flux.deduplication;

import com.ralleria.flux.Action;

/**
 * Tracks in-flight actions by their key, one entry per key.
 */
public interface ActionDeduplicator {
    void add(Action action);

    /**
     * Return {@code true} on success.
     */
    boolean finish(Action action);

    /**
     * Return {@code true} on success.
     */
    boolean cancel(Action action);

    boolean contains(Action action);

    void clear();
}
