/*
 * Fills the injected fields of a MailMoveToFolderDialogFragment. The inherited
 * BottomSheetFragmentNode members are injected first through the parent injector. Then mailManager
 * and mailStore are each taken from their own provider on every injectMembers call.
 */
package com.ralleria.ui.fragment.bottomSheet;

import com.ralleria.mail.MailStore;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailMoveToFolderDialogFragment_MembersInjector implements MembersInjector<MailMoveToFolderDialogFragment> {
  private final MembersInjector<BottomSheetFragmentNode> parentInjector;
  private final Provider<IMailManager> mailManagerProvider;
  private final Provider<MailStore> mailStoreProvider;

  public MailMoveToFolderDialogFragment_MembersInjector(MembersInjector<BottomSheetFragmentNode> parentInjector, Provider<IMailManager> mailManagerProvider, Provider<MailStore> mailStoreProvider) {  
    // These asserts check for non-null arguments only when Java assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
    assert mailStoreProvider != null;
    this.mailStoreProvider = mailStoreProvider;
  }

  @Override
  public void injectMembers(MailMoveToFolderDialogFragment instance) {  
    // A null instance throws NullPointerException before any provider is queried.
    if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members are injected first, so base-class fields are set before this class's own
    // fields.
    parentInjector.injectMembers(instance);
    instance.mailManager = mailManagerProvider.get();
    instance.mailStore = mailStoreProvider.get();
  }

  public static MembersInjector<MailMoveToFolderDialogFragment> create(MembersInjector<BottomSheetFragmentNode> parentInjector, Provider<IMailManager> mailManagerProvider, Provider<MailStore> mailStoreProvider) {  
      return new MailMoveToFolderDialogFragment_MembersInjector(parentInjector, mailManagerProvider, mailStoreProvider);
  }
}
