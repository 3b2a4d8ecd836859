/*
 * Runs a dedicated thread with its own Looper and Handler to execute posted Runnables in order. A
 * latch released by run makes post, postDelayed and cancel block until that Handler exists, and
 * any exception they hit is logged instead of thrown.
 */
package com.ralleria.utils;

import android.os.Handler;
import android.os.Looper;

import com.ralleria.log.LogUtils;

import java.util.concurrent.CountDownLatch;

/**
 * Rush的内部调度
 */
public class DispatchQueue extends Thread {

  private volatile Handler handler = null;
  private CountDownLatch readyLatch = new CountDownLatch(1);

  /**
   * Starts the thread immediately, so the queue is usable as soon as the constructor returns.
   */
  public DispatchQueue(String threadName) {
    setName(threadName);
    start();
  }

  public void cancel(Runnable delete) {
    try {
      readyLatch.await();
      handler.removeCallbacks(delete);
    } catch (Exception e) {
      LogUtils.infoWithThrowable("DispatchQueue", getName(), e);
    }
  }

  public void post(Runnable delete) {
    postDelayed(delete, 0);
  }

  public void postDelayed(Runnable delete, long delay) {
    try {
      readyLatch.await();
      // A zero or negative delay is treated as an immediate post.
      if (delay <= 0) {
        handler.post(delete);
      } else {
        handler.postDelayed(delete, delay);
      }
    } catch (Exception e) {
      LogUtils.infoWithThrowable("DispatchQueue", getName(), e);
    }
  }

  @Override
  public void run() {
    // 为当前线程准备Looper，再创建绑定到它的Handler
    Looper.prepare();
    // The Handler must be created after Looper.prepare so it binds to this thread's Looper, and
    // the latch is released only once it is assigned.
    handler = new Handler();
    readyLatch.countDown();
    // loop()在当前线程中不断取出消息并分派给handler
    Looper.loop();
  }
}
