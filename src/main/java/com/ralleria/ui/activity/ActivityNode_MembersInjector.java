/*
 * Dagger members injector for ActivityNode. injectMembers first runs the AppCompatActivity
 * injector, then fills monitorStore and appStatusMonitor from their providers. The constructor
 * stores the three collaborators, and create is a static factory that calls it.
 */
package com.ralleria.ui.activity;

import android.support.v7.app.AppCompatActivity;

import com.ralleria.monitor.MonitorStore;
import com.ralleria.monitor.page.AppStatusMonitor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityNode_MembersInjector implements MembersInjector<ActivityNode> {
    private final MembersInjector<AppCompatActivity> supertypeInjector;
    private final Provider<MonitorStore> monitorStoreProvider;
    private final Provider<AppStatusMonitor> appStatusMonitorProvider;

    public ActivityNode_MembersInjector(
            MembersInjector<AppCompatActivity> supertypeInjector,
            Provider<MonitorStore> monitorStoreProvider,
            Provider<AppStatusMonitor> appStatusMonitorProvider) {
        // These checks run only when assertions are enabled. Without them, a null argument is
        // stored and fails later, inside injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert monitorStoreProvider != null;
        this.monitorStoreProvider = monitorStoreProvider;
        assert appStatusMonitorProvider != null;
        this.appStatusMonitorProvider = appStatusMonitorProvider;
    }

    @Override
    public void injectMembers(ActivityNode instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype is injected before this class's own fields.
        supertypeInjector.injectMembers(instance);
        // get() is called on every injection, so whether pages share one instance depends on the
        // provider's scope.
        instance.monitorStore = monitorStoreProvider.get();
        instance.appStatusMonitor = appStatusMonitorProvider.get();
    }

    public static MembersInjector<ActivityNode> create(
            MembersInjector<AppCompatActivity> supertypeInjector,
            Provider<MonitorStore> monitorStoreProvider,
            Provider<AppStatusMonitor> appStatusMonitorProvider) {
        return new ActivityNode_MembersInjector(
                supertypeInjector, monitorStoreProvider, appStatusMonitorProvider);
    }
}
