package com.ralleria.cache;

/**
 * Implemented by objects that can report whether they are still in use.
 */
public interface ObservableRef {
    /**
     * ObservableRefsPool moves a ref to its idle cache once this returns false.
     */
    boolean isValid();
}
