/*
 * Defines the application-wide object graph. The interface lists the objects it hands out, such as
 * Context, image loading, caching, audio, notifications and the singletons bundle. Two inject
 * methods supply dependencies to a RalleRiaRuntime and a RushInstrumentation, and Initializer
 * builds the graph from the RalleRia application.
 */
package com.ralleria.injections;

import android.app.Application;
import android.content.Context;

import com.ralleria.api.interceptor.ClientInfoProvider;
import com.ralleria.application.RalleRia;
import com.ralleria.application.RalleRiaRuntime;
import com.ralleria.application.RushInstrumentation;
import com.ralleria.audio.AudioController;
import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.instrumentation.leak.LeakTracing;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.notification.NotificationCenter;
import com.ralleria.resource.cache.CacheManager;

public interface RuntimeGraph {
    /**
     * Members injection: the passed runtime receives its dependencies from this graph, so the
     * graph must exist and this must run before the runtime relies on them.
     */
    void injectRuntime(RalleRiaRuntime runtime);

    void injectInstrumentation(RushInstrumentation instrumentation);

    Context getContext();
    Application getApplication();
    ImageLoader getImageLoader();
    LeakTracing getLeakTracing();
    Preference getPreference();
    CacheManager getCacheManager();
    AudioController getAudioController();
    NotificationCenter getNotificationCenter();
    AppStatusMonitor getAppStatusMonitor();
    SingletonsBundle getSingletonsBundle();
    ClientInfoProvider getClientInfoProvider();

    /**
     * Static holder that gives callers one entry point for building the graph without touching the
     * builder.
     */
    final class Initializer {

        /**
         * ApplicationModule needs the RalleRia instance, so it is passed in here; each call builds
         * a separate graph with its own instances.
         */
        public static RuntimeGraph create(RalleRia application) {
            return DaggerRuntimeGraph.builder()
                    .apiExecutorModule(new ApiExecutorModule())
                    .applicationModule(new ApplicationModule(application))
                    .build();
        }
    }
}
