/*
 * Sets the three injected fields of a ChatSendController from the providers given at construction,
 * calling each provider's get once per injectMembers call; create is a static factory for the same
 * object.
 */
package com.ralleria.chat;

import com.ralleria.contact.ContactStore;
import com.ralleria.monitor.MonitorStore;
import com.weldera.rush.core.IChatManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatSendController_MembersInjector implements MembersInjector<ChatSendController> {
  private final Provider<IChatManager> chatManagerProvider;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<MonitorStore> monitorStoreProvider;

  public ChatSendController_MembersInjector(
      Provider<IChatManager> chatManagerProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<MonitorStore> monitorStoreProvider) {  
    // These checks run only when Java assertions are enabled.
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert monitorStoreProvider != null;
    this.monitorStoreProvider = monitorStoreProvider;
  }

  /**
   * A null instance throws NullPointerException before any provider is used.
   */
  @Override
  public void injectMembers(ChatSendController instance) {    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.chatManager = chatManagerProvider.get();
    instance.contactStore = contactStoreProvider.get();
    instance.monitorStore = monitorStoreProvider.get();
  }

  public static MembersInjector<ChatSendController> create(
      Provider<IChatManager> chatManagerProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<MonitorStore> monitorStoreProvider) {  
      return new ChatSendController_MembersInjector(
      chatManagerProvider, contactStoreProvider, monitorStoreProvider);
  }
}
