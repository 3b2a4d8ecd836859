/*
 * Injects the two stores used by ChatTopBarLayout. The LinearLayout injector runs first for
 * inherited members. Then mailStore and preferenceStore are filled, each from a separate provider.
 * The layout reaches this through its node graph at the end of init, which is why both fields are
 * null until construction ends. create is a static factory over the constructor.
 */
package com.ralleria.ui.widget.chat;

import android.widget.LinearLayout;

import com.ralleria.mail.MailStore;
import com.ralleria.me.PersonalPreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatTopBarLayout_MembersInjector implements MembersInjector<ChatTopBarLayout> {
    private final MembersInjector<LinearLayout> baseInjector;
    private final Provider<MailStore> mailStoreProvider;
    private final Provider<PersonalPreferenceStore> preferenceStoreProvider;

    public ChatTopBarLayout_MembersInjector(
            MembersInjector<LinearLayout> baseInjector,
            Provider<MailStore> mailStoreProvider,
            Provider<PersonalPreferenceStore> preferenceStoreProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert mailStoreProvider != null;
        this.mailStoreProvider = mailStoreProvider;
        assert preferenceStoreProvider != null;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    @Override
    public void injectMembers(ChatTopBarLayout instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited members are done first. Each field then takes its own get() call, so whether
        // instances share a store depends on how each provider is scoped.
        baseInjector.injectMembers(instance);
        instance.mailStore = mailStoreProvider.get();
        instance.preferenceStore = preferenceStoreProvider.get();
    }

    public static MembersInjector<ChatTopBarLayout> create(
            MembersInjector<LinearLayout> baseInjector,
            Provider<MailStore> mailStoreProvider,
            Provider<PersonalPreferenceStore> preferenceStoreProvider) {
        return new ChatTopBarLayout_MembersInjector(baseInjector, mailStoreProvider, preferenceStoreProvider);
    }
}
