/*
 * Signs a user in with a phone number and an SMS code. onCreate fills the injected fields, binds
 * the views, creates a LoginManager that calls back into this screen for countdown ticks, and
 * reads the optional "title" and "token" intent extras. The code button checks the number, asks
 * SmsCodeViewModel to send a code, starts the countdown and attaches one observer for the result.
 * The login button checks both fields, encrypts them and calls authQuick with the stored token. A
 * status of 200 stores the session, posts refresh and login events, and finishes with RESULT_OK.
 */
package com.cyvevel.zoulele.activity;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.santalu.emptyview.EmptyView;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.AuthQuickAppResponse;
import com.cyvevel.zoulele.api.BaseAPIResponse;
import com.cyvevel.zoulele.api.data.AuthOpenAppModel;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.base.event.UserDidLoginEvent;
import com.cyvevel.zoulele.base.event.UserNeedRefreshEvent;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.base.util.QQUtil;
import com.cyvevel.zoulele.pojo.Resource;
import com.cyvevel.zoulele.pojo.Status;
import com.cyvevel.zoulele.util.AESCipher;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.ILoginCallBack;
import com.cyvevel.zoulele.util.LoginManager;
import com.cyvevel.zoulele.util.RouterUtils;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.viewmodel.SmsCodeViewModel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.collections4.MapUtils;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 手机验证登陆页面
 */
@Route(path = "/user/phone_login")
public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener, ILoginCallBack {
    @BindView(R.id.tv_top_title)
    TextView titleView;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.btn_get_code)
    Button mBtnGetVerifyCode;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.edt_phone_number)
    EditText mEdtPhoneNumber;
    @BindView(R.id.edt_verify_code)
    EditText mEdtVerifyCode;
    @BindView(R.id.tv_privary)
    TextView tv_privary;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.tv_call_service)
    TextView mBtnCallService;

    @Inject
    ViewModelProvider.Factory viewModelFactory;
    /**
     * Filled by injection, then replaced in onCreate by the instance ViewModelProviders keeps for
     * this activity.
     */
    @Inject
    SmsCodeViewModel viewModel;

    private LoginManager mLoginManager;
    /**
     * Comes from the "token" intent extra and is passed unchanged to authQuick, so it is null when
     * the extra is absent.
     */
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        GlobalApp.setWhiteThemeColor(this);
        ((PeaApp)getApplication()).getAppComponent().inject(this);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SmsCodeViewModel.class);
        ButterKnife.bind(this);
        // This activity is the LoginManager's callback, so startCount later drives onTimerTick and
        // onTimerFinish here.
        mLoginManager = new LoginManager(this);
        initOnClick();

        String title = getIntent().getStringExtra("title");
        // An empty or missing "title" extra falls back to the default title.
        titleView.setText(TextUtils.isEmpty(title) ? "手机号登录" : title);

        mToken = getIntent().getStringExtra("token");
    }

    private void initOnClick() {
        mIvBack.setOnClickListener(v -> PhoneLoginActivity.this.onBackPressed());
        mBtnGetVerifyCode.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnCallService.setOnClickListener(this);

        // 协议文字，其中两段可点击
        String reg = "登录即代表同意 《用户协议》 和 《隐私政策》";
        SpannableString spannableString = new SpannableString(reg);
        // Both bracketed titles must stay inside reg, or indexOf returns -1 and setSpan rejects
        // the range. For example, "《用户协议》" is 6 characters long, so the span covers exactly those
        // 6 characters from its start index.
        final int positionUserAgreement = reg.indexOf("《用户协议》");
        final int endPositionUserAgreement = positionUserAgreement + "《用户协议》".length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The link target is read from the "policy" config at click time. If it is missing
                // or not a Map, the tap does nothing.
                Object configInfo =  ConfigManager.getInstance().configForKey("policy");
                if (configInfo == null || !(configInfo instanceof Map)) {
                    return;
                }
                // 格式转换一下
                Map serverConfig = (Map)configInfo;
                // An absent key gives "", and an empty value skips navigation. The value is put
                // into the route's url parameter as it is.
                String titleCan = MapUtils.getString(serverConfig, "user_protocol", "");
                if (!TextUtils.isEmpty(titleCan)) {
                    RouterUtils.open(String.format("zoulele://sd/base/web?url=%s", titleCan));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link colour and drops the underline that
                // super.updateDrawState applied.
                ds.setColor(Color.parseColor("#4A90E2"));
                ds.setUnderlineText(false);
            }
        }, positionUserAgreement, endPositionUserAgreement, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final int positionPolicy = reg.indexOf("《隐私政策》");
        final int endPositionPolicy = positionPolicy + "《隐私政策》".length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // This is the same lookup as the agreement span, but it reads the "privacy" key.
                Object configInfo =  ConfigManager.getInstance().configForKey("policy");
                if (configInfo == null || !(configInfo instanceof Map)) {
                    return;
                }
                // 格式转换一下
                Map serverConfig = (Map)configInfo;
                String title = MapUtils.getString(serverConfig, "privacy", "");
                if (!TextUtils.isEmpty(title)) {
                    RouterUtils.open(String.format("zoulele://sd/base/web?url=%s", title));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4A90E2"));
                ds.setUnderlineText(false);
            }
        }, positionPolicy, endPositionPolicy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_privary.setText(spannableString);
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
        tv_privary.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a coloured background from flashing over the tapped span.
        tv_privary.setHighlightColor(getResources().getColor(android.R.color.transparent));

        // 设置联系客服
        Object customerInfo = ConfigManager.getInstance().configForKey("login_customer");
        // The service button keeps its layout text unless the "login_customer" config is a Map
        // with a non-empty "desc".
        if (customerInfo != null && (customerInfo instanceof Map)) {
            Map customerInfoMap = (Map)customerInfo;
            String desc = MapUtils.getString(customerInfoMap, "desc", "");
            if (!TextUtils.isEmpty(desc)) {
                mBtnCallService.setText(desc);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view with the bound field references.
        if (v == mBtnGetVerifyCode) {
            String phoneNumber = mEdtPhoneNumber.getText().toString();
            // A failed check returns before any loading indicator, request or countdown starts.
            if (!LoginManager.verifyPhoneNumber(phoneNumber, mEdtPhoneNumber)) {
                return;
            }
            emptyView.loading().setLoadingTitle("系统正为你获取验证码");
            emptyView.showLoading();
            viewModel.codeSend(phoneNumber);
            // The countdown starts as soon as the request is sent, whatever the result, so the
            // button stays disabled until onTimerFinish.
            mLoginManager.startCount();

            // The observer is attached on the first tap only. While the activity is started, later
            // taps find an active observer and reuse it.
            if (!viewModel.getResource().hasActiveObservers()) {
                viewModel.getResource().observe(PhoneLoginActivity.this, new Observer<Resource<BaseAPIResponse>>() {
                    @Override
                    public void onChanged(@Nullable Resource<BaseAPIResponse> resource) {
                        // The loading view is cleared on every emitted resource, whatever its
                        // status.
                        emptyView.showContent();
                        // Any successful response with data shows its msg as a toast, but only
                        // status 200 moves focus to the code field and raises the keyboard.
                        if (resource.status == Status.SUCCESS && resource.data != null) {
                            if (resource.data.status == 200) {
                                mEdtVerifyCode.setFocusable(true);
                                mEdtVerifyCode.requestFocus();
                                try {
                                    // Any failure to change the soft input mode is printed and
                                    // ignored, so the toast still shows.
                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            ToastHelper.showToast(resource.data.msg);
                        }
                    }
                });
            }
        } else if (v == mBtnLogin) {
            String phoneNumber = mEdtPhoneNumber.getText().toString();
            String verifyCode = mEdtVerifyCode.getText().toString();
            if (!LoginManager.verifyPhoneNumber(phoneNumber, mEdtPhoneNumber) || !LoginManager.verifyAuthCode(verifyCode, mEdtVerifyCode)) {
                return;
            }
            try {
                // The number and the code are joined by three spaces. An 11-character number and a
                // 6-character code give a 20-character plaintext.
                String passwordText = phoneNumber + "   " + verifyCode;
                // Encryption runs before the loading view is shown. If it throws, the outer catch
                // only prints the trace and no request is made.
                String passort = AESCipher.aesEncryptString(passwordText, "YOUR_AES_KEY");
                emptyView.loading().setLoadingTitle("登录中...");
                emptyView.showLoading();
                // Keeps the activity reference for the analytics calls, because inside the
                // anonymous Callback "this" is the callback.
                final Activity loginActivity = this;
                GlobalApp.getInstance().getNetworkService().authQuick(passort, mToken).enqueue(new Callback<AuthQuickAppResponse>() {
                    @Override
                    public void onResponse(Call<AuthQuickAppResponse> call, Response<AuthQuickAppResponse> response) {
                        // The content view is restored first, so a null body (for example, on a
                        // non-2xx reply) ends silently with the screen unchanged.
                        emptyView.showContent();
                        if (response.body() != null) {
                            AuthQuickAppResponse body = response.body();
                            // A non-200 status shows the server message and leaves the user on
                            // this screen to retry.
                            if (body.status != 200) {
                                ToastHelper.showToast(body.msg);
                                return;
                            }

                            final String session = body.data;

                            // isNewUser decides between the "__register" and "__login" events.
                            // Both send the user id as a string under "userid".
                            if (body.isNewUser) {
                                Map<String, String> paramMap = new HashMap<>();
                                paramMap.put("userid", String.valueOf(body.userId));
                                MobclickAgent.onEvent(loginActivity , "__register", paramMap);
                            } else {
                                Map<String, String> paramMap = new HashMap<>();
                                paramMap.put("userid", String.valueOf(body.userId));
                                MobclickAgent.onEvent(loginActivity , "__login", paramMap);
                            }

                            // 设置session
                            ZouleleUser.setSession(session);
                            // 登陆成功
                            // 事件通知刷新User相关页面
                            EventBus.getDefault().post(new UserNeedRefreshEvent());
                            // 通知登陆成功
                            EventBus.getDefault().post(new UserDidLoginEvent());
                            // setSession runs before both events are posted, so their handlers run
                            // after the session is stored. RESULT_OK tells the caller that login
                            // succeeded.
                            PhoneLoginActivity.this.setResult(Activity.RESULT_OK);
                            PhoneLoginActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<AuthQuickAppResponse> call, Throwable t) {
                        // A network failure only hides the loading view and shows no message.
                        emptyView.showContent();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == mBtnCallService) {
            // 联系客服
            QQUtil.showQQActionSheet(this);
        }
    }

    /**
     * 重新获取验证码
     */
    @Override
    public void onTimerFinish() {
        // Resets the button to its enabled red style with retry text once the countdown ends. The
        // null check skips this when the field has been cleared.
        if (mBtnGetVerifyCode != null) {
            mBtnGetVerifyCode.setEnabled(true);
            mBtnGetVerifyCode.setBackgroundResource(R.drawable.shape_login_btn_red_radius);
            mBtnGetVerifyCode.setTextColor(getResources().getColor(R.color.white));
            mBtnGetVerifyCode.setText("重新获取");
        }
    }

    /**
     * 获取验证码倒计时
     */
    @Override
    public void onTimerTick(long millisUntilFinished) {
        if (mBtnGetVerifyCode != null) {
            mBtnGetVerifyCode.setEnabled(false);
            mBtnGetVerifyCode.setBackgroundResource(R.drawable.shape_login_btn_grey_radius);
            mBtnGetVerifyCode.setTextColor(getResources().getColor(R.color.text_main_00));
            // Integer division truncates, so 59,400 ms left shows as "59秒".
            mBtnGetVerifyCode.setText(String.format("%d秒", millisUntilFinished / 1000));
        }
    }

    /**
     * Part of ILoginCallBack. This screen ignores open-auth results.
     */
    @Override
    public void getOpenAuthSuccess(AuthOpenAppModel model) {
        // 不做任何处理
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns RESULT_OK, whatever the requestCode, also closes this
        // screen with RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            // 返回成功时直接关闭当前页面
            setResult(Activity.RESULT_OK);
            PhoneLoginActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the LoginManager created in onCreate when the screen is destroyed.
        mLoginManager.release();
    }

    @Override
    public void showLoading(String text) {
        // The text argument is ignored, and the base class's loading dialog is shown instead.
        showLoadingDialog();
    }

    @Override
    public void dissmissLoading() {
        dismissLoadingDialog();
    }
}
