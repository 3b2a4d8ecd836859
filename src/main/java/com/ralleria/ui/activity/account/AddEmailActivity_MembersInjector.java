/*
 * Injects an AccountStore and a Preference into an AddEmailActivity, after first letting the
 * ActivityNode injector fill the inherited fields. create builds the injector from the three
 * dependencies, and injectMembers delegates to injectFields. The Preference provider's value lands
 * in the field named serverPreference.
 */
package com.ralleria.ui.activity.account;

import com.ralleria.account.AccountStore;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.ui.activity.ActivityNode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddEmailActivity_MembersInjector implements MembersInjector<AddEmailActivity> {
  private final MembersInjector<ActivityNode> superMembersInjector;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<Preference> preferenceProvider;

  @Override
  public void injectMembers(AddEmailActivity instance) {
    injectFields(instance);
  }

  public AddEmailActivity_MembersInjector(
      MembersInjector<ActivityNode> superMembersInjector,
      Provider<AccountStore> accountStoreProvider,
      Provider<Preference> preferenceProvider) {
    // These asserts only run with assertions enabled; otherwise a null provider is stored and
    // fails later, when injectFields calls it.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
  }

  public void injectFields(AddEmailActivity instance) {
    // An explicit null check gives a clear message before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited fields are filled before the two own fields, so ActivityNode members are
    // already set when these are assigned.
    superMembersInjector.injectMembers(instance);
    instance.accountStore = accountStoreProvider.get();
    // The field name differs from the provider name, so this mapping is where the Preference
    // instance meets serverPreference.
    instance.serverPreference = preferenceProvider.get();
  }

  public static MembersInjector<AddEmailActivity> create(
      MembersInjector<ActivityNode> superMembersInjector,
      Provider<AccountStore> accountStoreProvider,
      Provider<Preference> preferenceProvider) {
    return new AddEmailActivity_MembersInjector(
      superMembersInjector, accountStoreProvider, preferenceProvider);
  }
}
