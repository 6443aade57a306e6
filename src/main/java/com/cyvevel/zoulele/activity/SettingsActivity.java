/*
 * Builds the settings list at runtime: onCreate injects the network service, sets the logout
 * link's visibility, then calls loadSettings, whose callback replaces the rows with one TextView
 * per entry. Tapping a row hands its url to URLHandler. The logout link calls the server and, once
 * any response arrives, ends the local session and closes the screen.
 */
package com.cyvevel.zoulele.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.api.BaseAPIResponse;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.data.SettingsModel;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.event.UserDidLogoutEvent;
import com.cyvevel.zoulele.base.model.SettingDatasModel;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.ToastHelper;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings: the entries from zll/settings/info, each opening its url, and logout for a
 * logged-in user.
 */
@Route(path = "/user/setting")
public class SettingsActivity extends BaseActivity {

    /**
     * Set by the app component's inject call in onCreate, which runs before loadSettings; it is
     * null until then.
     */
    @Inject
    NetworkService networkService;

    private LinearLayout mLlSettings;
    private TextView mTvLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((PeaApp) getApplication()).getAppComponent().inject(this);
        setContentView(R.layout.activity_settings);
        GlobalApp.setWhiteThemeColor(this);

        mLlSettings = findViewById(R.id.ll_settings);
        mTvLogout = findViewById(R.id.tv_logout);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        // Decided once here; a login or logout elsewhere while this screen is open does not change
        // it.
        mTvLogout.setVisibility(ZouleleUser.isUserLoggedIn() ? View.VISIBLE : View.GONE);
        mTvLogout.setOnClickListener(v -> logout());

        loadSettings();
    }

    private void loadSettings() {
        networkService.settingsInfo().enqueue(new Callback<SettingsModel>() {
            @Override
            public void onResponse(Call<SettingsModel> call, Response<SettingsModel> response) {
                SettingsModel body = response.body();
                // A null body, as Retrofit gives for a non-2xx reply, and a failed call both leave
                // the rows untouched and show nothing.
                if (body == null) {
                    return;
                }
                // A non-200 status in the body shows the server's message and keeps the current
                // rows.
                if (body.status != 200) {
                    ToastHelper.showToast(body.msg);
                    return;
                }
                // Cleared before adding so the rows match this reply exactly; a null data list
                // leaves the list empty.
                mLlSettings.removeAllViews();
                if (body.data != null) {
                    for (SettingDatasModel item : body.data) {
                        mLlSettings.addView(buildRow(item));
                    }
                }
            }

            @Override
            public void onFailure(Call<SettingsModel> call, Throwable t) {
            }
        });
    }

    private View buildRow(SettingDatasModel item) {
        TextView row = new TextView(this);
        // Sizes are in dp converted to pixels: at density 2 the row is 100 px tall with 30 px side
        // padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        row.setPadding(padding, 0, padding, 0);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        row.setTextColor(Color.parseColor("#333333"));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setText(item.title);
        row.setOnClickListener(v -> {
            // Rows with an empty or null url do nothing when tapped.
            if (!TextUtils.isEmpty(item.url)) {
                URLHandler.openURLString(item.url);
            }
        });
        return row;
    }

    /**
     * Ends the session on the server, then clears it locally and tells the screens that listen
     * for UserDidLogoutEvent.
     */
    private void logout() {
        showLoadingDialog();
        networkService.logout().enqueue(new Callback<BaseAPIResponse>() {
            @Override
            public void onResponse(Call<BaseAPIResponse> call, Response<BaseAPIResponse> response) {
                // Any reply, whatever its status, clears the session locally, posts
                // UserDidLogoutEvent and finishes; only a failed call keeps the user logged in and
                // shows a toast.
                dismissLoadingDialog();
                ZouleleUser.logout();
                EventBus.getDefault().post(new UserDidLogoutEvent());
                finish();
            }

            @Override
            public void onFailure(Call<BaseAPIResponse> call, Throwable t) {
                dismissLoadingDialog();
                ToastHelper.showToast("网络异常，请稍后重试");
            }
        });
    }
}
