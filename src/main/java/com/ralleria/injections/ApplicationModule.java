package com.ralleria.injections;

import android.app.Application;
import android.content.Context;

import com.ralleria.application.RalleRia;
import com.ralleria.application.RalleRiaRuntime;

import dagger.Provides;

/**
 * Provides the application itself, as Context and as Application, and its runtime.
 */
public class ApplicationModule {

    private final RalleRia application;

    public ApplicationModule(RalleRia application) {
        this.application = application;
    }

    @Provides
    public Context provideContext() {
        return application;
    }

    @Provides
    public Application provideApplication() {
        return application;
    }

    /**
     * Only the main process runs a RalleRiaRuntime, and it is set before its graph is built.
     */
    @Provides
    public RalleRiaRuntime provideRuntime() {
        return (RalleRiaRuntime) RalleRia.getRuntime();
    }
}
