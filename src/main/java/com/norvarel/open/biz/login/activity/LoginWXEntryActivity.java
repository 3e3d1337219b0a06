/*
 * Hands each intent that WeChat opens this activity with to the SDK's handleIntent, which calls
 * back onReq or onResp on this activity.
 */
package com.norvarel.open.biz.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.qu.open.share.QShareApi;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Receives WeChat's answers (the app's wxapi.WXEntryActivity extends it): share answers go to
 * QShareApi, authorisations to LoginManager; then it closes.
 */
public class LoginWXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getWxApi is null until LoginManager.init has run.
        LoginManager.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when a running instance is reused for a new answer.
        setIntent(intent);
        LoginManager.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            QShareApi.onResp(resp);
        }
        // Every answer is passed on: LoginManager acts only on an authorisation answer while one
        // is pending, so a share answer changes nothing there.
        LoginManager.getInstance().onWechatResp(resp);
        finish();
    }
}
