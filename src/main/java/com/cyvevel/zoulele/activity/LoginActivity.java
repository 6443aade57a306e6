/*
 * Login screen that offers three ways in: one-key login through the GYManager SDK, phone-number
 * login in PhoneLoginActivity, and an external authorization started by SharePlatformFactory. That
 * authorization replies as an AuthEvent on EventBus, which is handed to a LoginManager built with
 * this activity as its ILoginCallBack, and the reply lands in getOpenAuthSuccess. One-key login
 * needs a valid pre-login: each entry point runs ePreLogin first if needed and falls back to
 * phoneLogin when it fails. eLogin then gets an SDK token, and oneKeyLogin trades it with the
 * server for a session. The accessToken field is shared by these paths: empty for a plain login,
 * or a token from the external authorization that must be bound to a phone number.
 */
package com.cyvevel.zoulele.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.cta.ELoginThemeConfig;
import com.santalu.emptyview.EmptyView;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.AuthQuickAppResponse;
import com.cyvevel.zoulele.api.data.AuthOpenAppModel;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.base.event.AuthEvent;
import com.cyvevel.zoulele.base.event.UserDidLoginEvent;
import com.cyvevel.zoulele.base.event.UserNeedRefreshEvent;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.util.CommonUtils;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.ILoginCallBack;
import com.cyvevel.zoulele.util.LoginManager;
import com.cyvevel.zoulele.util.RouterUtils;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.wxapi.SharePlatformFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

@Route(path = "/user/login")
public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginCallBack {
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    protected String TAG = this.getClass().getSimpleName();

    private Button mBtnPhone;
    TextView tv_privary;
    private LinearLayout mLlWeiXin;
    private EmptyView emptyView;
    private ImageView mIvBack;
    private ImageView logoIV;

    /**
     * Empty for an ordinary login. getOpenAuthSuccess sets it when the external account still
     * needs a phone number, and phoneLogin and oneKeyLogin then send it along so the server links
     * the phone to that account.
     */
    private String accessToken = "";

    private LoginManager mLoginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        GlobalApp.setWhiteThemeColor(this);

        initView();
        initOnClick();

        // Created before EventBus registration, so onMessageEvent can never see a null
        // mLoginManager.
        mLoginManager = new LoginManager(this);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        /* 如果预登录结果无效，则提前预登录一次 */
        if (!GYManager.getInstance().isPreLoginResultValid()) {
            // Warms up the SDK only; the outcome is just logged, because each login entry point
            // checks validity again and redoes the pre-login if needed.
            GYManager.getInstance().ePreLogin(3000, new GyCallBack() {
                @Override
                public void onSuccess(GYResponse ret) {
                    Log.d("GYReceiver", "提前预登录成功:" + ret);
                }

                @Override
                public void onFailed(GYResponse ret) {
                    Log.d("GYReceiver", "提前预登录失败:" + ret);
                }
            });
        }
    }


    private void initView() {
        mBtnPhone = findViewById(R.id.btn_phone);
        tv_privary = findViewById(R.id.tv_privary);
        mLlWeiXin = findViewById(R.id.ll_weixin);
        mBtnPhone.setOnClickListener(this);
        mLlWeiXin.setOnClickListener(this);
        emptyView = findViewById(R.id.empty_view);
        mIvBack = findViewById(R.id.iv_back);
        logoIV = findViewById(R.id.iv_logo);
        // Clips the logo drawing to the view's outline, so it takes the shape of its background.
        logoIV.setClipToOutline(true);
    }


    /**
     * Both branches use request code 100, but onActivityResult ignores the code and closes this
     * screen on any RESULT_OK from PhoneLoginActivity. The token and the bind-number title are
     * passed only when accessToken is set.
     */
    private void phoneLogin() {
        if (accessToken != null && !accessToken.isEmpty()) {
            Intent intent = new Intent(this, PhoneLoginActivity.class);
            Bundle b = new Bundle();
            b.putString("token", accessToken);
            b.putString("title", "绑定手机号");
            intent.putExtras(b);
            startActivityForResult(intent, 100);
        } else {
            Intent loginIntent = new Intent(this, PhoneLoginActivity.class);
            this.startActivityForResult(loginIntent, 100);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnPhone) {
            // Clears any token left over from an earlier external authorization, so a plain phone
            // login is not sent as a binding request.
            accessToken = "";
            // This dialog is closed by the eLogin callbacks, the pre-login failure branch or the
            // custom button in setCustomConfig.
            showLoadingDialog();
            if (GYManager.getInstance().isPreLoginResultValid()) {
                eLogin();
            } else {
                GYManager.getInstance().ePreLogin(3000, new GyCallBack() {
                    @Override
                    public void onSuccess(GYResponse ret) {
                        Log.d("GYReceiver", "提前预登录成功:" + ret);
                        eLogin();
                    }

                    @Override
                    public void onFailed(GYResponse ret) {
                        Log.d("GYReceiver", "提前预登录失败:" + ret);
                        dismissLoadingDialog();
                        phoneLogin();
                    }
                });
            }
        } else if (view == mLlWeiXin) {
            // No result here; the outcome arrives later as an AuthEvent in onMessageEvent.
            SharePlatformFactory.authenticate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login in a child screen also ends this one, so the user returns to wherever
        // login was opened from.
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    private void initOnClick() {
        mIvBack.setOnClickListener((v) -> {
            onBackPressed();
        });

        // The two spans below are placed by searching this same sentence, so it must stay
        // identical to text and text2.
        SpannableString ss = new SpannableString("登录即代表同意 《用户协议》 和 《隐私政策》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Reads the "policy" config map at tap time. If the config is missing, is not a
                // Map or has no user_protocol URL, the tap does nothing.
                Object c = ConfigManager.getInstance().configForKey("policy");
                if (c != null && c instanceof Map) {
                    String url = MapUtils.getString((Map)c, "user_protocol", "");


                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    // The URL goes into the url query parameter of the app's internal web route
                    // and is opened by RouterUtils.
                    RouterUtils.open(String.format("zoulele://sd/base/web?url=%s", url));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default span state but recolors the link and drops the underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4A90E2"));
                ds.setUnderlineText(false);
            }
        };

        final String text = "登录即代表同意 《用户协议》 和 《隐私政策》";
        final String textClick = "《用户协议》";
        // indexOf finds the first match. The prefix "登录即代表同意 " is 8 characters and "《用户协议》" is 6,
        // so start=8 and end=14; if the text ever lacks the phrase, start is -1 and setSpan
        // throws.
        int start = text.indexOf(textClick);
        int end = start + textClick.length();
        // EXCLUSIVE_EXCLUSIVE stops the span growing if text is inserted at either edge.
        ss.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                // Same lookup as the first span, but using the privacy key of the policy map.
                Object c = ConfigManager.getInstance().configForKey("policy");
                if (c != null && c instanceof Map) {
                    String url = MapUtils.getString((Map)c, "privacy", "");


                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    RouterUtils.open(String.format("zoulele://sd/base/web?url=%s", url));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4A90E2"));
                ds.setUnderlineText(false);
            }
        };

        final String text2 = "登录即代表同意 《用户协议》 和 《隐私政策》";
        final String textClick2 = "《隐私政策》";
        int start2 = text2.indexOf(textClick2);
        // After " 和 " (indices 14–16), "《隐私政策》" starts at 17 and ends at 23, which is the full
        // length of the sentence.
        int end2 = start2 + textClick2.length();
        ss.setSpan(clickableSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_privary.setText(ss);
        //使链接可以点击
        tv_privary.setMovementMethod(LinkMovementMethod.getInstance());
        //去除点击spanable之后的背景色
        tv_privary.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    /**
     * Runs on the main thread, because LoginManager's callbacks touch dialogs and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AuthEvent event) {
        mLoginManager.onEventReceived(event);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no event reaches this activity while it is being
        // torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void showLoading(String text) {
        showLoadingDialog();
    }

    @Override
    public void dissmissLoading() {
        this.dismissLoadingDialog();
    }

    /**
     * Handles the server's reply to the external authorization. A null reply is ignored, and a
     * non-200 status only shows the server message. On 200, a token means the account has no phone
     * yet, so the one-key or phone flow runs in binding mode. A session instead means login is
     * complete: the session is saved, refresh and login events are posted and the screen closes. A
     * 200 reply with neither token nor session does nothing.
     */
    @Override
    public void getOpenAuthSuccess(AuthOpenAppModel openAuthResponse) {
        if (openAuthResponse == null) {
            return;
        }

        if (openAuthResponse.status == 200) {
            if (!TextUtils.isEmpty(openAuthResponse.token)){
                // Stored before eLogin so that oneKeyLogin and phoneLogin both carry it.
                accessToken = openAuthResponse.token;
                showLoadingDialog();
                if (GYManager.getInstance().isPreLoginResultValid()) {
                    eLogin();
                } else {
                    GYManager.getInstance().ePreLogin(3000, new GyCallBack() {
                        @Override
                        public void onSuccess(GYResponse ret) {
                            Log.d("GYReceiver", "提前预登录成功:" + ret);
                            eLogin();
                        }

                        @Override
                        public void onFailed(GYResponse ret) {
                            Log.d("GYReceiver", "提前预登录失败:" + ret);
                            dismissLoadingDialog();
                            phoneLogin();
                        }
                    });
                }
            } else if (!TextUtils.isEmpty(openAuthResponse.session)) {
                String session = openAuthResponse.session;
                Map<String, String> umengData = new HashMap<>();
                umengData.put("userid", String.valueOf(openAuthResponse.uid));
                // Records the login with the user id as an analytics event, as oneKeyLogin does
                // for returning users.
                MobclickAgent.onEvent(this, "__login", umengData);
                ZouleleUser.setSession(session);
                EventBus.getDefault().post(new UserNeedRefreshEvent());
                EventBus.getDefault().post(new UserDidLoginEvent());
                // Unlike oneKeyLogin, no RESULT_OK is set before finishing.
                finish();
            }
        } else {
            ToastHelper.showToast(openAuthResponse.msg);
        }


    }

    @Override
    public void onTimerTick(long ms) {

    }

    @Override
    public void onTimerFinish() {

    }

    /**
     * setCustomConfig must run first so the extra button appears on the SDK's auth page. Both
     * outcomes close that page and the loading dialog. On success the SDK message is parsed as
     * JSON and data.token, together with the SDK uid, goes to oneKeyLogin. On failure there is no
     * fallback to phone login.
     */
    private void eLogin() {
        setCustomConfig();
        GYManager.getInstance().eAccountLogin(getConfig(), new GyCallBack() {

            @Override
            public void onSuccess(GYResponse ret) {
                dismissLoadingDialog();
                Log.d(TAG, "response:" + ret);
                GYManager.getInstance().finishAuthActivity();
                try {
                    JSONObject obj = new JSONObject(ret.getMsg()).getJSONObject("data");
                    String token = obj.getString("token");
                    // Only logged. getLong throws if the field is missing or not numeric, and the
                    // catch below then drops the login without notice.
                    Long expiredTime = obj.getLong("expiredTime");
                    Log.d(TAG, "expiredTime:" + expiredTime);
                    String gyUid = GYManager.getInstance().getGyUid();
                    oneKeyLogin(token, gyUid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(GYResponse ret) {
                dismissLoadingDialog();
                Log.d(TAG, "response:" + ret);
                GYManager.getInstance().finishAuthActivity();
            }
        });
    }

    /**
     * Sends the SDK uid, the one-key token and the binding token (null becomes "") to the server.
     * A null body, such as from an HTTP error, only restores the content view. A non-200 status
     * shows its message. Otherwise data is the session, and the analytics event is chosen by
     * isNewUser.
     */
    private void oneKeyLogin(String quickAuthToken, String gyUid) {
        emptyView.showLoading();
        // Kept because inside the anonymous Callback, this refers to the callback, and
        // MobclickAgent needs a Context.
        LoginActivity activity = this;

        // Retrofit on Android runs these callbacks on the main thread, so views are touched
        // directly.
        GlobalApp.getInstance().getNetworkService().authOneKey(gyUid, quickAuthToken,
                accessToken != null ? accessToken : "").enqueue(new retrofit2.Callback<AuthQuickAppResponse>() {
            @Override
            public void onResponse(Call<AuthQuickAppResponse> call, Response<AuthQuickAppResponse> response) {
                emptyView.showContent();

                if (response.body() != null) {
                    AuthQuickAppResponse resp = response.body();

                    if (resp.status != 200) {
                        ToastHelper.showToast(resp.msg);
                        return;
                    }

                    String session = resp.data;

                    if (resp.isNewUser) {
                        Map<String, String> umengData = new HashMap<>();
                        umengData.put("userid", String.valueOf(resp.userId));
                        MobclickAgent.onEvent(activity, "__register", umengData);
                    } else {
                        Map<String, String> umengData = new HashMap<>();
                        umengData.put("userid", String.valueOf(resp.userId));
                        MobclickAgent.onEvent(activity, "__login", umengData);
                    }

                    ZouleleUser.setSession(session);
                    EventBus.getDefault().post(new UserNeedRefreshEvent());
                    EventBus.getDefault().post(new UserDidLoginEvent());
                    // RESULT_OK lets a caller that started this screen for a result know that
                    // login succeeded.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<AuthQuickAppResponse> call, Throwable t) {
                // A network failure just restores the content view; the user gets no message.
                emptyView.showContent();
            }
        });
    }

    /**
     * Builds the SDK auth-page theme. The one agreement clause links to the user_protocol URL from
     * the policy config; when the config or key is missing, that URL is an empty string.
     */
    private ELoginThemeConfig getConfig() {

        String userProtocol = "";

        Object c = ConfigManager.getInstance().configForKey("policy");
        if (c != null && c instanceof Map) {
            userProtocol = MapUtils.getString((Map)c, "user_protocol", "");
            // Also turns a null from MapUtils into "", so the builder never gets null.
            if (TextUtils.isEmpty(userProtocol)) {
                userProtocol = "";
            }
        }

        ELoginThemeConfig.Builder builder = new ELoginThemeConfig.Builder();
        // The button and privacy layout widths are px2dip of the screen width minus 24.
        builder.setAuthBGImgPath("bg_login_onekey")
                .setStatusBar(Color.WHITE,-0x01,true)
                .setAuthNavReturnImgView("icon_login_close",24,24,false,12)
                .setLogoImgView("ic_launcher",100,100,false,125,0,0)
                .setNumberView(0xFF999999,20,225,0,0)
                .setSwitchAccHidden(true)
                .setSloganView(0xFF999999, 14, 265, 0, 0)
                .setSloganViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                .setLogBtnLayout("shape_login_btn_onekey_radius", CommonUtils.px2dip(GlobalApp.getApp(), CommonUtils.getWidth(this)) - 24,46,340,0,12)
                .setLogBtnTextView("本机号一键登录",0xFFFFFFFF,16)
                .setPrivacyLayout(CommonUtils.px2dip(GlobalApp.getApp(), CommonUtils.getWidth(this)) - 24,0,18,12)
                .setPrivacyCheckBox("login_unchecked","login_checked",true,9,9)
                .setPrivacyClauseView(0xFF8F8F8F, 0xFFA00000,12)
                .setPrivacyTextView("登录即代表您已同意","和","、","并使\u2f64本机号码登录")
                .setPrivacyClauseViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL),Typeface.defaultFromStyle(Typeface.NORMAL))
                .setPrivacyClauseText("", "","《省豆用户协议及隐私权政策》",userProtocol, "","")
                .setPrivacyUnCheckedToastText("请同意服务条款");
        return builder.build();
    }

    /**
     * Adds an "other phone number" button to the SDK auth page under the key "text_button". A new
     * Button is built on every eLogin call. Tapping it closes the dialog and auth page and opens
     * phoneLogin, which keeps accessToken, so a binding flow goes on in PhoneLoginActivity.
     */
    private void setCustomConfig() {

        Button btn = new Button(this);
        btn.setText("其他手机号登录");
        btn.setTextColor(getResources().getColor(R.color.color_333333));
        btn.setBackground(getResources().getDrawable(R.drawable.shape_login_btn_one_key_other_normal_radius));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        RelativeLayout.LayoutParams mLoginBtnLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLoginBtnLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Margins are given in dp and converted with dip2px, so the button sits at the same place
        // at any screen density.
        mLoginBtnLp.setMargins(CommonUtils.dip2px(12), CommonUtils.dip2px(396), CommonUtils.dip2px(12), 0);
        btn.setLayoutParams(mLoginBtnLp);

        GYManager.getInstance()
                .addRegisterViewConfig("text_button", new AuthRegisterViewConfig.Builder()
                        .setView(btn)
                        .setRootViewId(0)
                        .setCustomInterface(new CustomInterface(){
                            @Override
                            public void onClick(Context mContext) {
                                dismissLoadingDialog();
                                GYManager.getInstance().finishAuthActivity();
                                phoneLogin();
                            }
                        }).build());
    }


}
