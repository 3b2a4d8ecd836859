/*
 * Injects a ConversationDeleteDialogFragment. The injector for BottomSheetFragmentNode runs first,
 * then chatManager is taken from its provider. The constructor asserts non-null arguments only
 * when assertions are enabled.
 */
package com.ralleria.ui.fragment.bottomSheet;

import com.weldera.rush.core.IChatManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversationDeleteDialogFragment_MembersInjector implements MembersInjector<ConversationDeleteDialogFragment> {
  private final MembersInjector<BottomSheetFragmentNode> superInjector;
  private final Provider<IChatManager> chatManagerProvider;

  public ConversationDeleteDialogFragment_MembersInjector(MembersInjector<BottomSheetFragmentNode> superInjector, Provider<IChatManager> chatManagerProvider) {  
    assert superInjector != null;
    this.superInjector = superInjector;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
  }

  @Override
  public void injectMembers(ConversationDeleteDialogFragment instance) {  
    // Rejects a null instance with a NullPointerException before any injection runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    instance.chatManager = chatManagerProvider.get();
  }

  /**
   * Factory that builds the injector from the parent injector and the chat manager provider.
   */
  public static MembersInjector<ConversationDeleteDialogFragment> create(MembersInjector<BottomSheetFragmentNode> superInjector, Provider<IChatManager> chatManagerProvider) {  
      return new ConversationDeleteDialogFragment_MembersInjector(superInjector, chatManagerProvider);
  }
}
