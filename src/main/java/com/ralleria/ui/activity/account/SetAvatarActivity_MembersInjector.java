/*
 * Fills the injected fields of a SetAvatarActivity from six providers, after first letting the
 * ActivityNode injector fill the inherited ones. The static create method builds the injector, and
 * the providers are held for its lifetime and queried on every injection.
 */
package com.ralleria.ui.activity.account;

import com.ralleria.account.AccountStore;
import com.ralleria.api.upload.UploadApi;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.resource.cache.CacheManager;
import com.ralleria.ui.activity.ActivityNode;
import com.ralleria.upload.UploadStore;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetAvatarActivity_MembersInjector implements MembersInjector<SetAvatarActivity> {
  /**
   * Handles the fields declared on ActivityNode, so the superclass's dependencies are set before
   * this class's own.
   */
  private final MembersInjector<ActivityNode> parentInjector;
  private final Provider<AccountStore> accountStoreProvider;
  private final Provider<IPreferenceManager> preferenceManagerProvider;
  private final Provider<UploadApi> uploadApiProvider;
  private final Provider<UploadStore> uploadStoreProvider;
  private final Provider<CacheManager> cacheManagerProvider;
  private final Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;

  /**
   * The asserts check for null providers only when the JVM runs with assertions enabled; otherwise
   * a null provider is stored and fails later inside injectMembers.
   */
  public SetAvatarActivity_MembersInjector(MembersInjector<ActivityNode> parentInjector, Provider<AccountStore> accountStoreProvider, Provider<IPreferenceManager> preferenceManagerProvider, Provider<UploadApi> uploadApiProvider, Provider<UploadStore> uploadStoreProvider, Provider<CacheManager> cacheManagerProvider, Provider<PersonalPreferenceStore> personalPreferenceStoreProvider) {  
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
    assert uploadApiProvider != null;
    this.uploadApiProvider = uploadApiProvider;
    assert uploadStoreProvider != null;
    this.uploadStoreProvider = uploadStoreProvider;
    assert cacheManagerProvider != null;
    this.cacheManagerProvider = cacheManagerProvider;
    assert personalPreferenceStoreProvider != null;
    this.personalPreferenceStoreProvider = personalPreferenceStoreProvider;
  }

  @Override
  public void injectMembers(SetAvatarActivity instance) {
    // A null activity is rejected with an explicit NullPointerException before any provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent injection runs first; the six own fields are then assigned in the order of the
    // constructor parameters.
    parentInjector.injectMembers(instance);
    // Each get() call asks the provider anew; whether the same object comes back across activities
    // depends on how the binding is scoped.
    instance.accountStore = accountStoreProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
    instance.uploadApi = uploadApiProvider.get();
    instance.uploadStore = uploadStoreProvider.get();
    instance.cacheManager = cacheManagerProvider.get();
    instance.personalPreferenceStore = personalPreferenceStoreProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<SetAvatarActivity> create(MembersInjector<ActivityNode> parentInjector, Provider<AccountStore> accountStoreProvider, Provider<IPreferenceManager> preferenceManagerProvider, Provider<UploadApi> uploadApiProvider, Provider<UploadStore> uploadStoreProvider, Provider<CacheManager> cacheManagerProvider, Provider<PersonalPreferenceStore> personalPreferenceStoreProvider) {  
      return new SetAvatarActivity_MembersInjector(parentInjector, accountStoreProvider, preferenceManagerProvider, uploadApiProvider, uploadStoreProvider, cacheManagerProvider, personalPreferenceStoreProvider);
  }
}
