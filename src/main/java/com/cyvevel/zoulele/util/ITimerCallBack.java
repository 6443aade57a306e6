package com.cyvevel.zoulele.util;

/**
 * Receives a countdown's ticks (milliseconds left) and its end.
 */
public interface ITimerCallBack {
    void onTimerFinish();

    /**
     * With LoginManager, this is called about once a second, counting down from about 60000. The
     * first call comes right after start.
     */
    void onTimerTick(long millisUntilFinished);
}
