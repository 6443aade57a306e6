/*
 * Runs the launch screen. It asks once for the phone-state permission, reports a first launch and
 * gates it behind a consent dialog, and loads remote config. It then asks the server which channel
 * should show the start ad, shows that ad through TTAdNative or SplashAD, and hands over to
 * SplashFragment. Control starts from onCreate or onAttachedToWindow and passes through
 * checkPermissionOrSwitchFragment, then checkFirstLoad or loadConfig, then handleResponse and
 * loadAppStartAd. mHasLoaded and the MSG_GO_MAIN message on mHandler settle the race between an ad
 * result arriving and the fallback timeout firing.
 */
package com.cyvevel.zoulele.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.notchtools.NotchTools;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.cyvevel.zoulele.HomeActivity;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.ad.AdEyeNetNetworkUploadUtils;
import com.cyvevel.zoulele.api.ad.AdEyeNetworkUploadUtils;
import com.cyvevel.zoulele.api.ad.enums.AdActionTypeEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeChannelEnum;
import com.cyvevel.zoulele.api.ad.enums.AdEyeTypeEnum;
import com.cyvevel.zoulele.api.data.AdResponse;
import com.cyvevel.zoulele.api.data.zoulele.ad.AdEyeResponse;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.base.dialog.FirstLoadDialog;
import com.cyvevel.zoulele.base.dialog.HBBaseDialog;
import com.cyvevel.zoulele.base.fragment.SplashFragment;
import com.cyvevel.zoulele.base.launch.AppLaunchManager;
import com.cyvevel.zoulele.util.AppUtils;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.MyFragmentManager;
import com.cyvevel.zoulele.util.PreferenceUtils;
import com.cyvevel.zoulele.util.ad.TTAdManagerHolder;
import com.cyvevel.zoulele.util.ad.WeakHandler;

import java.util.Map;
import java.util.UUID;

import permissions.dispatcher.PermissionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity implements WeakHandler.IHandler {

  /**
   * Set once the permission and first-load flow has started, so that onCreate and the task posted
   * from onAttachedToWindow start it only once between them.
   */
  private boolean hasSwitch = false;
  private final static int MSG_GO_MAIN = 1;
  public static final int TYPE_SPLASH = 0;
  /**
   * Fallback and ad-load timeout in milliseconds. It is static, so a positive ad_time_out from the
   * server replaces the 5000 default for the rest of the process.
   */
  private static int AD_TIME_OUT = 5000;
  private MyFragmentManager mFragmentManager;
  /**
   * Delivers the MSG_GO_MAIN fallback; clearing its messages cancels that fallback.
   */
  private final WeakHandler mHandler = new WeakHandler(this);
  /**
   * Set in onStop after a non-first launch, so the next onResume skips any ad and moves straight
   * to SplashFragment.
   */
  private boolean mForceGoMain;
  private TTAdNative mTTAdNative;
  /**
   * Set by ad callbacks; once it is true, the MSG_GO_MAIN timeout does nothing because the ad flow
   * already decides when to leave.
   */
  private boolean mHasLoaded;
  private LinearLayout mSplashContainer;
  /**
   * Position id from the server response for the SplashAD channel; fetchAd reads it.
   */
  private String net_position_id;
  private SplashAD splashAD;
  /**
   * A consent dialog whose show call threw, for example after state was saved; onResume retries
   * it.
   */
  private FirstLoadDialog mPendingFirstLoadDialog;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // If the activity is started again from the launcher while its task already exists, and not
    // from a push, it finishes at once so the existing task comes forward instead of the splash
    // flow restarting.
    if (!isTaskRoot()
      && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
      && !getIntent().getBooleanExtra("from_push", false)
      && getIntent().getAction() != null
      && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
      // super.onCreate must still run, or the framework throws, even though the activity finishes
      // right away.
      super.onCreate(savedInstanceState);
      finish();
      return;
    }
    super.onCreate(savedInstanceState);
    NotchTools.getFullScreenTools().fullScreenDontUseStatus(this);
    hideBottomUIMenu();
    setContentView(R.layout.activity_splash);
    mSplashContainer = findViewById(R.id.ll_main);
    mFragmentManager = new MyFragmentManager(this);
    AppLaunchManager.executeModule(2, null);
    hasSwitch = false;
    // Before API 23, or on the one device matched by isSamsungGalaxyS7, the flow starts here
    // instead of waiting for onAttachedToWindow.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isSamsungGalaxyS7()) {
      hasSwitch = true;
      checkPermissionOrSwitchFragment();
    }

    // When AppUtils.isHuawei() holds, HMSAgent connects and a push token is requested after the
    // connect callback; both result codes are only logged.
    if (AppUtils.isHuawei()) {
      HMSAgent.connect(this, new ConnectHandler() {
        @Override
        public void onConnect(int rst) {
          Log.d("HMS connect end:", String.valueOf(rst));
          getToken();
        }
      });
    }
  }

  private void getToken() {
    Log.d("hms", "get token: begin");
    HMSAgent.Push.getToken(rst -> Log.d("get token: end:", String.valueOf(rst)));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    switch (requestCode) {
      case 1:
        // Request code 1 is stored whether or not the permission was granted, so the next check
        // never asks again and goes on to checkFirstLoad.
        PreferenceUtils.setInt(this, "lastPermission", requestCode);
        checkPermissionOrSwitchFragment();
        break;
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (!hasSwitch) {
      // Posting defers the start until after the window is attached. The re-check returns early if
      // onCreate already started the flow, if the activity is finishing, or, on API 17+ where
      // isDestroyed exists, if it is destroyed.
      new Handler().post(() -> {
        if (hasSwitch || isFinishing()) {
          return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
          return;
        }
        hasSwitch = true;
        checkPermissionOrSwitchFragment();
      });
    }
  }

  private void checkPermissionOrSwitchFragment() {
    // Asks only when no earlier result was stored, runtime permissions apply and READ_PHONE_STATE
    // is not held; otherwise it goes straight to checkFirstLoad. The answer arrives in
    // onRequestPermissionsResult with code 1.
    if (PreferenceUtils.getInt(this, "lastPermission", 0) == 0
      && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
      && !PermissionUtils.hasSelfPermissions(this, Manifest.permission.READ_PHONE_STATE)
      ) {
      this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    } else {
      checkFirstLoad();
    }
  }


  public void startAppActivity() {
    // Copies the launch intent so its action, data and extras reach HomeActivity, then finishes so
    // the splash screen does not stay on the back stack.
    Intent mEntry = getIntent();
    Intent starter = new Intent(mEntry);
    starter.setClass(this, HomeActivity.class);
    startActivity(starter);
    finish();
  }

  /**
   * Only TYPE_SPLASH does anything. An exception from the fragment switch is swallowed, so a
   * failed switch leaves the current screen as it is.
   */
  public void switchFragment(int type, Bundle data) {
    switch (type) {
      case TYPE_SPLASH:
        try {
          mFragmentManager.switchFragment(SplashFragment.class.getName(), null);
        } catch (Exception e) {

        }
        break;
      default:
        break;
    }
  }

  /**
   * Check samsung galaxy s7
   *
   * @return if true, is samsung galaxy s7
   */
  private boolean isSamsungGalaxyS7() {
    return Build.VERSION.SDK_INT == Build.VERSION_CODES.N
      && "samsung".equals(Build.MANUFACTURER)
      && "SM-G9300".equals(Build.MODEL);
  }

  @Override
  public void onResume() {
    // Coming back after onStop on a non-first launch cancels the pending timeout and goes straight
    // to SplashFragment instead of resuming the ad.
    if (mForceGoMain) {
      mHandler.removeCallbacksAndMessages(null);
      switchFragment(TYPE_SPLASH, null);
    }
    super.onResume();
    // A consent dialog whose earlier show failed is retried on each resume; if show throws again,
    // the dialog is kept for the next resume.
    if (mPendingFirstLoadDialog != null) {
      FirstLoadDialog pending = mPendingFirstLoadDialog;
      mPendingFirstLoadDialog = null;
      try {
        pending.show(getSupportFragmentManager(), "first");
      } catch (Exception e) {
        mPendingFirstLoadDialog = pending;
      }
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // First launches do not set the flag, so they keep waiting for the consent dialog after a
    // stop.
    if (PreferenceUtils.getInt(this, "version_code", 0) > 0) {
      mForceGoMain = true;
    }
  }

  @Override
  public void handleMsg(Message msg) {
    switch (msg.what) {
      case MSG_GO_MAIN:
        // The timeout falls back only when no ad callback has set mHasLoaded, for example when
        // 5000 ms pass with no load result.
        if (!mHasLoaded) {
          switchFragment(TYPE_SPLASH, null);
        }
        break;
    }
  }

  private void checkFirstLoad() {
    // A stored version_code above zero marks a non-first launch, which skips the launch report and
    // the consent dialog.
    if (PreferenceUtils.getInt(this, "version_code", 0) > 0) {
      loadConfig();
    } else {
      // 首次启动，上报启动
      NetworkService networkService = GlobalApp.getInstance().getNetworkService();
      if (networkService != null) {
        // The launch report is fire-and-forget: both callbacks ignore the outcome, and the flow
        // does not wait for it. A retry through checkFirstLoad sends it again.
        networkService.marketLaunch()
          .enqueue(new Callback<AdResponse>() {
            @Override
            public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {

            }

            @Override
            public void onFailure(Call<AdResponse> call, Throwable t) {

            }
          });
      }

      ConfigManager.getInstance().realtimeConfig(new Callback<Map<String, Object>>() {
        @Override
        public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
          // The config response is kept in the listener and is only processed in handleResponse
          // once the user agrees; without agreement nothing further runs.
          FirstLoadDialog firstLoadDialog = FirstLoadDialog.getInstance();
          firstLoadDialog.setOnItemClickListener(new FirstLoadDialog.OnItemClickListener() {
            @Override
            public void onAgree() {
              handleResponse(response);
            }
          });
          try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
              firstLoadDialog.show(getSupportFragmentManager(), "first");
            }
          } catch (Exception e) {
            // Parked so that onResume can show the dialog later.
            mPendingFirstLoadDialog = firstLoadDialog;
          }
        }

        @Override
        public void onFailure(Call<Map<String, Object>> call, Throwable t) {
          try {
            // Shows a retry dialog on the current app context that cannot be cancelled; OK reruns
            // checkFirstLoad. If the dialog cannot be built or shown, the exception is swallowed
            // and the flow stops here.
            new HBBaseDialog.Builder(PeaApp.getCurrentContext())
              .setCancelable(false)
              .setTitle("网络异常，请稍后重试")
              .setPositiveButton("确定", (dialog, which) -> {
                dialog.dismiss();
                checkFirstLoad();
              })
              .create()
              .show();
          } catch (Exception e) {

          }
        }
      });
    }
  }

  private void handleResponse(Response<Map<String, Object>> response) {
    // The ad SDK and the fallback timer are set up only for a 200 response with a map body. The
    // start-ad request runs either way; without SDK setup, the TTAdNative channel ends in its
    // catch.
    if (response.code() == 200 && response.body() instanceof Map) {
      initToutiaoSDK();
    }
    loadAppStartAd();
  }

  private void initToutiaoSDK() {
    TTAdManagerHolder.initToutiaoAdSDKFromConfig();
    mTTAdNative = GlobalApp.getTTAdNative();
    // The timer uses the current AD_TIME_OUT, before loadAppStartAd may change it, so a new server
    // timeout affects this timer only on a later launch in the same process.
    mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
  }

  private void loadConfig() {
    ConfigManager.getInstance().realtimeConfig(new Callback<Map<String, Object>>() {
      @Override
      public void onResponse(Call<Map<String, Object>> call, Response<Map<String, Object>> response) {
        handleResponse(response);
      }

      @Override
      public void onFailure(Call<Map<String, Object>> call, Throwable t) {
        try {
          // The same retry dialog as in checkFirstLoad, except that OK reruns only loadConfig and
          // no launch report is sent.
          new HBBaseDialog.Builder(PeaApp.getCurrentContext())
            .setCancelable(false)
            .setTitle("网络异常，请稍后重试")
            .setPositiveButton("确定", (dialog, which) -> {
              dialog.dismiss();
              loadConfig();
            })
            .create()
            .show();
        } catch (Exception e) {

        }
      }
    });
  }

  private void loadAppStartAd() {
    NetworkService networkService = GlobalApp.getInstance().getNetworkService();
    // The server picks the channel. A non-200 HTTP code, a null body, a body status other than
    // 200, missing data, an empty or unknown type, or a network failure goes straight to
    // SplashFragment.
    networkService.getEyeAppStartAd("app_start").enqueue(new Callback<AdEyeResponse>() {
      @Override
      public void onResponse(Call<AdEyeResponse> call, Response<AdEyeResponse> response) {
        if (response.code() == 200 && response.body() != null) {
          AdEyeResponse baseResponse = response.body();
          if (baseResponse != null && baseResponse.status == 200 && baseResponse.getData() != null) {
            AdEyeResponse.AdData adData = baseResponse.getData();
            String type = adData.getType();
            if (TextUtils.isEmpty(type)) {
              switchFragment(TYPE_SPLASH, null);
              return;
            }
            int timeOut = adData.getAd_time_out();
            // A positive ad_time_out, for example 3000, becomes the load timeout passed to either
            // SDK; zero or a negative value keeps the previous value.
            if (timeOut > 0) {
              AD_TIME_OUT = timeOut;
            }
            // The NET channel stores its position id for fetchAd; the Pangolin channel passes its
            // position id to loadSplashAd.
            if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumNET.getCode())) {
              net_position_id = adData.getNet_position_id();
              fetchAd();
            } else if (type.equals(AdEyeChannelEnum.AdEyeChannelEnumPangolin.getCode())) {
              loadSplashAd(adData.getPosition_id());
            } else {
              switchFragment(TYPE_SPLASH, null);
            }

          } else {
            switchFragment(TYPE_SPLASH, null);
          }
        } else {
          switchFragment(TYPE_SPLASH, null);
        }
      }

      @Override
      public void onFailure(Call<AdEyeResponse> call, Throwable t) {
        LogUtils.e(t.getMessage());
        switchFragment(TYPE_SPLASH, null);
      }
    });
  }

  /**
   * Requests a full-screen image sized to the device. If mTTAdNative is still null because the SDK
   * was never initialised, the exception is caught and the user is moved on without an ad.
   */
  private void loadSplashAd(String positionId) {
    // Requests an image the size of the app context's full width and height.
    AdSlot adSlot = new AdSlot.Builder()
      .setCodeId(positionId)
      .setSupportDeepLink(true)
      .setImageAcceptedSize(CommonUtils.getWidth(PeaApp.getApp()), CommonUtils.getHeight(PeaApp.getApp()))
      .build();


    try {
      mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
        @MainThread
        @Override
        public void onError(int i, String s) {
          // Error and timeout both mark the ad as handled and move on; any queued MSG_GO_MAIN then
          // does nothing because mHasLoaded is true.
          mHasLoaded = true;
          switchFragment(TYPE_SPLASH, null);
        }

        @MainThread
        @Override
        public void onTimeout() {
          mHasLoaded = true;
          switchFragment(TYPE_SPLASH, null);
        }

        @MainThread
        @Override
        public void onSplashAdLoad(final TTSplashAd ad) {
          mHasLoaded = true;
          // A load result cancels the fallback timer, so from here only the ad's own callbacks
          // move the user on.
          mHandler.removeCallbacksAndMessages(null);
          if (ad == null) {
            // With a null ad the flow continues here, because the timeout has just been removed.
            switchFragment(TYPE_SPLASH, null);
            return;
          }
          //获取SplashView
          View view = ad.getSplashView();
          if (view != null) {
            // Replaces whatever the container holds with the ad view. Without a view the user
            // moves on, although the listeners below are still set on the ad.
            mSplashContainer.removeAllViews();
            //把SplashView 添加到ViewGroup中
            mSplashContainer.addView(view);
          } else {
            switchFragment(TYPE_SPLASH, null);
          }

          //设置SplashView的交互监听器
          ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
              try {
                // The click and show reports use request_id from the ad's media extra info; a
                // missing map or a non-string value throws, and that report is skipped.
                String reportID = (String) ad.getMediaExtraInfo().get("request_id");
                AdEyeNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumSplash, AdActionTypeEnum.AdActionTypeEnumClick, reportID, positionId);
              } catch (Exception e) {

              }
            }

            @Override
            public void onAdShow(View view, int type) {
              try {
                String reportID = (String) ad.getMediaExtraInfo().get("request_id");
                AdEyeNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumSplash, AdActionTypeEnum.AdActionTypeEnumShow, reportID, positionId);
              } catch (Exception e) {

              }
            }

            @Override
            public void onAdSkip() {
              // Skipping and the end of the countdown both leave the ad for SplashFragment.
              switchFragment(TYPE_SPLASH, null);
            }

            @Override
            public void onAdTimeOver() {
              switchFragment(TYPE_SPLASH, null);
            }
          });
          // Only download-type ads get a download listener; hasShow flips once on the first
          // progress event and nothing else reacts to it.
          if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
              boolean hasShow = false;

              @Override
              public void onIdle() {

              }

              @Override
              public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!hasShow) {
                  hasShow = true;
                }
              }

              @Override
              public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

              }

              @Override
              public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
              }

              @Override
              public void onDownloadFinished(long totalBytes, String fileName, String appName) {
              }

              @Override
              public void onInstalled(String fileName, String appName) {
              }
            });
          }
        }
      }, AD_TIME_OUT);
    } catch (Exception e) {
      switchFragment(TYPE_SPLASH, null);
    }

  }

  private void fetchAd() {
    // One random request id per fetch links the click and exposure reports of this ad.
    String request_id = UUID.randomUUID().toString();
    String postion_id = net_position_id;
    fetchSplashAD(this, mSplashContainer, null, postion_id, new SplashADListener() {

      @Override
      public void onADClicked() {
        try {
          AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumSplash, AdActionTypeEnum.AdActionTypeEnumClick, request_id, postion_id);
        } catch (Exception e) {

        }
      }

      @Override
      public void onADDismissed() {
        // Dismissal and a no-ad result both move on; only onADPresent cancels the fallback timer.
        switchFragment(TYPE_SPLASH, null);
      }

      @Override
      public void onADExposure() {
        try {
          AdEyeNetNetworkUploadUtils.action(AdEyeTypeEnum.AdEyeTypeEnumSplash, AdActionTypeEnum.AdActionTypeEnumShow, request_id, postion_id);
        } catch (Exception e) {

        }
      }

      @Override
      public void onNoAD(AdError adError) {
        switchFragment(TYPE_SPLASH, null);
      }

      @Override
      public void onADLoaded(long l) {

      }

      @Override
      public void onADPresent() {
        // Marks the ad as handled and cancels MSG_GO_MAIN, so the timer cannot replace an ad that
        // is already on screen.
        mHasLoaded = true;
        mHandler.removeCallbacksAndMessages(null);
      }

      @Override
      public void onADTick(long l) {

      }
    }, AD_TIME_OUT);
  }

  /**
   * A null skipView leaves the skip button to the SDK; construction or fetch errors move the user
   * on without an ad, since no timeout may be scheduled.
   */
  private void fetchSplashAD(Activity activity, ViewGroup adContainer,
                             View skipView,
                             String posId, SplashADListener adListener, int fetchDelay) {
    try {
      splashAD = new SplashAD(activity, skipView, posId, adListener, fetchDelay);
      splashAD.fetchAndShowIn(adContainer);
    } catch (Exception e) {
      switchFragment(TYPE_SPLASH, null);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back and Home are consumed so the user cannot leave the splash flow by key; other keys take
    // the default path.
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
      case KeyEvent.KEYCODE_HOME:
        return true;
    }
    return super.onKeyDown(keyCode, event);
  }


}
