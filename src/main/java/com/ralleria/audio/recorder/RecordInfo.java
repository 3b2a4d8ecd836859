/*
 * Plain holder for a recording's file name, path, timing and status.
 */
package com.ralleria.audio.recorder;

public class RecordInfo {
    public String fileName;
    public String filePath;
    public long startTime;
    public long endTime;
    public long durationMillis;
    public int status;
}
