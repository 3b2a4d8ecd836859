/*
 * Implements Dagger's MembersInjector for ReportStore. After the RushStore superclass injector
 * runs, it sets reportApi and cacheManager from their providers, calling each get() once per
 * injection. A null target throws NullPointerException before anything is injected. The
 * constructor's asserts check for null providers only when assertions are enabled.
 */
package com.ralleria.me;

import com.ralleria.api.report.IReportApi;
import com.ralleria.application.RushStore;
import com.ralleria.resource.cache.CacheManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportStore_MembersInjector implements MembersInjector<ReportStore> {
    private final MembersInjector<RushStore> superInjector;
    private final Provider<IReportApi> reportApiProvider;
    private final Provider<CacheManager> cacheManagerProvider;

    public ReportStore_MembersInjector(MembersInjector<RushStore> superInjector, Provider<IReportApi> reportApiProvider, Provider<CacheManager> cacheManagerProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert reportApiProvider != null;
        this.reportApiProvider = reportApiProvider;
        assert cacheManagerProvider != null;
        this.cacheManagerProvider = cacheManagerProvider;
    }

    @Override
    public void injectMembers(ReportStore memberClass) {
        if (memberClass == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Runs the superclass injector first, so RushStore's fields are set before the report
        // fields.
        superInjector.injectMembers(memberClass);
        memberClass.reportApi = reportApiProvider.get();
        memberClass.cacheManager = cacheManagerProvider.get();
    }

    /**
     * Static factory that takes the same arguments as the constructor.
     */
    public static MembersInjector<ReportStore> create(MembersInjector<RushStore> superInjector, Provider<IReportApi> reportApiProvider, Provider<CacheManager> cacheManagerProvider) {
        return new ReportStore_MembersInjector(superInjector, reportApiProvider, cacheManagerProvider);
    }
}
