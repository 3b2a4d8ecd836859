/*
 * Declares how two networking objects are built. A Preference is wrapped in a ClientInfoProvider,
 * and that provider is wrapped in a RushHeaderInterceptor, so the OkHttp interceptor ultimately
 * depends on Preference.
 */
package com.ralleria.injections;

import com.ralleria.api.interceptor.ClientInfoProvider;
import com.ralleria.api.interceptor.RushHeaderInterceptor;
import com.ralleria.instrumentation.preference.Preference;

import dagger.Provides;

import okhttp3.Interceptor;

/**
 * @see com.ralleria.api.interceptor.RushHeaderInterceptor
 * @see com.ralleria.api.interceptor.ClientInfoProvider
 */
public class InterceptorModule {

    /**
     * Each call returns a new RushHeaderInterceptor, typed as the OkHttp Interceptor.
     */
    @Provides
    public Interceptor provideInterceptor(ClientInfoProvider provider) {
        return new RushHeaderInterceptor(provider);
    }


    @Provides
    public ClientInfoProvider provideClientInfoProvider(Preference preference) {
        return new ClientInfoProvider(preference);
    }
}
