/*
 * Keeps a time base that advances with the monotonic elapsed-realtime clock, so getServerTime
 * moves forward at real-time pace and is unaffected by later changes to the device wall clock.
 */
package com.ralleria.utils;

import android.os.SystemClock;

public class Clock {

  private static long wallTimeBase = System.currentTimeMillis();
  private static long elapsedTimeBase = SystemClock.elapsedRealtime();

  public static synchronized void setServerTime(long serverTime) {
    wallTimeBase = System.currentTimeMillis() + serverTime;
    elapsedTimeBase = SystemClock.elapsedRealtime();
  }

  public static synchronized long getServerTime() {
    return wallTimeBase + (SystemClock.elapsedRealtime() - elapsedTimeBase);
  }
}
