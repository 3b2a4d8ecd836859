/*
 * Forwards each ILog level to RLog with the same tag and message and an empty third argument.
 * Debug, error, info and warn use the matching tagged RLog call, while verbose goes through
 * RLog.verboseUncached.
 */
package com.ralleria.core;

import com.ralleria.log.RLog;
import com.weldera.rush.core.ILog;

public class AndroidLog implements ILog {
    @Override
    public void debug(String tag, String message) {
        RLog.debugTagged(tag, message, "");
    }

    @Override
    public void error(String tag, String message) {
        RLog.errorTagged(tag, message, "");
    }

    @Override
    public void info(String tag, String message) {
        RLog.infoTagged(tag, message, "");
    }

    @Override
    public void warn(String tag, String message) {
        RLog.warnTagged(tag, message, "");
    }

    @Override
    public void verbose(String tag, String message) {
        RLog.verboseUncached(tag, message, "");
    }
}
