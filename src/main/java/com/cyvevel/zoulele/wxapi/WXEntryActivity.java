/*
 * Receives callbacks from the WeChat SDK. onCreate builds an API object for the configured app id,
 * registers it, and passes the launching intent to the SDK, which calls back onReq or onResp.
 * Replies to mini-program launches are only read here. Every other reply goes to
 * SharePlatformFactory.handleWxResp, which checks its state, and the activity always closes
 * afterwards.
 */
package com.cyvevel.zoulele.wxapi;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyvevel.zoulele.base.BaseActivity;
import com.cyvevel.zoulele.base.util.Consts;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI mWeixinApi;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        mWeixinApi = WXAPIFactory.createWXAPI(this, Consts.getWXAppId(), false);
        mWeixinApi.registerApp(Consts.getWXAppId());
        // The SDK decodes the intent and calls this activity's onReq or onResp.
        mWeixinApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Any exception is swallowed so that finish below still runs.
        try {
            if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
                String extraData = launchMiniProResp.extMsg; //对应JsApi navigateBackApplication中的extraData字段数据
            } else {
                SharePlatformFactory.handleWxResp(getApplicationContext(), resp);
            }
        } catch (Exception ex) {
            // ignore
        }
        // Closes this activity after every reply, whether or not it was handled.
        finish();
    }
}
