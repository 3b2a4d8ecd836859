/*
 * Single callback that hands an int visibility value to its implementer.
 */
package com.ralleria.ui.misc;

public interface BottomBarVisibilityListener {

    void onVisibilityChanged(int visibility);
}
