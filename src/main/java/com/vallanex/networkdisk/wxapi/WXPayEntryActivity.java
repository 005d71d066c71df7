/*
 * Reuses the parent's SDK wiring but replaces reply handling: payment replies only show a toast
 * for success, cancel or failure.
 */
package com.vallanex.networkdisk.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.vallanex.tools.ToastUtil;

/**
 * 微信支付回调：只提示结果，会员状态以服务器 (PayHelper.isVIP) 为准
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtil.showToast(this, "支付完成，请稍后查看会员状态");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.showToast(this, "支付取消");
            } else {
                ToastUtil.showToast(this, "支付失败");
            }
        }
        // Closes for any reply type, including ones that are not payments.
        finish();
    }
}
