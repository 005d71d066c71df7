/*
 * Short-lived activity that passes each incoming intent to the WeChat SDK handler and closes
 * itself once the request or reply is handled. A successful login reply has its code posted on the
 * default EventBus; cancel and other errors show a toast instead. onCreate and onNewIntent share
 * one handler, so a reused instance still processes a fresh intent.
 */
package com.vallanex.networkdisk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vallanex.networkdisk.model.WeiXin;
import com.vallanex.tools.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录回调：授权成功时把 code 作为 WeiXin 事件发给 LoginAct
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    /**
     * Finishes at once when the SDK reports the intent is not its own or when handling throws, so
     * the activity does not stay open waiting for a callback.
     */
    private void handle(Intent intent) {
        try {
            if (!api.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new WeiXin(((SendAuth.Resp) resp).code));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.showToast(this, "取消授权");
            } else {
                ToastUtil.showToast(this, "授权失败");
            }
        }
        // Runs for every reply type, including non-login ones, so the screen closes in all cases.
        finish();
    }
}
