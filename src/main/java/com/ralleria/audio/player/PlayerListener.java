/*
 * Callbacks for a message's playback: state changes, progress with a play count, and position
 * changes.
 */
package com.ralleria.audio.player;

import com.weldera.rush.core.XRushMessage;

public interface PlayerListener {
    void onStateChanged(XRushMessage message, int state);

    void onProgress(XRushMessage message, float progress, int playCount);

    void onPositionChanged(XRushMessage message,long position);
}
