/*
 * Implements Dagger's MembersInjector for PersonalPreferenceStore, filling its three
 * package-visible dependency fields from providers. The RushStore superclass injector runs first.
 * Each provider's get() is then called once per injection, so the store's fields are unset until
 * injectMembers returns.
 */
package com.ralleria.me;

import com.ralleria.api.core.IAppApi;
import com.ralleria.application.RushStore;
import com.ralleria.notification.NotificationCenter;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalPreferenceStore_MembersInjector implements MembersInjector<PersonalPreferenceStore> {
    private final MembersInjector<RushStore> superInjector;
    private final Provider<IPreferenceManager> preferenceManagerProvider;
    private final Provider<IAppApi> appApiProvider;
    private final Provider<NotificationCenter> notificationCenterProvider;

    public PersonalPreferenceStore_MembersInjector(MembersInjector<RushStore> superInjector, Provider<IPreferenceManager> preferenceManagerProvider, Provider<IAppApi> appApiProvider, Provider<NotificationCenter> notificationCenterProvider) {
        // These asserts check the arguments only when the JVM runs with assertions enabled.
        // Otherwise a null provider fails later, inside injectMembers.
        assert superInjector != null;
        this.superInjector = superInjector;
        assert preferenceManagerProvider != null;
        this.preferenceManagerProvider = preferenceManagerProvider;
        assert appApiProvider != null;
        this.appApiProvider = appApiProvider;
        assert notificationCenterProvider != null;
        this.notificationCenterProvider = notificationCenterProvider;
    }

    @Override
    public void injectMembers(PersonalPreferenceStore memberClass) {
        // A null target is rejected before any provider is asked for a value.
        if (memberClass == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass fields are injected before this class's own fields.
        superInjector.injectMembers(memberClass);
        memberClass.preferenceManager = preferenceManagerProvider.get();
        memberClass.appApi = appApiProvider.get();
        memberClass.notificationCenter = notificationCenterProvider.get();
    }

    /**
     * Static factory that takes the same arguments as the constructor.
     */
    public static MembersInjector<PersonalPreferenceStore> create(MembersInjector<RushStore> superInjector, Provider<IPreferenceManager> preferenceManagerProvider, Provider<IAppApi> appApiProvider, Provider<NotificationCenter> notificationCenterProvider) {
        return new PersonalPreferenceStore_MembersInjector(superInjector, preferenceManagerProvider, appApiProvider, notificationCenterProvider);
    }
}
