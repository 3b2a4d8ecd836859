/*
 * Fills a BottomSheetFragmentNode's injected fields. The injector for BottomSheetDialogFragment
 * runs first, then leakTracing and monitorStore are taken from their providers on each call. The
 * constructor's asserts check the providers for null only when Java assertions are enabled.
 */
package com.ralleria.ui.fragment.bottomSheet;

import android.support.design.widget.BottomSheetDialogFragment;

import com.ralleria.instrumentation.leak.LeakTracing;
import com.ralleria.monitor.MonitorStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BottomSheetFragmentNode_MembersInjector implements MembersInjector<BottomSheetFragmentNode> {
  private final MembersInjector<BottomSheetDialogFragment> superInjector;
  private final Provider<LeakTracing> leakTracingProvider;
  private final Provider<MonitorStore> monitorStoreProvider;

  public BottomSheetFragmentNode_MembersInjector(MembersInjector<BottomSheetDialogFragment> superInjector, Provider<LeakTracing> leakTracingProvider, Provider<MonitorStore> monitorStoreProvider) {  
    assert superInjector != null;
    this.superInjector = superInjector;
    assert leakTracingProvider != null;
    this.leakTracingProvider = leakTracingProvider;
    assert monitorStoreProvider != null;
    this.monitorStoreProvider = monitorStoreProvider;
  }

  @Override
  public void injectMembers(BottomSheetFragmentNode instance) {  
    // A null instance fails at once with a clear message instead of failing later inside the
    // parent injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members are injected first, then this class's two fields.
    superInjector.injectMembers(instance);
    instance.leakTracing = leakTracingProvider.get();
    instance.monitorStore = monitorStoreProvider.get();
  }

  /**
   * Factory that wraps the constructor and takes the same three arguments.
   */
  public static MembersInjector<BottomSheetFragmentNode> create(MembersInjector<BottomSheetDialogFragment> superInjector, Provider<LeakTracing> leakTracingProvider, Provider<MonitorStore> monitorStoreProvider) {  
      return new BottomSheetFragmentNode_MembersInjector(superInjector, leakTracingProvider, monitorStoreProvider);
  }
}
