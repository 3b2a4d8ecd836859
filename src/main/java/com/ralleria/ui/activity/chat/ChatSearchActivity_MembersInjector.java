/*
 * Injects a ChatSearchActivity: it first runs the ActivityNode injector on it, then sets
 * chatManager from its provider. create is a static factory over the same constructor.
 */
package com.ralleria.ui.activity.chat;

import com.ralleria.ui.activity.ActivityNode;
import com.weldera.rush.core.IChatManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatSearchActivity_MembersInjector implements MembersInjector<ChatSearchActivity> {
  private final MembersInjector<ActivityNode> activityInjector;
  private final Provider<IChatManager> chatManagerProvider;

  public ChatSearchActivity_MembersInjector(MembersInjector<ActivityNode> activityInjector,
      Provider<IChatManager> chatManagerProvider) {
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
  }

  @Override
  public void injectMembers(ChatSearchActivity instance) {
    // A null instance throws before the parent injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    activityInjector.injectMembers(instance);
    // get runs on every injection, so each call may assign a different manager depending on the
    // provider.
    instance.chatManager = chatManagerProvider.get();
  }

  public static MembersInjector<ChatSearchActivity> create(
      MembersInjector<ActivityNode> activityInjector,
      Provider<IChatManager> chatManagerProvider) {
    return new ChatSearchActivity_MembersInjector(activityInjector, chatManagerProvider);
  }
}
