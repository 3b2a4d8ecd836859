/*
 * Tracks the app's current page, foreground state and network availability. onStart wires up a
 * foreground detector whose callbacks flip the foreground flag. It also reads the active network
 * type once and registers a receiver that re-reads it on every connectivity broadcast. Page
 * changes through setPageClass or setCurrentPage replace currentPage, then call each listener
 * synchronously in the order the listeners were added.
 */
package com.ralleria.monitor.page;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ralleria.application.RalleRia;
import com.ralleria.utils.ForegroundDetector;
import com.ralleria.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class RalleRiaStatusMonitor extends AppStatusMonitor {
    private List<AppPageListener> pageListeners = new ArrayList<>();
    private AppPage currentPage;

    private ForegroundDetector foregroundDetector;
    /**
     * False until the detector first calls onForeground.
     */
    private boolean foreground;
    private int networkType;

    private ForegroundDetector.Listener foregroundListener = new ForegroundDetector.Listener() {
        @Override
        public void onForeground() {
            foreground = true;
        }

        @Override
        public void onBackground() {
            foreground = false;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // RalleRia.getContext() must be the Application itself, or this cast throws.
        foregroundDetector = new ForegroundDetector((Application) RalleRia.getContext());
        foregroundDetector.addListener(foregroundListener);

        // query current network status
        networkType = NetworkUtil.getActiveNetworkType();

        // start listen to network status
        RalleRia.getContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void setPageClass(Class pageClass) {
        // An unmapped class still yields a page, UNKNOWN with id 0, and listeners are told about
        // it.
        this.currentPage = new AppPage(AppPage.Page.fromPageClass(pageClass));
        notifyListeners(this.currentPage);
    }

    @Override
    public void setCurrentPage(AppPage page) {
        // The page is stored before notifying, so a listener calling getCurrentPage sees the new
        // value; null is accepted and passed on.
        this.currentPage = page;
        notifyListeners(this.currentPage);
    }

    @Override
    public void addPageListener(AppPageListener listener) {
        pageListeners.add(listener);
    }

    @Override
    public void removePageListener(AppPageListener listener) {
        pageListeners.remove(listener);
    }

    @Override
    public AppPage getCurrentPage() {
        // Null until a page is first set.
        return currentPage;
    }

    private void notifyListeners(AppPage page) {
        for (AppPageListener listener : pageListeners) {
            listener.onPageChanged(page);
        }
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public boolean isNetworkAvailable() {
      // -1 means no active network
      return  networkType != -1;
    }

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            networkType = NetworkUtil.getActiveNetworkType();
        }
    };
}
