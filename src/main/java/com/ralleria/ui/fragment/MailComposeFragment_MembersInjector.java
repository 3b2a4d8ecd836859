/*
 * A Dagger members injector that fills a MailComposeFragment's two mail stores, its mail manager
 * and its cache manager. The constructor, or create, takes the parent injector and four providers.
 * injectMembers calls injectFields, which first runs the FragmentNode injector on the instance and
 * then sets each field from its provider's get(). The fields are set in this order: mailStore,
 * mailSendStore, mailManager, cacheManager.
 */
package com.ralleria.ui.fragment;

import com.ralleria.mail.MailSendStore;
import com.ralleria.mail.MailStore;
import com.ralleria.resource.cache.CacheManager;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailComposeFragment_MembersInjector implements MembersInjector<MailComposeFragment> {
    private final Provider<CacheManager> cacheManagerProvider;
    private final Provider<IMailManager> mailManagerProvider;
    private final Provider<MailSendStore> mailSendStoreProvider;
    private final Provider<MailStore> mailStoreProvider;
    private final MembersInjector<FragmentNode> superInjector;

    @Override
    public void injectMembers(MailComposeFragment instance) {
        injectFields(instance);
    }

    public MailComposeFragment_MembersInjector(MembersInjector<FragmentNode> superInjector, Provider<MailStore> mailStoreProvider, Provider<MailSendStore> mailSendStoreProvider, Provider<IMailManager> mailManagerProvider, Provider<CacheManager> cacheManagerProvider) {
        // These asserts only check anything when the JVM runs with assertions enabled. Otherwise a
        // null provider is stored here and fails later, at injection, with NullPointerException.
        assert superInjector != null;
        this.superInjector = superInjector;
        assert mailStoreProvider != null;
        this.mailStoreProvider = mailStoreProvider;
        assert mailSendStoreProvider != null;
        this.mailSendStoreProvider = mailSendStoreProvider;
        assert mailManagerProvider != null;
        this.mailManagerProvider = mailManagerProvider;
        assert cacheManagerProvider != null;
        this.cacheManagerProvider = cacheManagerProvider;
    }

    public void injectFields(MailComposeFragment instance) {
        // A null instance is rejected before anything is injected, including the parent's fields.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The parent's fields are injected first, so the FragmentNode state is in place before
        // this class's own fields are set.
        this.superInjector.injectMembers(instance);
        // get() is called once per field on every injection; whether that gives a new object or a
        // shared one depends on how the provider is scoped.
        instance.mailStore = this.mailStoreProvider.get();
        instance.mailSendStore = this.mailSendStoreProvider.get();
        instance.mailManager = this.mailManagerProvider.get();
        instance.cacheManager = this.cacheManagerProvider.get();
    }

    /**
     * Static factory that does the same as the constructor, including its null asserts.
     */
    public static MembersInjector<MailComposeFragment> create(MembersInjector<FragmentNode> superInjector, Provider<MailStore> mailStoreProvider, Provider<MailSendStore> mailSendStoreProvider, Provider<IMailManager> mailManagerProvider, Provider<CacheManager> cacheManagerProvider) {
        return new MailComposeFragment_MembersInjector(superInjector, mailStoreProvider, mailSendStoreProvider, mailManagerProvider, cacheManagerProvider);
    }
}
