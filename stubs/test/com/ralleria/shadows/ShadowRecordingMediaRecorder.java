/*
 * Stand-in (a Robolectric shadow) for the device's audio recorder, the native side of
 * android.media.MediaRecorder. Robolectric's own shadow keeps the recorder's settings and states
 * but writes no file, so a voice message would have nothing to upload. This one, as a device does,
 * leaves the recording in the output file the app set when the recording stops: here the
 * microphone hears silence, one zero byte for each millisecond recorded. Active where a test's
 * @Config (or robolectric.properties) names it.
 */
package com.ralleria.shadows;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(MediaRecorder.class)
public class ShadowRecordingMediaRecorder extends ShadowMediaRecorder {

    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try {
            Files.write(Paths.get(getOutputPath()), new byte[(int) (System.currentTimeMillis() - startedAt)]);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
