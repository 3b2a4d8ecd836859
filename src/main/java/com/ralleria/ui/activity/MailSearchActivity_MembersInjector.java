/*
 * Performs Dagger member injection for MailSearchActivity. The parent injector fills the
 * ActivityNode members first, then the search store and mail manager fields are set from their
 * providers. The providers are kept from construction and asked for a value on each injectMembers
 * call.
 */
package com.ralleria.ui.activity;

import com.ralleria.mail.MailSearchStore;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailSearchActivity_MembersInjector
        implements MembersInjector<MailSearchActivity> {
    private final MembersInjector<ActivityNode> parentInjector;
    private final Provider<MailSearchStore> mailSearchStoreProvider;
    private final Provider<IMailManager> mailManagerProvider;

    public MailSearchActivity_MembersInjector(
            MembersInjector<ActivityNode> parentInjector,
            Provider<MailSearchStore> mailSearchStoreProvider,
            Provider<IMailManager> mailManagerProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and fails when injection calls it.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert mailSearchStoreProvider != null;
        this.mailSearchStoreProvider = mailSearchStoreProvider;
        assert mailManagerProvider != null;
        this.mailManagerProvider = mailManagerProvider;
    }

    @Override
    public void injectMembers(MailSearchActivity instance) {
        // A null instance is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null" +
                " reference");
        }
        parentInjector.injectMembers(instance);
        instance.mailSearchStore = mailSearchStoreProvider.get();
        instance.mailManager = mailManagerProvider.get();
    }

    /**
     * Static factory that returns the same injector the constructor would build.
     */
    public static MembersInjector<MailSearchActivity> create(
            MembersInjector<ActivityNode> parentInjector,
            Provider<MailSearchStore> mailSearchStoreProvider,
            Provider<IMailManager> mailManagerProvider) {
        return new MailSearchActivity_MembersInjector(parentInjector,
                mailSearchStoreProvider, mailManagerProvider);
    }
}
