/*
 * Contract for tracking the current screen, foreground state and network availability;
 * setCurrentPage and setPageClass change the page, and registered listeners hear of each change.
 */
package com.ralleria.monitor.page;

import com.ralleria.application.Instrumentation;

public abstract class AppStatusMonitor extends Instrumentation {

    public abstract AppPage getCurrentPage();

    public abstract void setCurrentPage(AppPage page);

    public abstract void addPageListener(AppPageListener listener);

    public abstract void setPageClass(Class pageClass);

    public abstract void removePageListener(AppPageListener listener);

    public abstract boolean isForeground();
    
    public abstract boolean isNetworkAvailable();
}
