/*
 * Lazily creates one shared fixed pool on the first submit, sized at twice the processor count.
 * Its threads drop to background priority before running queued work.
 */
package com.mm.android.mobilecommon.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ThreadPool {
    private static volatile ExecutorService executor;

    public static Future<?> submit(Runnable runnable) {
        // Double-checked locking on the volatile field: with 4 processors, the first caller builds
        // an 8-thread pool and later callers skip the lock.
        if (executor == null) {
            synchronized (ExecutorService.class) {
                if (executor == null) {
                    int i = Runtime.getRuntime().availableProcessors();
                    executor = Executors.newFixedThreadPool(i * 2, new PriorityThreadFactory());
                }
            }
        }
        return executor.submit(runnable);
    }

    static class PriorityRunnable implements Runnable {
        Runnable task;

        public PriorityRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Set inside the new thread, because setThreadPriority acts on the calling thread. The
            // wrapped runnable is the pool's worker loop, so the priority lasts for the thread's
            // life.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            task.run();
        }
    }

    static class PriorityThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable runnable) {

            return new Thread(new PriorityRunnable(runnable));
        }
    }
}
