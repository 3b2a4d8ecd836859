/*
 * Four load states: idle, in progress, failed, or nothing more to load.
 */
package com.ralleria.model;

public enum LoadingState {
    IDLE,
    LOADING,
    ERROR,
    NO_MORE
}
