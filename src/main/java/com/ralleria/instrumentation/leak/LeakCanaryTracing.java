/*
 * Implements leak tracing with LeakCanary: initialize installs it on the application and keeps the
 * returned RefWatcher, which watch then uses, so watch has to follow initialize.
 */
package com.ralleria.instrumentation.leak;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public final class LeakCanaryTracing extends LeakTracing {

   private final Application application;
   private RefWatcher refWatcher;

   public LeakCanaryTracing(final Application application) {
        this.application = application;
   }

    @Override
    public void initialize() {
        super.initialize();

        this.refWatcher = LeakCanary.install(this.application);
    }

    @Override
    public void watch(final Object watchedObject) {
        this.refWatcher.watch(watchedObject);
    }
}
