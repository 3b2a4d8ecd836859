/*
 * Injects the ImageLoader field of a PicturePreviewActivity, after first letting the ActivityNode
 * injector fill the inherited fields. create builds the injector from the two dependencies, and
 * injectMembers simply delegates to injectFields.
 */
package com.ralleria.ui.activity;

import com.ralleria.instrumentation.image.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PicturePreviewActivity_MembersInjector implements MembersInjector<PicturePreviewActivity> {
  private final MembersInjector<ActivityNode> superMembersInjector;
  private final Provider<ImageLoader> imageLoaderProvider;

  @Override
  public void injectMembers(PicturePreviewActivity instance) {
    injectFields(instance);
  }

  public PicturePreviewActivity_MembersInjector(
      MembersInjector<ActivityNode> superMembersInjector,
      Provider<ImageLoader> imageLoaderProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails later, at injection time.
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public void injectFields(PicturePreviewActivity instance) {
    // Rejects null explicitly so the failure names the cause instead of surfacing inside the
    // superclass injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected first, so the inherited members are set before this class's
    // own field is assigned.
    superMembersInjector.injectMembers(instance);
    // A new get() call happens on each injection, so whether instances are shared depends on how
    // the provider is scoped.
    instance.imageLoader = imageLoaderProvider.get();
  }

  public static MembersInjector<PicturePreviewActivity> create(
      MembersInjector<ActivityNode> superMembersInjector,
      Provider<ImageLoader> imageLoaderProvider) {
    return new PicturePreviewActivity_MembersInjector(
      superMembersInjector, imageLoaderProvider);
  }
}
