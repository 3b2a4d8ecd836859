/*
 * Adds accessors for the app-wide preference store, image loader, cache manager and audio
 * controller; RushInstrumentation fills them by injection during start.
 */
package com.ralleria.application;

import com.ralleria.audio.AudioController;
import com.ralleria.instrumentation.image.ImageLoader;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.resource.cache.CacheManager;

public abstract class AppInstrumentation extends Instrumentation {

    public abstract Preference getPreference();
    public abstract ImageLoader getImageLoader();
    public abstract CacheManager getCacheManager();
    public abstract AudioController getAudioController();

}
