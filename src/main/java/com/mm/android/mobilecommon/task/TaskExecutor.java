package com.mm.android.mobilecommon.task;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs HandlerTasks on its own worker threads. shutdown() cancels the tasks not yet finished, so
 * their handlers hear nothing more, and refuses new ones.
 */
public class TaskExecutor implements TaskDispatcher {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Set<HandlerTask> pending = new HashSet<>();
    private volatile boolean shutdown;

    @Override
    public void submit(final HandlerTask task) {
        if (task == null || shutdown) {
            return;
        }
        synchronized (pending) {
            pending.add(task);
        }
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        synchronized (pending) {
                            pending.remove(task);
                        }
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            task.cancel();
            synchronized (pending) {
                pending.remove(task);
            }
        }
    }

    @Override
    public void shutdown() {
        shutdown = true;
        synchronized (pending) {
            for (HandlerTask task : pending) {
                task.cancel();
            }
            pending.clear();
        }
        executor.shutdownNow();
    }

    public boolean isShutdown() {
        return shutdown;
    }
}
