/*
 * Concrete instrumentation: start runs the base start, then fills its fields from the static
 * RalleRiaRuntime.graph and starts each component in turn, from the image loader to the app-status
 * monitor. The getters return the injected fields, so they are null until start has run.
 */
package com.ralleria.application;

import com.ralleria.audio.AudioController;
import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.instrumentation.leak.LeakTracing;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.ralleria.notification.NotificationCenter;
import com.ralleria.resource.cache.CacheManager;

public final class RushInstrumentation extends AppInstrumentation {

    ImageLoader imageLoader;
    LeakTracing leakTracing;
    Preference preference;
    CacheManager cacheManager;
    AudioController audioController;
    NotificationCenter notificationCenter;
    AppStatusMonitor appStatusMonitor;

    @Override
    protected void start() {
        super.start();
        // The graph is set in RalleRiaRuntime.onInit, so calling start before that throws
        // NullPointerException.
        RalleRiaRuntime.graph.injectInstrumentation(this);

        imageLoader.start();
        leakTracing.start();
        preference.start();
        cacheManager.start();
        audioController.start();
        notificationCenter.start();
        appStatusMonitor.start();
    }

    @Override
    public Preference getPreference() {
        return preference;
    }

    @Override
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public CacheManager getCacheManager() {
        return cacheManager;
    }

    @Override
    public AudioController getAudioController() {
        return audioController;
    }
}
