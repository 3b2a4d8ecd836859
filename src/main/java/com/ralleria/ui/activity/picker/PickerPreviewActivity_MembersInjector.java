/*
 * Injects a PickerPreviewActivity for Dagger. create or the constructor takes the ActivityNode
 * injector and an ImageLoader provider. Each injectMembers call then applies both to one instance
 * and calls the provider's get exactly once.
 */
package com.ralleria.ui.activity.picker;

import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.ui.activity.ActivityNode;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the ActivityNode members first, then imageLoader.
 */
public final class PickerPreviewActivity_MembersInjector implements MembersInjector<PickerPreviewActivity> {
  private final MembersInjector<ActivityNode> superMembersInjector;
  private final Provider<ImageLoader> imageLoaderProvider;

  public PickerPreviewActivity_MembersInjector(
      MembersInjector<ActivityNode> superMembersInjector,
      Provider<ImageLoader> imageLoaderProvider) {
    // These checks run only when assertions are enabled. Otherwise a null argument is stored as it
    // is.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(PickerPreviewActivity instance) {
    // A null instance is rejected before either the superclass injector or the provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superMembersInjector.injectMembers(instance);
    // Runs after the superclass members are filled, so the activity's own field is set last.
    instance.imageLoader = imageLoaderProvider.get();
  }

  public static MembersInjector<PickerPreviewActivity> create(
      MembersInjector<ActivityNode> superMembersInjector,
      Provider<ImageLoader> imageLoaderProvider) {
    return new PickerPreviewActivity_MembersInjector(superMembersInjector, imageLoaderProvider);
  }
}
