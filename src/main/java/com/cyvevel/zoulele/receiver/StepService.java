package com.cyvevel.zoulele.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.cyvevel.zoulele.base.event.step.ZouleleStepUpdateDataEvent;
import com.cyvevel.zoulele.util.GlobalApp;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds today's step count and tells the home page about it. While it runs it is reachable as
 * GlobalApp.getInstance().stepService.
 */
public class StepService extends Service {

    private int mTodayStep;

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalApp.getInstance().stepService = this;
    }

    @Override
    public void onDestroy() {
        if (GlobalApp.getInstance().stepService == this) {
            GlobalApp.getInstance().stepService = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Replaces today's count with a hand-typed value (the home page's debug row).
     */
    public void setMockStesp(int steps) {
        mTodayStep = steps;
    }

    public int getTodayStep() {
        return mTodayStep;
    }

    public void sendStepNotify() {
        ZouleleStepUpdateDataEvent event = new ZouleleStepUpdateDataEvent();
        event.totalStepCount = mTodayStep;
        event.stepUpdateCount = 0;
        EventBus.getDefault().post(event);
    }
}
