/*
 * Pairs a message with a playback volume and play count, both starting at zero.
 */
package com.ralleria.audio.player;

import com.weldera.rush.core.XRushMessage;

public class AudioInfo {
    public final XRushMessage message;
    public float volume = 0f;
    public int playCount = 0;

    public AudioInfo(XRushMessage audioMsg)
    {
        message = audioMsg;
    }
}
