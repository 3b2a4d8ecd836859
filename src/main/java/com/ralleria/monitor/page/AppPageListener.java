/*
 * Callback that receives each new current page when a status monitor changes it.
 */
package com.ralleria.monitor.page;

public interface AppPageListener {
    void onPageChanged(AppPage appPage);
}
