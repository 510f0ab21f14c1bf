/*
 * A process-wide singleton around one single-thread executor, so runnables run in the order they
 * were submitted and never overlap.
 */
package com.hn.cc.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the requests, one at a time, on a background thread.
 */
class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ad-request");
        // A daemon thread does not keep the JVM alive when only queued requests remain.
        thread.setDaemon(true);
        return thread;
    });

    static TaskExecutor getInstance() {
        return instance;
    }

    void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
