/*
 * After setting the white theme color, hands AdsUtil.inputInviteCode this activity and a single
 * Ads object created empty here; the back icon goes through onBackPressed.
 */
package com.cyvevel.zoulele.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.ad.AdsUtil;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.loopview.Ads;
import com.cyvevel.zoulele.util.GlobalApp;

/**
 * Invite-code entry: runs the AdsUtil invite-code prompt at once and again from the page's
 * button.
 */
@Route(path = "/user/invite")
public class InviteActivity extends BaseActivity {
    private Ads ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        GlobalApp.setWhiteThemeColor(this);

        // The same Ads instance is passed to the first prompt and to every button press, so
        // anything inputInviteCode keeps on it carries over between calls.
        ad = new Ads();

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_input_invite_code).setOnClickListener(v -> AdsUtil.inputInviteCode(this, ad));
        AdsUtil.inputInviteCode(this, ad);
    }
}
