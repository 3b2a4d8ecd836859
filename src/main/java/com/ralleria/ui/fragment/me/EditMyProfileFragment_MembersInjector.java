/*
 * Fills the fragment's injected fields. injectFragment first runs the injector for the
 * FragmentNode base class, then takes one object from each of five providers and assigns it to the
 * matching field. The base injector and providers are fixed at construction, and create is a
 * static factory that passes them straight to the constructor. injectMembers accepts any object
 * and casts it, so any argument other than this fragment fails with a ClassCastException.
 */
package com.ralleria.ui.fragment.me;

import com.ralleria.api.upload.UploadApi;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.resource.cache.CacheManager;
import com.ralleria.ui.fragment.FragmentNode;
import com.ralleria.upload.UploadStore;
import com.weldera.rush.core.IPreferenceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditMyProfileFragment_MembersInjector implements
        MembersInjector {
    /**
     * Injects the fields that FragmentNode itself declares. It runs before this class sets its own
     * fields.
     */
    private final MembersInjector<FragmentNode> baseInjector;
    private final Provider<IPreferenceManager> preferenceManagerProvider;
    private final Provider<UploadApi> uploadApiProvider;
    private final Provider<UploadStore> uploadStoreProvider;
    private final Provider<CacheManager> cacheManagerProvider;
    private final Provider<PersonalPreferenceStore> preferenceStoreProvider;

    @Override
    public void injectMembers(Object instance) {
        injectFragment((EditMyProfileFragment)instance);
    }

    public EditMyProfileFragment_MembersInjector(
            MembersInjector<FragmentNode> baseInjector,
            Provider<IPreferenceManager> preferenceManagerProvider,
            Provider<UploadApi> uploadApiProvider,
            Provider<UploadStore> uploadStoreProvider,
            Provider<CacheManager> cacheManagerProvider,
            Provider<PersonalPreferenceStore> preferenceStoreProvider) {
        // These null checks run only when Java assertions are enabled. Otherwise a null provider
        // is stored, and the failure shows up later when injectFragment calls it.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert preferenceManagerProvider != null;
        this.preferenceManagerProvider = preferenceManagerProvider;
        assert uploadApiProvider != null;
        this.uploadApiProvider = uploadApiProvider;
        assert uploadStoreProvider != null;
        this.uploadStoreProvider = uploadStoreProvider;
        assert cacheManagerProvider != null;
        this.cacheManagerProvider = cacheManagerProvider;
        assert preferenceStoreProvider != null;
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    public void injectFragment(EditMyProfileFragment instance) {
        // Rejects a null target up front, before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            baseInjector.injectMembers(instance);
            // Each injection calls get() once per provider. Whether that returns a shared or a new
            // object depends on how the provider is scoped.
            instance.preferenceManager = preferenceManagerProvider.get();
            instance.uploadApi = uploadApiProvider.get();
            instance.uploadStore = uploadStoreProvider.get();
            instance.cacheManager = cacheManagerProvider.get();
            instance.preferenceStore = preferenceStoreProvider.get();
        }
    }

    /**
     * Takes the same six arguments, in the same order, as the constructor.
     */
    public static MembersInjector<EditMyProfileFragment> create(
            MembersInjector<FragmentNode> baseInjector,
            Provider<IPreferenceManager> preferenceManagerProvider,
            Provider<UploadApi> uploadApiProvider,
            Provider<UploadStore> uploadStoreProvider,
            Provider<CacheManager> cacheManagerProvider,
            Provider<PersonalPreferenceStore> preferenceStoreProvider) {
        return new EditMyProfileFragment_MembersInjector(baseInjector,
                preferenceManagerProvider,
                uploadApiProvider,
                uploadStoreProvider,
                cacheManagerProvider,
                preferenceStoreProvider);
    }
}
