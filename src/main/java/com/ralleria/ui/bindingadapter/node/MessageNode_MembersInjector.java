/*
 * Injects a MessageNode's dependencies, holding one Provider per field plus an injector for the
 * DataNode<XRushMessage> parent type. When injectMembers runs, the parent injector goes first, and
 * then each field of the node is set from its own provider. The static create method builds the
 * injector. The constructor stores the arguments unchanged, so the providers live as long as the
 * injector does.
 */
package com.ralleria.ui.bindingadapter.node;

import com.ralleria.api.audio.AudioPlayApi;
import com.ralleria.api.chat.LocalChatApi;
import com.ralleria.audio.AudioPlayStore;
import com.ralleria.chat.MessageStore;
import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.bindingadapter.DataNode;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.XRushMessage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageNode_MembersInjector
    implements MembersInjector<MessageNode> {
  /**
   * Handles the fields declared on the parent type, so that this class only has to set the fields
   * MessageNode adds itself.
   */
  private final MembersInjector<DataNode<XRushMessage>> dataNodeInjector;
  /**
   * Each provider is asked for a value on every injectMembers call, and is never asked at
   * construction.
   */
  private final Provider<MessageStore> messageStoreProvider;
  private final Provider<AudioPlayStore> audioPlayStoreProvider;
  private final Provider<AudioPlayApi> audioPlayApiProvider;
  private final Provider<IChatManager> chatManagerProvider;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;
  private final Provider<LocalChatApi> localChatApiProvider;
  private final Provider<IPreferenceManager> preferenceManagerProvider;
  private final Provider<UrlPreviewStore> urlPreviewStoreProvider;

  /**
   * The arguments must be passed in this exact order, because the types alone cannot catch two
   * swapped providers of the same kind.
   */
  public MessageNode_MembersInjector(
      MembersInjector<DataNode<XRushMessage>> dataNodeInjector,
      Provider<MessageStore> messageStoreProvider,
      Provider<AudioPlayStore> audioPlayStoreProvider,
      Provider<AudioPlayApi> audioPlayApiProvider,
      Provider<IChatManager> chatManagerProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider,
      Provider<LocalChatApi> localChatApiProvider,
      Provider<IPreferenceManager> preferenceManagerProvider,
      Provider<UrlPreviewStore> urlPreviewStoreProvider) {
    // These assert checks run only when the JVM has assertions enabled; otherwise a null argument
    // is stored without complaint and fails later in injectMembers.
    assert dataNodeInjector != null;
    this.dataNodeInjector = dataNodeInjector;
    assert messageStoreProvider != null;
    this.messageStoreProvider = messageStoreProvider;
    assert audioPlayStoreProvider != null;
    this.audioPlayStoreProvider = audioPlayStoreProvider;
    assert audioPlayApiProvider != null;
    this.audioPlayApiProvider = audioPlayApiProvider;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert personalPreferenceStoreProvider != null;
    this.personalPreferenceStoreProvider = personalPreferenceStoreProvider;
    assert localChatApiProvider != null;
    this.localChatApiProvider = localChatApiProvider;
    assert preferenceManagerProvider != null;
    this.preferenceManagerProvider = preferenceManagerProvider;
    assert urlPreviewStoreProvider != null;
    this.urlPreviewStoreProvider = urlPreviewStoreProvider;
  }

  /**
   * Every field is overwritten on each call, so injecting the same node twice replaces its earlier
   * dependencies with fresh provider results.
   */
  @Override
  public void injectMembers(MessageNode instance) {
    // Fails at once with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent's members are filled first, so the inherited fields are set before the node's own
    // fields are assigned.
    dataNodeInjector.injectMembers(instance);
    // Whether get() returns a shared instance or a new one depends on how each provider is scoped,
    // not on this class.
    instance.messageStore = messageStoreProvider.get();
    instance.audioPlayStore = audioPlayStoreProvider.get();
    instance.audioPlayApi = audioPlayApiProvider.get();
    instance.chatManager = chatManagerProvider.get();
    instance.contactStore = contactStoreProvider.get();
    instance.personalPreferenceStore = personalPreferenceStoreProvider.get();
    instance.localChatApi = localChatApiProvider.get();
    instance.preferenceManager = preferenceManagerProvider.get();
    instance.urlPreviewStore = urlPreviewStoreProvider.get();
  }

  /**
   * Takes the same arguments as the constructor, in the same order, and returns the result typed
   * as the interface.
   */
  public static MembersInjector<MessageNode> create(
      MembersInjector<DataNode<XRushMessage>> dataNodeInjector,
      Provider<MessageStore> messageStoreProvider,
      Provider<AudioPlayStore> audioPlayStoreProvider,
      Provider<AudioPlayApi> audioPlayApiProvider,
      Provider<IChatManager> chatManagerProvider,
      Provider<ContactStore> contactStoreProvider,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider,
      Provider<LocalChatApi> localChatApiProvider,
      Provider<IPreferenceManager> preferenceManagerProvider,
      Provider<UrlPreviewStore> urlPreviewStoreProvider) {
    return new MessageNode_MembersInjector(
        dataNodeInjector,
        messageStoreProvider,
        audioPlayStoreProvider,
        audioPlayApiProvider,
        chatManagerProvider,
        contactStoreProvider,
        personalPreferenceStoreProvider,
        localChatApiProvider,
        preferenceManagerProvider,
        urlPreviewStoreProvider);
  }
}
