/*
 * Fills the injected fields of a FragmentNode. injectMembers hands the instance to the injector
 * for the Fragment base type first, then assigns leak tracing, the monitor store and the app
 * status monitor from their providers, asking each provider afresh on every call.
 * FragmentNode.onViewCreated reads monitorStore and onDestroy reads leakTracing, so this must run
 * before those callbacks.
 */
package com.ralleria.ui.fragment;

import android.support.v4.app.Fragment;

import com.ralleria.instrumentation.leak.LeakTracing;
import com.ralleria.monitor.MonitorStore;
import com.ralleria.monitor.page.AppStatusMonitor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentNode_MembersInjector implements MembersInjector<FragmentNode> {
  private final MembersInjector<Fragment> fragmentInjector;
  private final Provider<LeakTracing> leakTracingProvider;
  private final Provider<MonitorStore> monitorStoreProvider;
  private final Provider<AppStatusMonitor> appStatusMonitorProvider;

  public FragmentNode_MembersInjector(MembersInjector<Fragment> fragmentInjector, Provider<LeakTracing> leakTracingProvider, Provider<MonitorStore> monitorStoreProvider, Provider<AppStatusMonitor> appStatusMonitorProvider) {  
    // These checks run only with assertions enabled; without them a null provider is stored and
    // fails at the first injection.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert leakTracingProvider != null;
    this.leakTracingProvider = leakTracingProvider;
    assert monitorStoreProvider != null;
    this.monitorStoreProvider = monitorStoreProvider;
    assert appStatusMonitorProvider != null;
    this.appStatusMonitorProvider = appStatusMonitorProvider;
  }

  @Override
  public void injectMembers(FragmentNode instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base type's fields are filled before this class's own three fields are assigned.
    fragmentInjector.injectMembers(instance);
    instance.leakTracing = leakTracingProvider.get();
    instance.monitorStore = monitorStoreProvider.get();
    instance.appStatusMonitor = appStatusMonitorProvider.get();
  }

  public static MembersInjector<FragmentNode> create(MembersInjector<Fragment> fragmentInjector, Provider<LeakTracing> leakTracingProvider, Provider<MonitorStore> monitorStoreProvider, Provider<AppStatusMonitor> appStatusMonitorProvider) {  
      return new FragmentNode_MembersInjector(fragmentInjector, leakTracingProvider, monitorStoreProvider, appStatusMonitorProvider);
  }
}
