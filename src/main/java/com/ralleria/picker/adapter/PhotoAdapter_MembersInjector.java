/*
 * Fills PhotoAdapter's injected field: create pairs the injector of the adapter's supertype with a
 * provider of ImageLoader, and injectMembers runs the supertype's injection first and then takes
 * an ImageLoader from the provider into the adapter's package-visible imageLoader field.
 */
package com.ralleria.picker.adapter;

import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.ui.widget.BaseRecycleCursorAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills PhotoAdapter's imageLoader after its supertype's members.
 */
public final class PhotoAdapter_MembersInjector implements MembersInjector<PhotoAdapter> {
  private final MembersInjector<BaseRecycleCursorAdapter<PhotoAdapter.PhotoViewHolder>> supertypeInjector;
  private final Provider<ImageLoader> imageLoaderProvider;

  public PhotoAdapter_MembersInjector(
      MembersInjector<BaseRecycleCursorAdapter<PhotoAdapter.PhotoViewHolder>> supertypeInjector,
      Provider<ImageLoader> imageLoaderProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(PhotoAdapter instance) {
    // A null adapter fails here with a plain message instead of somewhere inside the supertype's
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's fields are filled before imageLoader, so the base adapter is complete before
    // the subclass field is set.
    supertypeInjector.injectMembers(instance);
    instance.imageLoader = imageLoaderProvider.get();
  }

  public static MembersInjector<PhotoAdapter> create(
      MembersInjector<BaseRecycleCursorAdapter<PhotoAdapter.PhotoViewHolder>> supertypeInjector,
      Provider<ImageLoader> imageLoaderProvider) {
    return new PhotoAdapter_MembersInjector(supertypeInjector, imageLoaderProvider);
  }
}
