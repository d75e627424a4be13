package com.aldazo.vadiutor.utils.thread;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Builds the app's background thread pool (ThreadPoolUtil.post): one thread per core, at
 * background priority, idle threads ending after a minute.
 */
public class ThreadPollFactory {

    private static final ThreadPollFactory INSTANCE = new ThreadPollFactory();

    public static ThreadPollFactory getInstance() {
        return INSTANCE;
    }

    public ExecutorService buildAppStoreExecutor() {
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new PriorityThreadFactory("app-pool", Process.THREAD_PRIORITY_BACKGROUND));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
