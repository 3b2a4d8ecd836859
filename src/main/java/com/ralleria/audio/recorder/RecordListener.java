/*
 * Callbacks for a recording's start, stop with its result, level updates and cancel.
 */
package com.ralleria.audio.recorder;

public interface RecordListener {
    void onStart();

    void onStop(int succeed, RecordInfo data);

    void onLevelUpdate(long duration, double db);

    void onCancel();
}
