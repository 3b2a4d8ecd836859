/*
 * Declares the playback operations an audio API must offer, each acting on one XRushMessage except
 * stopAll.
 */
package com.ralleria.api.audio;

import com.weldera.rush.core.XRushMessage;

public abstract class AudioPlayApi {
    public abstract void play(XRushMessage message);

    public abstract void stop(XRushMessage message);

    public abstract void seek(XRushMessage message, float progress, boolean ended);

    public abstract void stopAll();
}
