/*
 * Fills the three injected MeTabFragment fields from Dagger providers, after the FragmentNode
 * supertype injector has run. The constructor and create only store the injector and providers.
 * Each injectMembers call asks every provider again, so whether instances are shared depends on
 * how those providers are scoped.
 */
package com.ralleria.ui.fragment;

import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.resource.cache.CacheManager;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeTabFragment_MembersInjector implements MembersInjector<MeTabFragment> {
  private final MembersInjector<FragmentNode> supertypeInjector;
  private final Provider<PersonalPreferenceStore> preferenceStoreProvider;
  private final Provider<IMailManager> mailManagerProvider;
  private final Provider<CacheManager> cacheManagerProvider;

  public MeTabFragment_MembersInjector(
      MembersInjector<FragmentNode> supertypeInjector,
      Provider<PersonalPreferenceStore> preferenceStoreProvider,
      Provider<IMailManager> mailManagerProvider,
      Provider<CacheManager> cacheManagerProvider) {
    // These asserts fire only when JVM assertions are enabled; otherwise a null is stored and
    // fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
    assert cacheManagerProvider != null;
    this.cacheManagerProvider = cacheManagerProvider;
  }

  @Override
  public void injectMembers(MeTabFragment instance) {
    // The explicit check makes a null target fail with a clear message before any provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first, so the FragmentNode fields are set before this class's
    // own fields.
    supertypeInjector.injectMembers(instance);
    instance.preferenceStore = preferenceStoreProvider.get();
    instance.mailManager = mailManagerProvider.get();
    instance.cacheManager = cacheManagerProvider.get();
  }

  public static MembersInjector<MeTabFragment> create(
      MembersInjector<FragmentNode> supertypeInjector,
      Provider<PersonalPreferenceStore> preferenceStoreProvider,
      Provider<IMailManager> mailManagerProvider,
      Provider<CacheManager> cacheManagerProvider) {
    return new MeTabFragment_MembersInjector(
        supertypeInjector, preferenceStoreProvider, mailManagerProvider, cacheManagerProvider);
  }
}
