/*
 * Injects the dependencies of a ChatReplyTextView. The view's base-class members are filled first
 * by the wrapped BaseChatReplyView injector, and then contactStore is set from its provider. The
 * static create method is the factory that builds the injector.
 */
package com.ralleria.ui.widget.chat;

import com.ralleria.contact.ContactStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatReplyTextView_MembersInjector implements MembersInjector<ChatReplyTextView> {
  private final MembersInjector<BaseChatReplyView> baseInjector;
  private final Provider<ContactStore> contactStoreProvider;

  public ChatReplyTextView_MembersInjector(
      MembersInjector<BaseChatReplyView> baseInjector,
      Provider<ContactStore> contactStoreProvider) {  
    assert baseInjector != null;
    this.baseInjector = baseInjector;  
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
  }

  @Override
  public void injectMembers(ChatReplyTextView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before the subclass field. Each call takes a fresh get()
    // from the provider, so the provider's scoping decides whether views share one ContactStore.
    baseInjector.injectMembers(instance);
    instance.contactStore = contactStoreProvider.get();
  }

  public static MembersInjector<ChatReplyTextView> create(
      MembersInjector<BaseChatReplyView> baseInjector,
      Provider<ContactStore> contactStoreProvider) {
    return new ChatReplyTextView_MembersInjector(baseInjector, contactStoreProvider);
  }
}
