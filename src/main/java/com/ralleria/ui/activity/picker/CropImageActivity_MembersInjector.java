/*
 * Fills a crop activity's injected fields for Dagger: the ActivityNode injector runs first, then
 * the cache manager is taken from its provider.
 */
package com.ralleria.ui.activity.picker;

import com.ralleria.resource.cache.CacheManager;
import com.ralleria.ui.activity.ActivityNode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CropImageActivity_MembersInjector implements MembersInjector<CropImageActivity> {
  private final MembersInjector<ActivityNode> superInjector;
  private final Provider<CacheManager> cacheManagerProvider;

  public CropImageActivity_MembersInjector(MembersInjector<ActivityNode> superInjector,
      Provider<CacheManager> cacheManagerProvider) {
    // These asserts only run when Java assertions are enabled; otherwise a null argument is stored
    // as is.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert cacheManagerProvider != null;
    this.cacheManagerProvider = cacheManagerProvider;
  }

  @Override
  public void injectMembers(CropImageActivity instance) {
    if (instance == null) {
      // A null instance is rejected up front instead of failing inside the super injector.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // get() is called on every injection, so sharing depends on the provider's scope.
    instance.cacheManager = cacheManagerProvider.get();
  }

  public static MembersInjector<CropImageActivity> create(
      MembersInjector<ActivityNode> superInjector, Provider<CacheManager> cacheManagerProvider) {
    return new CropImageActivity_MembersInjector(superInjector, cacheManagerProvider);
  }
}
