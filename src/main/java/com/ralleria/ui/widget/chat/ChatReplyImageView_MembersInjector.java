/*
 * Fills ChatReplyImageView's injected fields. injectMembers first runs the BaseChatReplyView
 * injector so that inherited fields are set, then takes a ContactStore from its provider. A null
 * instance throws NullPointerException. The constructor's null checks are asserts, so they run
 * only when assertions are enabled.
 */
package com.ralleria.ui.widget.chat;

import com.ralleria.contact.ContactStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatReplyImageView_MembersInjector implements MembersInjector<ChatReplyImageView> {
  private final MembersInjector<BaseChatReplyView> parentInjector;
  private final Provider<ContactStore> contactStoreProvider;

  public ChatReplyImageView_MembersInjector(MembersInjector<BaseChatReplyView> parentInjector, Provider<ContactStore> contactStoreProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
  }

  @Override
  public void injectMembers(ChatReplyImageView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.contactStore = contactStoreProvider.get();
  }

  /**
   * A static factory that does the same as calling the constructor.
   */
  public static MembersInjector<ChatReplyImageView> create(MembersInjector<BaseChatReplyView> parentInjector, Provider<ContactStore> contactStoreProvider) {
      return new ChatReplyImageView_MembersInjector(parentInjector, contactStoreProvider);
  }
}
