/*
 * Makes threads named prefix-N, with N counting up from 0, and each thread sets the given Android
 * thread priority on itself before running its task.
 */
package com.aldazo.vadiutor.utils.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {

  private final int mPriority;
  private final AtomicInteger mNumber = new AtomicInteger();
  private final String mName;

  public PriorityThreadFactory(String name, int priority) {
    mName = name;
    mPriority = priority;
  }

  public Thread newThread(Runnable r) {
    return new Thread(r, mName + '-' + mNumber.getAndIncrement()) {
      @Override
      public void run() {
        // Runs on the new thread, so the priority applies to it and not to the caller of
        // newThread.
        android.os.Process.setThreadPriority(mPriority);
        super.run();
      }
    };
  }
}
