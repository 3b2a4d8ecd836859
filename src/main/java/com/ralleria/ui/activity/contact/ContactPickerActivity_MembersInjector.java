/*
 * Dagger injector for ContactPickerActivity. injectMembers rejects a null instance, lets the
 * delegate fill the ActivityNode fields first, then sets contactStore from its provider, whose
 * get() runs on every injection. create only wraps the constructor. The constructor's null asserts
 * check only when the JVM has assertions enabled, so a null provider otherwise surfaces at the
 * first injection.
 */
package com.ralleria.ui.activity.contact;

import com.ralleria.contact.ContactStore;
import com.ralleria.ui.activity.ActivityNode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactPickerActivity_MembersInjector
    implements MembersInjector<ContactPickerActivity> {
  private final MembersInjector<ActivityNode> delegate;

  private final Provider<ContactStore> contactStoreProvider;

  public ContactPickerActivity_MembersInjector(
      MembersInjector<ActivityNode> delegate, Provider<ContactStore> contactStoreProvider) {
    assert delegate != null;
    this.delegate = delegate;
    assert contactStoreProvider != null;
    this.contactStoreProvider = contactStoreProvider;
  }

  @Override
  public void injectMembers(ContactPickerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    delegate.injectMembers(instance);
    instance.contactStore = contactStoreProvider.get();
  }

  public static MembersInjector<ContactPickerActivity> create(
      MembersInjector<ActivityNode> delegate, Provider<ContactStore> contactStoreProvider) {
    return new ContactPickerActivity_MembersInjector(delegate, contactStoreProvider);
  }
}
