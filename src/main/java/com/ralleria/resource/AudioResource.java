/*
 * Audio resource resolved by name through the audio cache, reported with the wildcard audio MIME
 * type and TYPE_AUDIO.
 */
package com.ralleria.resource;

import com.ralleria.application.RalleRia;
import com.ralleria.resource.cache.Cache;

public class AudioResource extends AbstractResource {

    public AudioResource(String name) {
        super(name);
    }

    public AudioResource(String name, String label) {
        super(name, label);
    }

    @Override
    protected Cache getCache() {
        // Looked up through the application runtime on each call rather than kept on the instance.
        return RalleRia.getRuntime().getInstrumentation().getCacheManager().getAudioCache();
    }

    @Override
    public String getMimeType() {
        return "audio/*";
    }

    @Override
    public ResourceType getType() {
        return ResourceType.TYPE_AUDIO;
    }
}
