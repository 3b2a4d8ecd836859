/*
 * Dagger members injector for TabMarkFragment: injectMembers passes to injectFragment, which
 * rejects null, lets the FragmentNode injector fill the inherited fields first, and then assigns a
 * Preference taken from the provider. The constructor's asserts run only when Java assertions are
 * enabled.
 */
package com.ralleria.ui.fragment.me;

import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.ui.fragment.FragmentNode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabMarkFragment_MembersInjector implements MembersInjector<TabMarkFragment> {
  private final MembersInjector<FragmentNode> superInjector;
  private final Provider<Preference> preferenceProvider;

  public TabMarkFragment_MembersInjector(MembersInjector<FragmentNode> superInjector, Provider<Preference> preferenceProvider) {    
    assert superInjector != null;
    this.superInjector = superInjector;    
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public void injectMembers(TabMarkFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(TabMarkFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // get() is called on every injection, and whether fragments share one instance depends on the
    // provider.
    instance.preference = preferenceProvider.get();
  }

  public static MembersInjector<TabMarkFragment> create(MembersInjector<FragmentNode> superInjector, Provider<Preference> preferenceProvider) {  
    return new TabMarkFragment_MembersInjector(superInjector, preferenceProvider);
  }
}
