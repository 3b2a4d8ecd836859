package com.ralleria.utils;

import com.ralleria.cache.list.ObservableList;

/**
 * An observable list bound to a source it must let go of. Pages collect these and call unbind
 * when they are destroyed.
 */
public abstract class UnbindableList<T> extends ObservableList<T> {

    public abstract void unbind();
}
