/*
 * Wraps a Runnable, timing it with wall-clock milliseconds and logging the start and the elapsed
 * time under the wrapped class's simple name.
 */
package com.cyvevel.zoulele.base.launch;

import android.util.Log;

public class RecordRunnable implements Runnable {
    private Runnable runnable;

    public RecordRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // Any Throwable is caught and printed, including the NullPointerException from a null
        // wrapped runnable, so a failing task never reaches the handler or the caller.
        try {
            //统计启动耗时
            Log.e(runnable.getClass().getSimpleName(),"launch_monitor start ");
            long startTime = System.currentTimeMillis();
            runnable.run();
            long endTime = System.currentTimeMillis();
            long totalTime = endTime - startTime;
            addEvent(runnable.getClass().getSimpleName(), totalTime);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void addEvent(String className, long totalTime) {
        Log.e(runnable.getClass().getSimpleName(),"launch_monitor runTime :" + totalTime);
        //todo 事件监控
    }
}
