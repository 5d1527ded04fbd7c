package com.mm.android.mobilecommon.task;

/**
 * Runs HandlerTasks off the calling thread.
 */
public interface TaskDispatcher {
    void submit(HandlerTask task);

    void shutdown();
}
