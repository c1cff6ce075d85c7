/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the worker pool that runs the SDK's requests and reports off the main thread. */
package com.alrizo.jysdk.singleton;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolSingleton {
    private static final ThreadPoolSingleton INSTANCE = new ThreadPoolSingleton();

    /**
     * Cached pool: idle threads are reused and a new thread starts whenever none is free, with no
     * cap, so tasks never queue.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPoolSingleton() {
    }

    public static ThreadPoolSingleton getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once; the task runs later on a pool thread.
     */
    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
