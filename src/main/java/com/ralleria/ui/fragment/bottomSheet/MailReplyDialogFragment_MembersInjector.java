/*
 * Injects a MailReplyDialogFragment: the superclass injector runs first, then a fresh value from
 * each provider fills mailSendStore and mailManager. The constructor only asserts that its
 * arguments are non-null, which is checked only when assertions are enabled, and create calls that
 * constructor.
 */
package com.ralleria.ui.fragment.bottomSheet;

import com.ralleria.mail.MailSendStore;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailReplyDialogFragment_MembersInjector implements MembersInjector<MailReplyDialogFragment> {
  private final MembersInjector<BottomSheetFragmentNode> superMembersInjector;
  private final Provider<MailSendStore> mailSendStoreProvider;
  private final Provider<IMailManager> mailManagerProvider;

  public MailReplyDialogFragment_MembersInjector(
      MembersInjector<BottomSheetFragmentNode> superMembersInjector,
      Provider<MailSendStore> mailSendStoreProvider,
      Provider<IMailManager> mailManagerProvider) {  
    assert superMembersInjector != null;
    this.superMembersInjector = superMembersInjector;
    assert mailSendStoreProvider != null;
    this.mailSendStoreProvider = mailSendStoreProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
  }

  @Override
  public void injectMembers(MailReplyDialogFragment instance) {  
    // A null fragment is rejected with a NullPointerException before any injector runs, so nothing
    // is partly injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields come first, then the two fields that the forward flow depends on.
    superMembersInjector.injectMembers(instance);
    instance.mailSendStore = mailSendStoreProvider.get();
    instance.mailManager = mailManagerProvider.get();
  }

  public static MembersInjector<MailReplyDialogFragment> create(
      MembersInjector<BottomSheetFragmentNode> superMembersInjector,
      Provider<MailSendStore> mailSendStoreProvider,
      Provider<IMailManager> mailManagerProvider) {  
      return new MailReplyDialogFragment_MembersInjector(
      superMembersInjector, mailSendStoreProvider, mailManagerProvider);
  }
}
