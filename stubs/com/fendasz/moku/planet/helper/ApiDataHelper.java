// Stands in for the Moku task wall SDK's ApiDataHelper (com.fendasz.moku, vendor-hosted): no network; the
// task list is built from the MokuHelper.startSdk arguments and delivered on the main thread.
package com.fendasz.moku.planet.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fendasz.moku.planet.entity.ApiDataCallBack;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ApiDataHelper {

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_NOT_STARTED = -1;
    private static final int TASK_COUNT = 3;

    private static final ApiDataHelper sInstance = new ApiDataHelper();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ApiDataHelper getInstance() {
        return sInstance;
    }

    public void getTaskList(Context context, final ApiDataCallBack<List<ClientSampleTaskData>> callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MokuHelper.sAppId == null) {
                        callBack.error(CODE_NOT_STARTED, "sdk not started");
                        return;
                    }
                    callBack.success(CODE_SUCCESS, buildTasks());
                } catch (Exception e) {
                    Log.e("ApiDataHelper", "callback failed", e);
                }
            }
        });
    }

    /** Task ids come from the app id and user id, so each user of an app sees the same tasks. */
    private static List<ClientSampleTaskData> buildTasks() {
        int base = ((MokuHelper.sAppId + ":" + MokuHelper.sUserId).hashCode() & 0x7fff) * 10;
        List<ClientSampleTaskData> tasks = new ArrayList<>();
        for (int i = 1; i <= TASK_COUNT; i++) {
            tasks.add(new ClientSampleTaskData(base + i, "", "任务" + i, MokuHelper.sAppId,
                    BigDecimal.valueOf(i), "金币", 10 * (TASK_COUNT + 1 - i)));
        }
        return tasks;
    }
}
