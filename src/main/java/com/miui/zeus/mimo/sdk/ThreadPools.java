/*
 * Builds two shared executors once, in the static initializer: a bounded pool of raised-priority
 * worker threads and a single low-priority scheduled thread.
 */
package com.miui.zeus.mimo.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static final ExecutorService THREAD_POOL_EXECUTOR;
    public static final ScheduledExecutorService SCHEDULED_EXECUTOR;
    private static final ThreadFactory singleThreadFactory;
    private static final int LOW_PRIORITY = 1;
    private static final ThreadFactory workerThreadFactory;
    private static final int CORE_POOL_SIZE;
    private static final int BASE_POOL_SIZE;
    private static final int MAX_POOL_SIZE;
    private static final int HIGH_PRIORITY = 7;
    private static final int CPU_COUNT;

    private ThreadPools() {
    }

    static {
        // Shared counter that gives each worker thread a sequential suffix starting at 1.
        final AtomicInteger counter = new AtomicInteger(1);
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // At least 4 even on small devices; for example, 2 CPUs give core 5 and max 9, and 8 CPUs
        // give core 9 and max 17.
        BASE_POOL_SIZE = (CPU_COUNT < 4 ? 4 : CPU_COUNT);
        CORE_POOL_SIZE = BASE_POOL_SIZE + 1;
        MAX_POOL_SIZE = BASE_POOL_SIZE * 2 + 1;
        workerThreadFactory = new ThreadFactory() {

            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, mimo_1011.s.s.s.d(new byte[]{}, "") + counter.getAndIncrement());
                thread.setPriority(HIGH_PRIORITY);
                return thread;
            }
        };
        // Threads beyond the core size are created only when the 256-slot queue is full, and they
        // time out after one idle second. Once the queue is full and all max threads are busy, new
        // tasks are silently dropped.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                1,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(256),
                workerThreadFactory,
                new ThreadPoolExecutor.DiscardPolicy()
        );

        singleThreadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, mimo_1011.s.s.s.d(new byte[]{}, ""));
                thread.setPriority(LOW_PRIORITY);
                return thread;
            }
        };
        SCHEDULED_EXECUTOR = Executors.newSingleThreadScheduledExecutor(singleThreadFactory);
    }
}
