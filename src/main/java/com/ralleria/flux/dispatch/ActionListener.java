/*
 * Single-method callback that is handed an Action through onAction.
 */
package com.ralleria.flux.dispatch;

import com.ralleria.flux.Action;

public interface ActionListener {
    void onAction(Action act);
}
