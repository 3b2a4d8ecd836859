/*
 * Fills the urlPreviewStore field of a ChatEditText. injectMembers rejects a null instance, lets
 * the EditText injector handle superclass members, and then sets the field from the provider.
 * ChatEditText needs that store whenever the urls in its text change.
 */
package com.ralleria.ui.widget.chat;

import android.widget.EditText;

import com.ralleria.chat.UrlPreviewStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatEditText_MembersInjector implements MembersInjector<ChatEditText> {
  private final MembersInjector<EditText> editTextInjector;
  private final Provider<UrlPreviewStore> urlPreviewStoreProvider;

  public ChatEditText_MembersInjector(
      MembersInjector<EditText> editTextInjector,
      Provider<UrlPreviewStore> urlPreviewStoreProvider) {
    // These null checks are Java asserts, so they only run when assertions are enabled.
    assert editTextInjector != null;
    this.editTextInjector = editTextInjector;
    assert urlPreviewStoreProvider != null;
    this.urlPreviewStoreProvider = urlPreviewStoreProvider;
  }

  @Override
  public void injectMembers(ChatEditText instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before the field declared on ChatEditText.
    editTextInjector.injectMembers(instance);
    instance.urlPreviewStore = urlPreviewStoreProvider.get();
  }

  public static MembersInjector<ChatEditText> create(
      MembersInjector<EditText> editTextInjector,
      Provider<UrlPreviewStore> urlPreviewStoreProvider) {
    return new ChatEditText_MembersInjector(editTextInjector, urlPreviewStoreProvider);
  }
}
