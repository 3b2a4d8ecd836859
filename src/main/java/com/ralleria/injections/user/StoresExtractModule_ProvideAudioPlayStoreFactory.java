/*
 * Turns StoresExtractModule.provideAudioPlayStore into a Factory<AudioPlayStore>. On each get() it
 * fetches the bundle anew from its provider, asks the module for the stored AudioPlayStore, and
 * refuses a null result with NullPointerException. No instance is kept between calls.
 */
package com.ralleria.injections.user;

import com.ralleria.audio.AudioPlayStore;
import com.ralleria.injections.SingletonsBundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoresExtractModule_ProvideAudioPlayStoreFactory implements Factory<AudioPlayStore> {
    private final StoresExtractModule module;

    private final Provider<SingletonsBundle> singletonsBundleProvider;

    @Override
    public AudioPlayStore get() {
        return createAudioPlayStore();
    }

    /**
     * The asserts guard against null only when assertions are enabled. Otherwise a null module or
     * provider surfaces later, as a NullPointerException inside createAudioPlayStore.
     */
    public StoresExtractModule_ProvideAudioPlayStoreFactory(
            StoresExtractModule module,
            Provider<SingletonsBundle> singletonsBundleProvider) {
        assert module != null;
        this.module = module;
        assert singletonsBundleProvider != null;
        this.singletonsBundleProvider = singletonsBundleProvider;
    }

    /**
     * get() delegates here. The provider is consulted before the module, so a failing bundle
     * provider stops the lookup before the module is called.
     */
    public AudioPlayStore createAudioPlayStore() {
        AudioPlayStore returnValue = module.provideAudioPlayStore(singletonsBundleProvider.get());
        if (returnValue == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return returnValue;
    }

    public static Factory<AudioPlayStore> create(
            StoresExtractModule module,
            Provider<SingletonsBundle> singletonsBundleProvider) {
        return new StoresExtractModule_ProvideAudioPlayStoreFactory(module, singletonsBundleProvider);
    }
}
