/*
 * Hands out one fixed-size executor, created on the first call; synchronization makes concurrent
 * first calls share the same instance.
 */
package com.cyvevel.zoulele.base.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for background work.
 */
public class ThreadPool {

    private static ExecutorService sExecutor;

    public static synchronized ExecutorService getExecutor() {
        if (sExecutor == null) {
            // At least two threads: one core gives 2, eight cores give 8.
            sExecutor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        }
        return sExecutor;
    }
}
