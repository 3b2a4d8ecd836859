/*
 * Fills MailSendProgressBar's store and mail manager fields from their providers after the
 * ProgressBar injector has run on the same instance. The constructor asserts that each argument is
 * non-null, which is checked only with assertions enabled. injectMembers rejects a null instance
 * with NullPointerException. create returns a new injector built from the same three arguments.
 */
package com.ralleria.ui.widget;

import android.widget.ProgressBar;

import com.ralleria.mail.MailSendStore;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailSendProgressBar_MembersInjector
    implements MembersInjector<MailSendProgressBar> {
  private final MembersInjector<ProgressBar> superInjector;
  private final Provider<MailSendStore> storeProvider;
  private final Provider<IMailManager> mailManagerProvider;

  public MailSendProgressBar_MembersInjector(
      MembersInjector<ProgressBar> superInjector,
      Provider<MailSendStore> storeProvider,
      Provider<IMailManager> mailManagerProvider) {  
    assert superInjector != null;
    this.superInjector = superInjector;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
  }

  @Override
  public void injectMembers(MailSendProgressBar instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // The view injects itself in its constructors, so these fields are set before
    // onAttachedToWindow subscribes to the store.
    instance.sendStore = storeProvider.get();
    instance.mailManager = mailManagerProvider.get();
  }

  public static MembersInjector<MailSendProgressBar> create(
      MembersInjector<ProgressBar> superInjector,
      Provider<MailSendStore> storeProvider,
      Provider<IMailManager> mailManagerProvider) {  
      return new MailSendProgressBar_MembersInjector(superInjector, storeProvider, mailManagerProvider);
  }
}
