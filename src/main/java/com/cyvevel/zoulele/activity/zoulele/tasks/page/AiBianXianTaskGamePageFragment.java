/*
 * Loads a paged list of game tasks from a remote API and shows it in a pull-to-refresh list, using
 * an empty view for the loading and error states. reload first asks getToken for an access token,
 * and its reply starts queryList for page 1; load-more asks for the page after the last one
 * received. Both requests run on OkHttp worker threads and post to the activity's UI thread to
 * update views and the items list. goDetail appends the token to detail links, and a login event
 * clears the token so the next load fetches a new one.
 */
package com.cyvevel.zoulele.activity.zoulele.tasks.page;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.collections4.MapUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class AiBianXianTaskGamePageFragment extends Fragment {
  @BindView(R.id.refreshLayout)
  RefreshLayout refreshLayout;

  @BindView(R.id.my_recycler_view)
  RecyclerView mRecyclerView;

  @BindView(R.id.empty_view)
  EmptyView emptyView;

  @BindView(R.id.iv_progress)
  ImageView iv_progress;

  private LinearLayoutManager mLayoutManager;
  private AiBianXianTaskGamePageAdapter mAdapter;

  public static final String TAG = "AiBianXianTaskPageFragment";
  /**
   * Each endpoint takes its base from the system property zoulele.ibx_api_url when that is set,
   * otherwise from the fixed host; the property is read once, when the class loads.
   */
  public static final String TOKEN_URL = System.getProperty("zoulele.ibx_api_url", "https://api.aibianxian.net") + "/igame/api/v1.0/cplApi/access";
  private static final String LIST_URL = System.getProperty("zoulele.ibx_api_url", "https://api.aibianxian.net") + "/igame/api/v1.0/cplApi/listGameByTargetId";
  private static final String ROB_TASK_URL = System.getProperty("zoulele.ibx_api_url", "https://api.aibianxian.net") + "/igame/h5/v1.51/cpa/robTask";
  private static final String GIVE_UP_TASK_URL = System.getProperty("zoulele.ibx_api_url", "https://api.aibianxian.net") + "/igame/h5/v1.51/cpa/giveUpTask";
  private static final String DETAIL_URL = "https://api.aibianxian.net/igameh5/#/cpadetail?taskId=%s&taskType=%s&token=%s&nextClose=1";

  /**
   * Empty until a token reply is parsed; while token or content is empty, reload fetches a token
   * before asking for the list.
   */
  private String token = "";
  private String content = "";

  /**
   * Recorded even when a reply had no rows, so after an empty page 3 the next load-more asks for
   * page 4.
   */
  private int page;

  /**
   * Kept up to date by onHiddenChanged; onResume does not reload while it is true.
   */
  public boolean isFragmentHidden;

  /**
   * Cleared once a reply with at least one row arrives; until then HomeRefreshEvent is ignored and
   * onResume has to start the first load.
   */
  private boolean isFistLoad = true;//是否首次进入此界面

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created before any view or network callback exists, so later code finds a list; the
    // callbacks only clear it or add to it.
    items = new ArrayList<>();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    isFragmentHidden = hidden;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_ai_bian_xian_task_game_page, container, false);
    ButterKnife.bind(this, view);
    // use this setting to improve performance if you know that changes
    // in content do not change the layout size of the RecyclerView
    mRecyclerView.setHasFixedSize(true);

    Activity context = PeaApp.getCurrentActivity();

    // use a linear layout manager
    mLayoutManager = new LinearLayoutManager(context);
    mRecyclerView.setLayoutManager(mLayoutManager);

    // specify an adapter
    mAdapter = new AiBianXianTaskGamePageAdapter(
        this);
    mRecyclerView.setAdapter(mAdapter);

    // A pull restarts at page 1, through the token request when needed, so the rows are replaced
    // instead of appended to.
    refreshLayout.setOnRefreshListener(refreshLayout -> {
      reload();
    });
    refreshLayout.setOnLoadmoreListener(refreshLayout -> {
      // Load-more asks for the page after the last one that loaded. queryList records that page
      // number once its rows are read.
      queryList(page + 1);
    });
    refreshLayout.setRefreshHeader(new WaterDropHeader(context));
    refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
    // Tapping the error view retries the whole load, token request included when needed.
    emptyView.error().setOnClickListener(v -> {
      reload();
    });

    // Tapping the progress image does not use this list: it starts the IBX SDK from the current
    // activity, set up with the same user ID, device identifier and config keys as the requests
    // below.
    iv_progress.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          String imei = DeviceHelper.getIMEI(GlobalApp.getApp());
          String oaid = DeviceHelper.getOAID(GlobalApp.getApp());
          // The IMEI is preferred; the OAID is used only when the IMEI is empty.
          String deviceInfo = oaid;
          if (!TextUtils.isEmpty(imei)) {
            deviceInfo = imei;
          }
          int zreoUserId = ZouleleUser.getsUserId();
          String appKeyBase64 = ConfigManager.getInstance().configStringForKey("task_app_s1");

          // Both config values are stored Base64-encoded, and each is decoded and every "ZLL"
          // removed before use; any exception along the way is swallowed and the SDK is not
          // started.
          String appKey2 = new String(Base64.decode(appKeyBase64.getBytes("UTF-8"), Base64.DEFAULT)).replace("ZLL", "");
          String owner_id = ConfigManager.getInstance().configStringForKey("task_app_s2");
          owner_id = new String(Base64.decode(owner_id.getBytes("UTF-8"), Base64.DEFAULT)).replace("ZLL", "");
          IBXSdk.getInstance().init(PeaApp.getApp(),appKey2, String.valueOf(zreoUserId),deviceInfo,owner_id,"");
          IBXSdk.getInstance().setHighCostState(false);
          Activity context = PeaApp.getCurrentActivity();
          IBXSdk.getInstance().start(context);
        } catch (Exception ignored) { }
      }
    });

    return view;
  }

  private void reload() {
    // The loading state appears only when nothing is listed yet, so a refresh over existing rows
    // keeps them on screen.
    if (items == null || items.size() == 0) {
      emptyView.showLoading();
    }
    if (TextUtils.isEmpty(token) || TextUtils.isEmpty(content)) {
      getToken();
    } else {
      queryList(1);
    }
  }

  private void getToken() {
    OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)//设置连接超时时间
        .readTimeout(5, TimeUnit.SECONDS)//设置读取超时时间
        .writeTimeout(5, TimeUnit.SECONDS)//设置写的超时时间
        .build();

    String imei = DeviceHelper.getIMEI(GlobalApp.getApp());
    String oaid = DeviceHelper.getOAID(GlobalApp.getApp());
    String deviceInfo = oaid;
    if (!TextUtils.isEmpty(imei)) {
      deviceInfo = imei;
    }
    int zreoUserId = ZouleleUser.getsUserId();
    String appKeyBase64 = ConfigManager.getInstance().configStringForKey("task_app_s1");
    String appKey = "";

    try {
      // If decoding fails, the key stays empty and the request is still sent with it.
      appKey = new String(Base64.decode(appKeyBase64.getBytes("UTF-8"), Base64.DEFAULT));
      appKey = appKey.replace("ZLL", "");
    } catch (Exception ex) {

    }

    FormBody formBody = new FormBody.Builder()
        .add("app_key", appKey)
        .add("device", "android")
        .add("device_info", deviceInfo)
        .add("target_id", String.valueOf(zreoUserId))
        .build();
    Request request = new Request.Builder()
        .post(formBody)
        .url(TOKEN_URL)
        .build();
    // enqueue runs both callbacks on an OkHttp worker thread, not on the UI thread.
    client.newCall(request).enqueue(new okhttp3.Callback() {
      @SuppressLint("LongLogTag")
      @Override
      public void onFailure(Call call, IOException e) {
        Log.d(TAG, " failed ");
        showEmptyError();
      }

      @SuppressLint("LongLogTag")
      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body and can be called only once per response.
        String strResponse = response.body().string();
        // the response carries the access token, so its body is not logged
        Log.d(TAG, " onResponse ");
        try {
          JSONObject jsonObject = new JSONObject(strResponse);
          // The token is read from data.token; a reply that is not JSON or lacks that field ends
          // in the error state, and no list request follows.
          jsonObject = jsonObject.getJSONObject("data");
          token = jsonObject.getString("token");
          // Goes straight on to the first page, so a successful token request always leads to page
          // 1.
          queryList(1);
        } catch (Exception ex) {
          ex.printStackTrace();
          showEmptyError();
        }
      }
    });
  }

  /**
   * Fetches one page of 20 tasks for the current user and turns each record into a string map for
   * the adapter. On the UI thread it then replaces the list for page 1 or appends to it for later
   * pages.
   */
  private void queryList(int page) {
    OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)//设置连接超时时间
        .readTimeout(5, TimeUnit.SECONDS)//设置读取超时时间
        .writeTimeout(5, TimeUnit.SECONDS)//设置写的超时时间
        .build();


    int zreoUserId = ZouleleUser.getsUserId();
    String appKeyBase64 = ConfigManager.getInstance().configStringForKey("task_app_s1");
    String appKey = "";

    try {
      appKey = new String(Base64.decode(appKeyBase64.getBytes("UTF-8"), Base64.DEFAULT));
      appKey = appKey.replace("ZLL", "");
    } catch (Exception ex) {

    }
    HttpUrl.Builder urlBuilder = HttpUrl.parse(LIST_URL).
        newBuilder();
    urlBuilder.addQueryParameter("pageNum", String.valueOf(page));
    // A reply with fewer than 20 rows does not end paging by itself; only an empty page leads to
    // the no-more-data call below.
    urlBuilder.addQueryParameter("pageSize", "20");
    urlBuilder.addQueryParameter("appKey", appKey);
    urlBuilder.addQueryParameter("type", "");
    urlBuilder.addQueryParameter("targetId", String.valueOf(zreoUserId));
    String url = urlBuilder.build().toString();
    Request request = new Request.Builder()
        .url(url)
        .get()
        .build();
    client.newCall(request).enqueue(new okhttp3.Callback() {
      @SuppressLint("LongLogTag")
      @Override
      public void onFailure(Call call, IOException e) {
        Log.d(TAG, " failed ");
        showEmptyError();
      }

      @SuppressLint("LongLogTag")
      @Override
      public void onResponse(Call call, Response response) throws IOException {
        String strResponse = response.body().string();
        Log.d(TAG, " onResponse " + strResponse);
        try {
          Activity context = PeaApp.getCurrentActivity();
          // Any reply swaps the loading or error view for the content and stops the pull spinner,
          // before its JSON is checked.
          context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              emptyView.showContent();
              refreshLayout.finishRefresh();
            }
          });
          JSONObject jsonObject = new JSONObject(strResponse);
          jsonObject = jsonObject.getJSONObject("data");
          JSONArray jsonArray = jsonObject.getJSONArray("records");
          List<Map<String, String>> list = new ArrayList<Map<String, String>>(jsonArray.length());

          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject app = (JSONObject) jsonArray.get(i);
            String appName = app.optString("name", "");
            String gameDetailUrl = app.optString("gameDetailUrl", "");

            String iconLink = app.optString("iconLink", "");
            String desc = app.optString("recommend", "");

            // These keys must match the ones the adapter and goDetail read: appIcon, appName,
            // recommend, price and gameDetailUrl.
            Map<String, String> map = new HashMap<>(3);
            map.put("appIcon", iconLink);
            map.put("appName", appName);
            map.put("recommend", desc);
            map.put("gameDetailUrl", gameDetailUrl);

            // A missing or non-numeric allPrice counts as 0.
            int allPrice = app.optInt("allPrice", 0);

            // Above 10000 the price is shown in units of 10000 with at most two decimals: 25000
            // gives 2.50, stripped to "2.5万", and 123456 gives "12.35万". 10000 itself is not above
            // the limit and stays "10000".
            if (allPrice>10000){
              map.put("price", new BigDecimal(allPrice).divide(new BigDecimal(10000)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()+"万");
            } else {
              map.put("price",String.valueOf(allPrice));
            }

            list.add(map);
          }
          context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // The parameter shadows the field, so the qualified name is needed to store it.
              AiBianXianTaskGamePageFragment.this.page = page;
              if (list != null && list.size() > 0) {
                isFistLoad = false;
                // Only page 1 clears the list, and only when rows arrived, so an empty page 1
                // leaves the old rows in place.
                if (page == 1) {
                  items.clear();
                }
                items.addAll(list);
                mAdapter.setItems(items);
                mAdapter.notifyDataSetChanged();
              }
              // An empty page ends load-more with the no-more-data call; a page with rows ends it
              // normally.
              if (list == null || list.size() == 0) {
                refreshLayout.finishLoadmoreWithNoMoreData();
              } else {
                refreshLayout.finishLoadmore();
              }
            }
          });
        } catch (Exception ex) {
          ex.printStackTrace();
          refreshLayout.finishLoadmore();
        }
      }
    });
  }

  /**
   * Called from both request failures and from a token reply that cannot be parsed. It stops the
   * header and footer spinners and shows the error view only when no rows are listed, so a failed
   * refresh leaves existing rows on screen.
   */
  private void showEmptyError() {
    try {
      Activity context = PeaApp.getCurrentActivity();
      // Posted to the UI thread because its callers run on OkHttp worker threads.
      context.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          refreshLayout.finishRefresh();
          refreshLayout.finishLoadmore();
          if (items == null || items.size() == 0) {
            emptyView.showError();
          }
        }
      });
    } catch (Exception ex) {

    }
  }

  /**
   * The adapter holds this same list object through setItems, so changing it and then calling
   * notifyDataSetChanged updates the rows.
   */
  private List<Map<String, String>> items;

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(HomeRefreshEvent evt) {
    // Type 2 is the only HomeRefreshEvent handled; it reloads only if a page with rows has loaded
    // before and the list is empty now.
    if (evt.getType() == 2 && !isFistLoad) {
      if (items != null && items.size() > 0) return;
      reload();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // A visible fragment with no rows reloads on every resume; once rows exist, resuming leaves
    // them as they are.
    if (!isFragmentHidden) {
      if (items != null && items.size() > 0) return;
      reload();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(UserDidLoginEvent evt) {
    // Clearing the token makes reload go through getToken, so the new user's token is fetched
    // before the list.
    token = "";
    content = "";
    reload();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the registration in onActivityCreated, so the subscribe handlers stop once the
    // bound views are gone.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }


  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The check prevents a second registration when the view is created again for the same
    // fragment.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * Called by the adapter when a row is tapped, after its login check. It opens the record's
   * gameDetailUrl with "?token=" and the current token appended in the H5 activity; an empty
   * stored URL gives only the query part. The start is posted to the UI thread, so it can be
   * called from any thread.
   */
  public void goDetail(Map<String, String> item) {

    Activity context = PeaApp.getCurrentActivity();
    String gameDetailUrl = MapUtils.getString(item, "gameDetailUrl", "");

    String finalGameDetailUrl = gameDetailUrl + "?token=" + token;
    context.runOnUiThread(new Runnable() {
      @SuppressLint("LongLogTag")
      @Override
      public void run() {
        Activity context = PeaApp.getCurrentActivity();
        AiBianxianH5FragmentActivity.start(context, finalGameDetailUrl);
      }
    });
  }
}
