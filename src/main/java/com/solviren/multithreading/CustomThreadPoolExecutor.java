package com.solviren.multithreading;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CustomThreadPoolExecutor extends ThreadPoolExecutor {


    /**
     * Static and shared by every instance of this executor, keyed by worker thread; all access
     * goes through a lock on this map.
     */
    private static final HashMap<Thread, Data> threadData = new HashMap<Thread, Data>();
    private static final RejectedExecutionHandler defaultHandler = new ThreadPoolExecutor.AbortPolicy();



    /**
     * By default, core threads do not pre-start
     * @param corePoolSize
     * @param maximumPoolSize
     * @param keepAliveTime
     * @param unit
     * @param workQueue
     * @param handler the handler to use when execution is blocked
     *                because the thread bounds and queue capacities are reached
     */
    public CustomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler){
        // Core threads are allowed to time out, so an idle pool can shrink to zero threads after
        // keepAliveTime.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        allowCoreThreadTimeOut(true);
    }

    public CustomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue){
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, defaultHandler);
    }

    @Override
    public void execute(Runnable command) {
        super.execute(command);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        //set a start time
        synchronized (CustomThreadPoolExecutor.threadData) {
            // Records the thread's priority before the task runs so afterExecute can restore it if
            // the task changed it.
            CustomThreadPoolExecutor.threadData.put(t, new Data(SystemClock.uptimeMillis(), t.getPriority()));
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // afterExecute runs on the worker thread itself, so the current thread is the same key
        // beforeExecute used.
        final Thread curThread = Thread.currentThread();
        Data data;
        synchronized (CustomThreadPoolExecutor.threadData) {
            // Removed rather than read so the map does not keep an entry per thread after its task
            // finishes.
            data = CustomThreadPoolExecutor.threadData.remove(curThread);
        }
        if (data != null){
            // restore the priority the thread had before the task ran
            if (curThread.getPriority() != data.pri){
                curThread.setPriority(data.pri);
            }
        } else {
            Log.e(getClass().getSimpleName(), "afterExecute: no data for " );
        }

        super.afterExecute(r, t);
    }

    // start time and original priority of a running task's thread
    private static class Data {
        /**
         * Stored but not read by any code in this class.
         */
        private final long start;
        private final int pri;

        private Data(long start, int pri) {
            this.start = start;
            this.pri = pri;
        }
    }
}
