/*
 * Shows a pull-to-refresh list of paid app tasks from a remote task service, and starts the IBXSdk
 * when the progress image is tapped. Loading is a three-step chain of asynchronous OkHttp calls:
 * getToken posts device and user identifiers and stores `token`, queryLuaCInfo uses that token to
 * fetch `content`, and queryList posts device details built by getBase to fetch page 1 of tasks
 * into `items`. reload skips to queryList once both `token` and `content` are set, and a login
 * event clears them to force the full chain. Tapping a task runs robTask, which opens the detail
 * web page or, when another task is already underway, offers to give that one up and retry.
 * Network callbacks run off the main thread and touch views only through runOnUiThread on the
 * current activity.
 */
package com.cyvevel.zoulele.activity.zoulele.tasks.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aiyingli.ibxmodule.IBXSdk;
import com.ayl.deviceinfo.BaseInfo;
import com.ayl.deviceinfo.BatteryInfo;
import com.ayl.deviceinfo.NetInfo;
import com.ayl.deviceinfo.util.AllInfo;
import com.ayl.deviceinfo.util.NetWorkSpeedUtils;
import com.santalu.emptyview.EmptyView;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.activity.zoulele.tasks.AiBianxianH5FragmentActivity;
import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.base.event.UserDidLoginEvent;
import com.cyvevel.zoulele.base.event.zoulele.HomeRefreshEvent;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.base.util.DeviceHelper;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.ToastHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.collections4.MapUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiBianXianTaskPageFragment extends Fragment   {
    public static final String TAG = AiBianXianTaskPageFragment.class.getSimpleName();
    /**
     * Set by onHiddenChanged and read by onResume, so a hidden fragment does not reload on resume.
     */
    public boolean isFragmentHidden;
    @BindView(R.id.refreshLayout)         RefreshLayout            refreshLayout;
    @BindView(R.id.my_recycler_view)      RecyclerView             mRecyclerView;
    @BindView(R.id.empty_view)            EmptyView                emptyView;
    @BindView(R.id.iv_progress)           ImageView                iv_progress;
    /**
     * Rows shown by the adapter, each a map of string fields. It is created in onCreate and
     * replaced only on the UI thread when a load returns at least one task. Whether it is empty
     * decides if reload shows the loading view and if showEmptyError shows the error view.
     */
    private List<Map<String, String>>        items;
    private AiBianXianTaskPageAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * The host comes from the system property zoulele.ibx_api_url, falling back to the built-in
     * host. Each endpoint below appends its own path to that host.
     */
    public static final String TOKEN_URL = System.getProperty("zoulele.ibx_api_url", "https://api.aibianxian.net") + "/igame/api/v1.0/cplApi/access";
    private static final String LUA_CINFO = System.getProperty("zoulele.ibx_api_url", "https://api.aibianxian.net") + "/igame/h5/v1.51/cpa/getLuaCInfo";
    private static final String LIST_URL = System.getProperty("zoulele.ibx_api_url", "https://api.aibianxian.net") + "/igame/h5/v1.51/cpa/getList";
    private static final String ROB_TASK_URL = System.getProperty("zoulele.ibx_api_url", "https://api.aibianxian.net") + "/igame/h5/v1.51/cpa/robTask";
    private static final String GIVE_UP_TASK_URL = System.getProperty("zoulele.ibx_api_url", "https://api.aibianxian.net") + "/igame/h5/v1.51/cpa/giveUpTask";
    /**
     * goDetail fills the three %s in this order: taskId, taskType, token. Unlike the other URLs,
     * this host is fixed and does not read the system property.
     */
    private static final String DETAIL_URL = "https://api.aibianxian.net/igameh5/#/cpadetail?taskId=%s&taskType=%s&token=%s&nextClose=1";
    /**
     * Empty until getToken's response arrives. It is then sent as the "token" header on every
     * later request and embedded in the detail URL. A login event clears it.
     */
    private String token = "";
    /**
     * Set from the getLuaCInfo response and passed as the client id to AllInfo in getBase. reload
     * goes straight to queryList only when both this and token are non-empty.
     */
    private String content = "";
    /**
     * Stays true until a list load brings at least one task, so HomeRefreshEvent is ignored until
     * then.
     */
    private boolean isFistLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreate runs before onCreateView and before any network callback
        // can read the list.
        items = new ArrayList<>();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isFragmentHidden = hidden;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ai_bian_xian_task_page, container, false);
        // Fills the four @BindView fields through the generated binding, so it must run before any
        // of those views is used below.
        ButterKnife.bind(this, view);
        mRecyclerView.setHasFixedSize(true);
        final Activity currentActivity = PeaApp.getCurrentActivity();
        mLayoutManager = new LinearLayoutManager(currentActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new AiBianXianTaskPageAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh and a tap on the empty view's error state both go through reload.
        // Load-more is off because queryList always asks for page 1.
        refreshLayout.setOnRefreshListener(refreshLayout -> reload());
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setRefreshHeader(new WaterDropHeader(currentActivity));
        refreshLayout.setRefreshFooter(new BallPulseFooter(currentActivity).setSpinnerStyle(SpinnerStyle.Scale));
        emptyView.error().setOnClickListener((v) -> reload());
        // This click path is separate from the list chain: it initialises and starts the IBXSdk
        // directly. Any exception ends the handler without feedback.
        iv_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The IMEI is preferred and the OAID is used only when the IMEI is empty.
                    // getToken applies the same rule.
                    String clientId = DeviceHelper.getIMEI(GlobalApp.getApp());
                    String OAID = DeviceHelper.getOAID(GlobalApp.getApp());
                    if (TextUtils.isEmpty(clientId)) {
                        clientId = OAID;
                    }
                    int target_id = ZouleleUser.getsUserId();
                    // Each config value is Base64-decoded with flag 0, turned into a string with
                    // the platform charset, and stripped of every "ZLL". key1 is the same value
                    // getToken sends as app_key.
                    String keyS = ConfigManager.getInstance().configStringForKey("task_app_s1");
                    byte[] decode1 = Base64.decode(keyS.getBytes("UTF-8"), 0);
                    String result = new String(decode1);
                    String key1 = result.replace("ZLL", "");

                    String keyS2 = ConfigManager.getInstance().configStringForKey("task_app_s2");
                    byte[] decode2 = Base64.decode(keyS2.getBytes("UTF-8"), 0);
                    String result2 = new String(decode2);
                    String key2 = result2.replace("ZLL", "");
                    // init receives the app, key1, the user id as a string, the client id, key2
                    // and an empty string. setHighCostState and start are called only after init.
                    IBXSdk.getInstance().init(PeaApp.getApp(), key1, String.valueOf(target_id), clientId, key2, "");
                    IBXSdk.getInstance().setHighCostState(true);
                    Activity activity = PeaApp.getCurrentActivity();
                    IBXSdk.getInstance().start(activity);
                } catch (Exception e) {
                }
            }
        });


        return view;
    }
    /**
     * Entry point for every refresh: onResume, pull-to-refresh, the error view, the home refresh
     * event and login.
     */
    private void reload() {

        // The full-screen loading view appears only when nothing is listed yet. With existing
        // rows, the refresh header is the only indicator.
        if(items == null || items.size() == 0){
            emptyView.showLoading();
        }
        if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(content)){
            queryList();
        }else{
            getToken();
        }
    }
    /**
     * 获取任务列表各种信息
     */
    private void queryLuaCInfo() {
        // Each request method builds its own OkHttpClient with 5-second connect, read and write
        // timeouts.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
        // A plain GET whose only credential is the token header, so this must follow a successful
        // getToken.
        final Request request = new Request.Builder().addHeader("token",token).url(LUA_CINFO).get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showEmptyError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Runs on an OkHttp thread. content is written here, and queryList is issued
                    // from this same thread.
                    String body = response.body().string();
                    JSONObject obj = new JSONObject(body);
                    // A code other than 200 shows the error state and ends the refresh.
                    if(obj.getInt("code") == 200){
                        JSONObject data = obj.getJSONObject("data");
                        // getString throws JSONException when data.content is missing. The catch
                        // below turns that into the error state.
                        content = data.getString("content");
                        queryList();
                    }else{
                        showEmptyError();
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    showEmptyError();
                }
            }
        });
    }

    /**
     * 获取 token
     */
    private void getToken() {
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();

            // The device id falls back from IMEI to OAID, matching the SDK click handler. It is
            // sent as device_info.
            String clientId = DeviceHelper.getIMEI(GlobalApp.getApp());
            String OAID = DeviceHelper.getOAID(GlobalApp.getApp());
            if (TextUtils.isEmpty(clientId)) {
                clientId = OAID;
            }
            int target_id = ZouleleUser.getsUserId();

            String keyS = ConfigManager.getInstance().configStringForKey("task_app_s1");

            // If decoding throws, the request is still sent, with app_key left empty.
            String keyS_result = "";
            try {
                byte[] decode_keyS = Base64.decode(keyS.getBytes("UTF-8"), 0);
                keyS_result = new String(decode_keyS);
                keyS_result = keyS_result.replace("ZLL", "");
            } catch (Exception e) {

            }

            // Form fields: app_key, a fixed "android" device value, the device id and the numeric
            // user id as text.
            FormBody formBody = new FormBody.Builder()
                    .add("app_key", keyS_result)
                    .add("device", "android")
                    .add("device_info", clientId)
                    .add("target_id", String.valueOf(target_id))
                    .build();
            client.newCall(new Request.Builder()
                    .post(formBody)
                    .url(TOKEN_URL)
                    .build()).enqueue(new Callback() {
                @Override
                @SuppressLint("LongLogTag")
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, " failed ");
                    showEmptyError();
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body().string();
                    Log.d(TAG, " onResponse ");
                    try {
                        JSONObject obj = new JSONObject(body);
                        // The response code is not checked here. A missing data or data.token
                        // makes getJSONObject/getString throw, which leads to the error state. On
                        // success the chain continues to queryLuaCInfo.
                        JSONObject data = obj.getJSONObject("data");
                        token = data.getString("token");
                        queryLuaCInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showEmptyError();
                    }
                }
            });
    }

    /**
     * Builds the "base" object sent with list, rob and give-up requests by merging the maps of
     * every device-info part into one flat JSON object. Any exception yields an empty object, so
     * callers always receive a value.
     */
    private JSONObject getBase() {
        try{
            Activity currentActivity = PeaApp.getCurrentActivity();
            // content is passed as the client id. Before queryLuaCInfo succeeds, content is still
            // its initial empty value.
            AllInfo.InfoBuilder builder = new AllInfo.InfoBuilder(currentActivity).addClientId(content);
            List<BaseInfo>      info    = builder.getAllInfo();
            for (BaseInfo baseInfo : info) {
                if (baseInfo instanceof NetInfo) {
                    // Adds downloadSpeed to the network part as getMaxSpeed divided by 1024. For
                    // example, 2048 becomes 2.0.
                    baseInfo.getMap().put("downloadSpeed", NetWorkSpeedUtils.getMaxSpeed() * 1.0f / 1024);
                }
            }
            // Battery details are appended to the local list, which is what feeds params below.
            // They are also added to the builder.
            BatteryInfo batteryInfo = new BatteryInfo();
            batteryInfo.buildParams();
            info.add(batteryInfo);
            builder.addInfo(batteryInfo);

            // putAll runs in list order, so when two parts share a key, the later part's value
            // wins.
            Map<String, Object> params         = new HashMap<>();
            for (BaseInfo baseInfo : info) {
                params.putAll(baseInfo.getMap());
            }

            return new JSONObject(params);
        }catch (Exception e){
            e.printStackTrace();
        }
        return new JSONObject();
    }
    /**
     * 获取任务列表
     */
    @SuppressLint("LongLogTag")
    private void queryList() {

        // Requests page 1 of the task list, up to 10 items.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();

        try {
            // Body shape: {"oaid": ..., "base": {device info}, "params": {"page": 1, "limit":
            // 10}}.
            final JSONObject root = new JSONObject();
            root.put("oaid", DeviceHelper.getOAID(GlobalApp.getApp()));
            root.put("base", getBase());
            JSONObject params = new JSONObject();
            params.put("page", 1);
            params.put("limit", 10);
            root.put("params", params);

            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");;
            RequestBody requestBody = RequestBody.create(JSON,root.toString());
            final Request request = new Request.Builder().url(LIST_URL).addHeader("token",token).post(requestBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @SuppressLint("LongLogTag")
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, e.getMessage());
                    showEmptyError();
                }

                @SuppressLint("LongLogTag")
                @Override
                public void onResponse(Call call, Response response) {
                    // Ends the refresh and switches to the content view before the body is parsed.
                    // Any response, including a non-200 code, therefore leaves the loading state.
                    Activity activity = PeaApp.getCurrentActivity();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            emptyView.showContent();
                            refreshLayout.finishRefresh();
                        }
                    });
                    try {
                        String body = response.body().string();
                        Log.e(TAG, "cpa list = " + body);
                        JSONObject obj = new JSONObject(body);
                        int code = obj.getInt("code");
                        if (code == 200) {
                            JSONArray data = obj.getJSONArray("data");
                            // Each task is flattened to strings. Numeric fields go through optInt,
                            // so a price of 150 becomes "150" and a missing price becomes "0".
                            // robTask later reads running, taskId, orderId and taskType from these
                            // maps.
                            final List<Map<String, String>> tmp = new ArrayList<>(data.length());
                            for (int k = 0; k < data.length(); ++k) {
                                JSONObject item = (JSONObject) data.get(k);
                                Map<String, String> map = new HashMap<>(3);
                                map.put("appIcon", item.optString("appIcon",""));
                                map.put("appName", item.optString("appName",""));
                                map.put("price", String.valueOf(item.optInt("price",0)));
                                map.put("orderId", item.optString("orderId",""));
                                map.put("appMarket", item.optString("appMarket",""));
                                map.put("tag", item.optString("tag",""));
                                map.put("remainNum", String.valueOf(item.optInt("remainNum",0)));
                                map.put("unit", item.optString("unit",""));
                                map.put("taskType", String.valueOf(item.optInt("taskType",0)));
                                map.put("isDeepTask", String.valueOf(item.optInt("isDeepTask",0)));
                                map.put("running", String.valueOf(item.optInt("running",0)));
                                map.put("taskId", item.optString("taskId",""));
                                tmp.add(map);
                            }

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty data array leaves the previous rows and isFistLoad
                                    // unchanged.
                                    if (tmp != null && tmp.size() > 0) {
                                        isFistLoad = false;
                                        items.clear();
                                        items.addAll(tmp);
                                        // The adapter is given the same list instance held in
                                        // items, then told to redraw everything.
                                        mAdapter.setItems(AiBianXianTaskPageFragment.this.items);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }else if(code == -1){
                            ToastHelper.showToast(obj.optString("message"));
                        }else{
                            ToastHelper.showToast(obj.optString("msg"));
                        }

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        showEmptyError();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            showEmptyError();
        }
    }

    /**
     * Common failure path: always ends the refresh, and shows the error view only when nothing is
     * listed. Any exception here, such as from the activity lookup, is swallowed.
     */
    private void showEmptyError(){
        try {
            Activity activity = PeaApp.getCurrentActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.finishRefresh();
                    if(items == null || items.size() == 0){
                        emptyView.showError();
                    }
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Reloads every time the fragment resumes while visible, reusing token and content when both
     * are already set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFragmentHidden) {
            reload();
        }
    }


    /**
     * Only type 2 refresh events reload, and only after a non-empty list has loaded once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeRefreshEvent event) {
        if(event.getType() == 2 && !isFistLoad){
            reload();
        }
    }
    /**
     * 用户登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserDidLoginEvent event) {
        // Clearing both values makes reload take the getToken path, so the new user's id is used
        // to obtain a fresh token.
        token = "";
        content = "";
        reload();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated. The isRegistered check avoids
        // unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 抢任务
     */
    public void robTask(Map<String,String> mapClicked){
        // A row with running 1 and a taskId is already in progress, so it opens the detail page
        // with no request. For example, running "1" with taskId "42" goes to goDetail, while
        // running "0" sends the rob request.
        int running = MapUtils.getIntValue(mapClicked, "running", 0);
        String taskId = MapUtils.getString(mapClicked, "taskId", "");
        if(running == 1 && !TextUtils.isEmpty(taskId)){
            goDetail(mapClicked);
            return;
        }
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
        try {
            JSONObject root = new JSONObject();
            root.put("oaid", DeviceHelper.getOAID(GlobalApp.getApp()));
            root.put("base", getBase());
            JSONObject params = new JSONObject();
            // orderId and taskType are taken from the clicked row. taskType is sent as a string,
            // as stored in the row map.
            params.put("orderId", MapUtils.getString(mapClicked, "orderId", ""));
            params.put("taskType", MapUtils.getString(mapClicked, "taskType", ""));
            root.put("params", params);

            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");;
            RequestBody requestBody = RequestBody.create(JSON,root.toString());
            final Request request = new Request.Builder().url(ROB_TASK_URL).addHeader("token",token).post(requestBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @SuppressLint("LongLogTag")
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String body = response.body().string();
                        Log.e(TAG, "rob task = " + body);
                        JSONObject obj = new JSONObject(body);
                        int code = obj.getInt("code");
                        // Code 200 means the task was taken, and the detail page opens with the
                        // ids the server returned.
                        if (code == 200) {
                            JSONObject data = obj.getJSONObject("data");
                            Map<String, String> map = new HashMap<>(3);
                            map.put("name", data.optString("appName"));
                            map.put("price", data.optString("price"));
                            map.put("taskId", data.optString("taskId"));
                            map.put("orderId", data.optString("orderId"));
                            map.put("taskType", data.optString("taskType"));
                            goDetail(map);
                        }else if(code == 102){
                            // 已有任务在做
                            String msg = obj.optString("msg");
                            // This map describes the task already underway, not the clicked one.
                            JSONObject data = obj.getJSONObject("data");

                            final Map<String, String> map = new HashMap<>(3);
                            map.put("icon", data.optString("appIcon"));
                            map.put("name", data.optString("appName"));
                            map.put("price", data.optString("price"));
                            map.put("taskId", data.optString("taskId"));
                            map.put("orderId", data.optString("orderId"));
                            map.put("taskType", data.optString("taskType"));
                            Activity activity = PeaApp.getCurrentActivity();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog is built on the UI thread against the current
                                    // context. Cancel keeps the existing task, and 放弃 gives it up.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(PeaApp.getCurrentContext());
                                    builder.setMessage(msg);
                                    builder.setTitle("温馨提示");
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // taskMap names the task to abandon, and mapClicked is
                                            // the task to retry once the abandon succeeds.
                                            giveUpTask(mapClicked, map);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            });
                        }else{
                            ToastHelper.showToast(obj.optString("msg",""));
                        }

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 放弃任务
     */
    public void giveUpTask(Map<String,String> mapClicked, Map<String, String> taskMap) {
        // Posts the abandoned task's taskId and taskType. A 200 reply re-runs robTask for the
        // originally clicked row, which can show the dialog again if the server still reports
        // another task underway. Other codes and failures leave no visible result.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
        try {
            JSONObject root = new JSONObject();
            root.put("oaid", DeviceHelper.getOAID(GlobalApp.getApp()));
            root.put("base", getBase());
            JSONObject params = new JSONObject();
            params.put("taskId", taskMap.get("taskId"));
            params.put("taskType", taskMap.get("taskType"));
            root.put("params", params);

            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(JSON,root.toString());
            final Request request = new Request.Builder().url(GIVE_UP_TASK_URL).addHeader("token",token).post(requestBody)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @SuppressLint("LongLogTag")
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String body = response.body().string();
                        Log.e(TAG, "give_up task = " + body);
                        JSONObject obj = new JSONObject(body);
                        int code = obj.getInt("code");
                        if (code == 200) {
                            robTask(mapClicked);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转 详情页面
     */
    private void goDetail(final Map<String,String> map) {
        // goDetail is called from OkHttp callbacks, so opening the activity is posted to the UI
        // thread. token is read when the runnable runs.
        Activity activity = PeaApp.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @SuppressLint("LongLogTag")
            @Override
            public void run() {
                // With taskId "42", taskType "1" and token "t", the URL ends in
                // cpadetail?taskId=42&taskType=1&token=t&nextClose=1.
                String url = String.format(DETAIL_URL, map.get("taskId"),map.get("taskType"),token);
                Log.e(TAG, "detail url taskId = " + map.get("taskId"));
                AiBianxianH5FragmentActivity.start(PeaApp.getCurrentActivity(), url);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check prevents a second registration when the activity is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

}
