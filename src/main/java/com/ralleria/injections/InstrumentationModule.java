/*
 * Builds the app's instrumentation, image loading, leak tracing, preferences, cache, audio,
 * notification and page-status objects for injection, each behind its interface so callers depend
 * only on that interface. The Context, Application and Interceptor arguments come from other
 * bindings in the graph, and the matching Factory classes pass them in. No method carries a scope
 * annotation, so each injection gets a new object.
 */
package com.ralleria.injections;

import android.app.Application;
import android.content.Context;

import com.ralleria.application.AppInstrumentation;
import com.ralleria.application.RushInstrumentation;
import com.ralleria.audio.AudioController;
import com.ralleria.audio.RushAudioController;
import com.ralleria.instrumentation.image.FrescoImageLoader;
import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.instrumentation.leak.LeakCanaryTracing;
import com.ralleria.instrumentation.leak.LeakTracing;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.instrumentation.preference.RushPreference;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.monitor.page.RalleRiaStatusMonitor;
import com.ralleria.notification.NotificationCenter;
import com.ralleria.notification.RushNotificationCenter;
import com.ralleria.resource.cache.CacheManager;

import dagger.Provides;

import okhttp3.Interceptor;

/**
 * Provides the app-wide instrumentation and each part it starts. The parts are built here and
 * started by RushInstrumentation.start.
 */
public class InstrumentationModule {

    /**
     * Takes no inputs, so its factory needs only the module.
     */
    @Provides
    public AppInstrumentation provideInstrumentation() {
        return new RushInstrumentation();
    }

    /**
     * Image downloads go through the same header interceptor as the app's other requests.
     */
    @Provides
    public ImageLoader provideImageLoader(Context context, Interceptor interceptor) {
        return new FrescoImageLoader(context, interceptor);
    }

    /**
     * Needs the Application itself rather than a plain Context.
     */
    @Provides
    public LeakTracing provideLeakTracing(Application application) {
        return new LeakCanaryTracing(application);
    }

    /**
     * Built from the injected Context on each call, so two injections do not share a preference or
     * cache object unless a caller keeps one.
     */
    @Provides
    public Preference providePreference(Context context) {
        return new RushPreference(context);
    }

    @Provides
    public CacheManager provideCacheManager(Context context) {
        return new CacheManager(context);
    }

    @Provides
    public AudioController provideAudioController() {
        return new RushAudioController();
    }

    @Provides
    public NotificationCenter provideNotificationCenter() {
        return new RushNotificationCenter();
    }

    @Provides
    public AppStatusMonitor provideAppStatusMonitor() {
        return new RalleRiaStatusMonitor();
    }
}
