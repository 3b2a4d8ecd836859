/*
 * Callback for reporting whether a search bar is being shown or hidden.
 */
package com.ralleria.ui.misc;

public interface SearchBarVisibilityListener {
    void onSearchBarVisibilityChanged(boolean isShow);
}
