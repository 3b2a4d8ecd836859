/*
 * Injects the dependencies of a ChatSendLayout. It runs the LinearLayout injector for any
 * inherited members, then assigns contactStore from its provider. The create factory only wraps
 * the constructor.
 */
package com.ralleria.ui.widget.chat;

import android.widget.LinearLayout;

import com.ralleria.contact.ContactStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatSendLayout_MembersInjector implements MembersInjector<ChatSendLayout> {
  private final MembersInjector<LinearLayout> baseInjector;
  private final Provider<ContactStore> contactStoreProvider;

  public ChatSendLayout_MembersInjector(
      MembersInjector<LinearLayout> baseInjector, Provider<ContactStore> contactStoreProvider) {  
    assert baseInjector != null;
    this.baseInjector = baseInjector;  
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
  }

  @Override
  public void injectMembers(ChatSendLayout instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first, then the subclass field. A null instance is rejected above,
    // before either step runs.
    baseInjector.injectMembers(instance);
    instance.contactStore = contactStoreProvider.get();
  }

  public static MembersInjector<ChatSendLayout> create(
      MembersInjector<LinearLayout> baseInjector, Provider<ContactStore> contactStoreProvider) {
    return new ChatSendLayout_MembersInjector(baseInjector, contactStoreProvider);
  }
}
