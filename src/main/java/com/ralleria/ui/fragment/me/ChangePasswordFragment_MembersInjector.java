/*
 * Sets the three injected fields of a ChangePasswordFragment from providers, after first letting
 * the FragmentNode injector fill the inherited members. create only wraps the constructor. The
 * asserts there check for null arguments only when Java assertions are enabled.
 */
package com.ralleria.ui.fragment.me;

import com.ralleria.account.AccountStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.fragment.FragmentNode;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordFragment_MembersInjector
  implements MembersInjector<ChangePasswordFragment>
{
  private final MembersInjector<FragmentNode> parentInjector;
  private final Provider<IPreferenceManager> preferenceManagerProvider;
  private final Provider<PersonalPreferenceStore> preferenceStoreProvider;
  private final Provider<AccountStore> accountStoreProvider;
  
  public ChangePasswordFragment_MembersInjector(MembersInjector<FragmentNode> parentInjector, Provider<IPreferenceManager> preferenceManagerProvider, Provider<PersonalPreferenceStore> preferenceStoreProvider, Provider<AccountStore> accountStoreProvider)
  {
    assert (parentInjector != null);
    this.parentInjector = parentInjector;
    assert (preferenceManagerProvider != null);
    this.preferenceManagerProvider = preferenceManagerProvider;
    assert (preferenceStoreProvider != null);
    this.preferenceStoreProvider = preferenceStoreProvider;
    assert (accountStoreProvider != null);
    this.accountStoreProvider = accountStoreProvider;
  }
  
  public void injectMembers(ChangePasswordFragment instance)
  {
    // A null instance is rejected with NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members are injected first, so the base class is filled before this class's own
    // fields.
    this.parentInjector.injectMembers(instance);
    // Each injection calls get() once on each provider, and whether that yields a shared or a new
    // object depends on the provider.
    instance.preferenceManager = 
      this.preferenceManagerProvider.get();
    instance.preferenceStore = 
      this.preferenceStoreProvider.get();
    instance.accountStore = 
      this.accountStoreProvider.get();
  }
  
  public static MembersInjector<ChangePasswordFragment> create(MembersInjector<FragmentNode> parentInjector, Provider<IPreferenceManager> preferenceManagerProvider, Provider<PersonalPreferenceStore> preferenceStoreProvider, Provider<AccountStore> accountStoreProvider)
  {
    return new ChangePasswordFragment_MembersInjector(parentInjector, preferenceManagerProvider, preferenceStoreProvider, accountStoreProvider);
  }
}
