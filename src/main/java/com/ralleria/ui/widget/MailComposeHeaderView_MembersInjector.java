/*
 * Fills in the injected fields of a MailComposeHeaderView. injectMembers first runs the
 * LinearLayout injector given to it, then gets a fresh contact store and a fresh contact manager
 * from their providers and assigns them directly to the view's fields. create is a static factory
 * with the same three arguments.
 */
package com.ralleria.ui.widget;

import android.widget.LinearLayout;

import com.ralleria.contact.ContactStore;
import com.weldera.rush.core.IContactManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailComposeHeaderView_MembersInjector implements MembersInjector<MailComposeHeaderView> {
  private final MembersInjector<LinearLayout> superInjector;
  private final Provider<ContactStore> contactStoreProvider;
  private final Provider<IContactManager> contactManagerProvider;

  public MailComposeHeaderView_MembersInjector(
      MembersInjector<LinearLayout> superInjector,
      Provider<ContactStore> contactStoreProvider,
      Provider<IContactManager> contactManagerProvider) {  
    // These asserts run only when assertions are enabled; otherwise null providers are accepted
    // here.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
    assert contactManagerProvider != null;
    this.contactManagerProvider = contactManagerProvider;
  }

  @Override
  public void injectMembers(MailComposeHeaderView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection runs before this class's own fields are set.
    superInjector.injectMembers(instance);
    // The providers are asked again on each injection, so whether instances are shared depends on
    // how they are bound.
    instance.contactStore = contactStoreProvider.get();
    instance.contactManager = contactManagerProvider.get();
  }

  public static MembersInjector<MailComposeHeaderView> create(
      MembersInjector<LinearLayout> superInjector,
      Provider<ContactStore> contactStoreProvider,
      Provider<IContactManager> contactManagerProvider) {  
      return new MailComposeHeaderView_MembersInjector(
          superInjector, contactStoreProvider, contactManagerProvider);
  }
}
