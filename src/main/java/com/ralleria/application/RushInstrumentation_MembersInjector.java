/*
 * Fills the injected fields of a RushInstrumentation. The AppInstrumentation injector handles the
 * inherited fields, then each of the seven providers is asked for one object, which is written
 * straight into a field of the instance. create and the constructor only store the supertype
 * injector and the providers. Nothing is fetched until injectMembers runs, and each later call
 * fetches again.
 */
package com.ralleria.application;

import com.ralleria.audio.AudioController;
import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.instrumentation.leak.LeakTracing;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.notification.NotificationCenter;
import com.ralleria.resource.cache.CacheManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the AppInstrumentation members first, then the seven parts in the order RushInstrumentation
 * starts them.
 */
public final class RushInstrumentation_MembersInjector implements MembersInjector<RushInstrumentation> {
  /**
   * Held for the injector's lifetime. get() is called once per injectMembers, so whether an
   * instance receives a shared object depends on how that provider's binding is scoped.
   */
  private final MembersInjector<AppInstrumentation> supertypeInjector;
  private final Provider<ImageLoader> imageLoaderProvider;
  private final Provider<LeakTracing> leakTracingProvider;
  private final Provider<Preference> preferenceProvider;
  private final Provider<CacheManager> cacheManagerProvider;
  private final Provider<AudioController> audioControllerProvider;
  private final Provider<NotificationCenter> notificationCenterProvider;
  private final Provider<AppStatusMonitor> appStatusMonitorProvider;

  public RushInstrumentation_MembersInjector(
      MembersInjector<AppInstrumentation> supertypeInjector,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<LeakTracing> leakTracingProvider,
      Provider<Preference> preferenceProvider,
      Provider<CacheManager> cacheManagerProvider,
      Provider<AudioController> audioControllerProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<AppStatusMonitor> appStatusMonitorProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and surfaces as a NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert leakTracingProvider != null;
    this.leakTracingProvider = leakTracingProvider;
    assert preferenceProvider != null;
    this.preferenceProvider = preferenceProvider;
    assert cacheManagerProvider != null;
    this.cacheManagerProvider = cacheManagerProvider;
    assert audioControllerProvider != null;
    this.audioControllerProvider = audioControllerProvider;
    assert notificationCenterProvider != null;
    this.notificationCenterProvider = notificationCenterProvider;
    assert appStatusMonitorProvider != null;
    this.appStatusMonitorProvider = appStatusMonitorProvider;
  }

  @Override
  public void injectMembers(RushInstrumentation instance) {
    // A null instance fails before any injector or provider is called, so nothing is fetched for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // These are direct field writes from another class, so the fields of RushInstrumentation must
    // stay visible to this package and cannot be private or final.
    instance.imageLoader = imageLoaderProvider.get();
    instance.leakTracing = leakTracingProvider.get();
    instance.preference = preferenceProvider.get();
    instance.cacheManager = cacheManagerProvider.get();
    instance.audioController = audioControllerProvider.get();
    instance.notificationCenter = notificationCenterProvider.get();
    instance.appStatusMonitor = appStatusMonitorProvider.get();
  }

  /**
   * Builds a new injector on every call and does nothing beyond the constructor.
   */
  public static MembersInjector<RushInstrumentation> create(
      MembersInjector<AppInstrumentation> supertypeInjector,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<LeakTracing> leakTracingProvider,
      Provider<Preference> preferenceProvider,
      Provider<CacheManager> cacheManagerProvider,
      Provider<AudioController> audioControllerProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<AppStatusMonitor> appStatusMonitorProvider) {
    return new RushInstrumentation_MembersInjector(
        supertypeInjector,
        imageLoaderProvider,
        leakTracingProvider,
        preferenceProvider,
        cacheManagerProvider,
        audioControllerProvider,
        notificationCenterProvider,
        appStatusMonitorProvider);
  }
}
