/*
 * Logging sink with one method per severity level, each taking a tag and a message.
 */
package com.weldera.rush.core;

public interface ILog {
    public void verbose(String tag, String msg);
    public void debug(String tag, String msg);
    public void info(String tag, String msg);
    public void warn(String tag, String msg);
    public void error(String tag, String msg);
}
