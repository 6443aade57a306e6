// Stands in for the Getui GTC SDK's TaskExecutor (com.getui.gtc, vendor-hosted): runs tasks in order on
// one background thread.
package com.getui.gtc.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static final TaskExecutor sInstance = new TaskExecutor();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return sInstance;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
