/*
 * Holds the one shared executor: twenty threads as both core and maximum size over an unbounded
 * queue, so extra tasks wait in the queue instead of adding threads. Idle threads, core ones
 * included, exit after sixty seconds, and a task rejected after shutdown is dropped after a log
 * line.
 */
package com.solviren.multithreading;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    private static final int THREAD_POOL_SIZE = 20;
    private static final long THREAD_KEEPALIVE = 60;  // seconds
    public static final ThreadPoolExecutor pool = new CustomThreadPoolExecutor(
            THREAD_POOL_SIZE, THREAD_POOL_SIZE, THREAD_KEEPALIVE, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    // rejected tasks are only logged
                    Log.e(ThreadPool.class.getSimpleName(), "rejectedExecution: shouldn't happen:");
                }
            }
    );
}
