/*
 * Each RLog call is checked for the Android log level it reaches, read back from Robolectric's
 * ShadowLog by matching the message text.
 */
package com.ralleria.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Runs in the app itself: RLog's cache reads the context RalleRia.onCreate sets. */
@RunWith(RobolectricTestRunner.class)
public class RLogTest {

    @Test
    public void warningsAndDebugMessagesKeepTheirLevels() {
        RLog.warn("Level", "a warning");
        RLog.debug("Level", "a debug line");
        assertEquals(Log.WARN, levelOf("a warning"));
        // RLog.debug is expected to log at INFO, not DEBUG.
        assertEquals(Log.INFO, levelOf("a debug line"));
    }

    /**
     * Returns the level of the first captured entry whose message matches exactly, and fails if
     * there is none.
     */
    private static int levelOf(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals(message)) {
                return item.type;
            }
        }
        throw new AssertionError("not logged: " + message);
    }
}
