package com.mm.android.mobilecommon.task;

import rx.Subscription;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs HandlerTasks on its own worker threads. shutdown() cancels the tasks not yet finished, so
 * their handlers hear nothing more, and refuses new ones. Rx subscriptions handed over with
 * addSubscription are unsubscribed at shutdown too.
 */
public class TaskExecutor implements TaskDispatcher {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Set<HandlerTask> pending = new HashSet<>();
    private final Set<Subscription> subscriptions = new HashSet<>();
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

    /** Keeps the subscription until shutdown; after shutdown it is unsubscribed at once. */
    public void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        synchronized (subscriptions) {
            if (!shutdown) {
                subscriptions.add(subscription);
                return;
            }
        }
        subscription.unsubscribe();
    }

    @Override
    public void shutdown() {
        synchronized (subscriptions) {
            shutdown = true;
            for (Subscription subscription : subscriptions) {
                subscription.unsubscribe();
            }
            subscriptions.clear();
        }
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
