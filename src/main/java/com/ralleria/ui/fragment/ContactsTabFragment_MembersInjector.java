/*
 * Fills ContactsTabFragment's @Inject fields. injectMembers delegates to injectFields, which first
 * runs the parent injector for FragmentNode members and then takes one instance from each provider
 * for contactManager, preferenceManager and contactStore. create is a static factory taking the
 * same four arguments as the constructor.
 */
package com.ralleria.ui.fragment;

import com.ralleria.contact.ContactStore;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsTabFragment_MembersInjector implements MembersInjector<ContactsTabFragment> {

    private final MembersInjector<FragmentNode> parentInjector;

    @Override
    public void injectMembers(ContactsTabFragment instance) {
        injectFields(instance);
    }

    private final Provider<IContactManager> contactManagerProvider;

    private final Provider<IPreferenceManager> preferenceManagerProvider;

    private final Provider<ContactStore> contactStoreProvider;

    public ContactsTabFragment_MembersInjector(MembersInjector<FragmentNode> parentInjector,
            Provider<IContactManager> contactManagerProvider,
            Provider<IPreferenceManager> preferenceManagerProvider,
            Provider<ContactStore> contactStoreProvider) {
        // The asserts reject null arguments only when Java assertions are enabled; otherwise a
        // null is stored and fails at its first use in injectFields.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert contactManagerProvider != null;
        this.contactManagerProvider = contactManagerProvider;
        assert preferenceManagerProvider != null;
        this.preferenceManagerProvider = preferenceManagerProvider;
        assert contactStoreProvider != null;
        this.contactStoreProvider = contactStoreProvider;
    }

    public void injectFields(ContactsTabFragment instance) {
        // A null instance throws NullPointerException before any provider or the parent injector
        // is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The parent injector runs first, so FragmentNode's fields are set before this class's own
        // fields.
        parentInjector.injectMembers(instance);
        instance.contactManager = contactManagerProvider.get();
        instance.preferenceManager = preferenceManagerProvider.get();
        instance.contactStore = contactStoreProvider.get();
    }

    public static MembersInjector<ContactsTabFragment> create(
            MembersInjector<FragmentNode> parentInjector,
            Provider<IContactManager> contactManagerProvider,
            Provider<IPreferenceManager> preferenceManagerProvider,
            Provider<ContactStore> contactStoreProvider) {
        return new ContactsTabFragment_MembersInjector(
                parentInjector,
                contactManagerProvider,
                preferenceManagerProvider,
                contactStoreProvider);
    }
}
