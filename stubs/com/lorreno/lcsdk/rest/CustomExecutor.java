/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): rest.CustomExecutor, the thread pool the
 * stream address lookups run on.
 */
package com.lorreno.lcsdk.rest;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CustomExecutor {
    private static final CustomExecutor INSTANCE = new CustomExecutor();

    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "LCSDK-rest");
        t.setDaemon(true);
        return t;
    });

    public static CustomExecutor getInstance() {
        return INSTANCE;
    }

    public <T> Future<T> sumbit(Callable<T> task) {
        return pool.submit(task);
    }
}
