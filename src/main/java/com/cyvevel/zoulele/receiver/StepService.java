/*
 * onCreate publishes the service on GlobalApp and restores the last sensor reading. It restores
 * today's count only when the saved day is today, then listens to the step counter if the device
 * has one. Each reading adds its difference from the previous one to today's count, saves day,
 * count and reading together, posts the update event and checks the 10-step and 100-step marks.
 * Those marks live only in memory, so each new instance starts them at 0.
 */
package com.cyvevel.zoulele.receiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.cyvevel.zoulele.base.event.step.ZouleleStepUpdate10DataEvent;
import com.cyvevel.zoulele.base.event.step.ZouleleStepUpdateDataEvent;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts today's steps from the step-counter sensor and tells the home page about them: every
 * change as ZouleleStepUpdateDataEvent, every 10 steps as ZouleleStepUpdate10DataEvent, and every
 * 100 steps a report to the server. While it runs it is reachable as
 * GlobalApp.getInstance().stepService.
 */
public class StepService extends Service implements SensorEventListener {

    private static final String PREF_STEP_DAY = "step_day";
    private static final String PREF_STEP_TODAY = "step_today";
    /**
     * The sensor's last reading: it counts from the device's boot, so today's steps grow by the
     * difference between two readings.
     */
    private static final String PREF_STEP_COUNTER = "step_counter";

    private SensorManager mSensorManager;
    private int mTodayStep;
    private int mLastCounter;
    private int mStepAt10;
    private int mStepAtReport;

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalApp.getInstance().stepService = this;
        // -1 means no reading has been saved yet; the first reading then only sets the base and
        // adds no steps.
        mLastCounter = PreferenceUtils.getInt(this, PREF_STEP_COUNTER, -1);
        if (today().equals(PreferenceUtils.getString(this, PREF_STEP_DAY, ""))) {
            mTodayStep = PreferenceUtils.getInt(this, PREF_STEP_TODAY, 0);
        }
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        // Clears the global only if no other instance has replaced it.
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

    @Override
    public void onSensorChanged(SensorEvent event) {
        int counter = (int) event.values[0];
        // Rollover is checked before the new steps are added, so steps between yesterday's last
        // reading and today's first count for today: readings 9000 then 9040 across midnight give
        // today 40.
        if (!today().equals(PreferenceUtils.getString(this, PREF_STEP_DAY, ""))) {
            mTodayStep = 0;
            mStepAt10 = 0;
            mStepAtReport = 0;
        }
        // A reading below the last one means the device has restarted and counts from 0 again.
        if (mLastCounter >= 0) {
            // Same-day example: 5000 then 5030 adds 30; after a restart, 5000 then 20 adds 20.
            mTodayStep += counter >= mLastCounter ? counter - mLastCounter : counter;
        }
        mLastCounter = counter;
        save();
        sendStepNotify();
        // Marks move to the actual count, not to multiples of 10: counts 7 then 13 post at 13, and
        // the next post needs 23. After a restart with 350 restored, the first reading passes both
        // marks at once.
        if (mTodayStep - mStepAt10 >= 10) {
            mStepAt10 = mTodayStep;
            ZouleleStepUpdate10DataEvent event10 = new ZouleleStepUpdate10DataEvent();
            event10.totalStepCount = mTodayStep;
            EventBus.getDefault().post(event10);
        }
        if (mTodayStep - mStepAtReport >= 100) {
            mStepAtReport = mTodayStep;
            GlobalApp.getInstance().reportToServer();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Replaces today's count with a hand-typed value (the home page's debug row).
     */
    public void setMockStesp(int steps) {
        // Posts no event and leaves the marks as they are, so a value below a mark posts nothing
        // until the count climbs past it again.
        mTodayStep = steps;
        save();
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

    private void save() {
        PreferenceUtils.setString(this, PREF_STEP_DAY, today());
        PreferenceUtils.setInt(this, PREF_STEP_TODAY, mTodayStep);
        PreferenceUtils.setInt(this, PREF_STEP_COUNTER, mLastCounter);
    }

    private static String today() {
        // Day key in the device's default time zone, compared as text with the stored step_day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
