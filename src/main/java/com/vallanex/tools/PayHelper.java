/*
 * Issues payment and membership requests through NetWorkHelper. Each method starts from
 * getXParams, adds the stored username and a few fields, posts, and reacts to the parsed Result.
 * The Alipay and WeChat flows report back through the caller's Handler using SDK_PAY_FLAG or
 * SDK_WECHAT_FLAG as message.what. isThrough and isVIP report through NetWorkHelper callbacks.
 */
package com.vallanex.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.vallanex.tools.ui.VipTopupAct;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

public class PayHelper {
    /**
     * Values of Message.what that let one Handler tell Alipay results (1) from WeChat results (0).
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_WECHAT_FLAG = 0;

    private static PayHelper payHelper = new PayHelper();

    private PayHelper() {
    }

    public static synchronized PayHelper getInstance() {
        return payHelper;
    }


    /**
     * Asks the server whether the action on word and searchType is allowed; addOrBuy is sent as
     * its decimal text in "isadd". A success whose message is exactly "401" shows a
     * blocked-content toast and skips the callback. Any non-success opens VipTopupAct with the
     * result data.
     */
    public void isThrough(Activity context, String source, String type, int addOrBuy, NetWorkHelper.ICallBack callBack) {
        RequestParams params = NetWorkHelper.getInstance().getXParams(com.vallanex.tools.model.APICommon.IS_THROUGH);
        params.addBodyParameter("username", SPUtils.getData("username", ""));
        params.addBodyParameter("isadd", addOrBuy + "");
        params.addBodyParameter("word", source);
        params.addBodyParameter("searchType", type);
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(context, params, true, result -> {
            if (result.isSuccess()) {
                if (StringUtils.isNotBlank(result.getMessage()) && result.getMessage().equals("401")) {
                    ToastUtil.showToast(context, "该内容由于存在违规可能，已经被封禁，无法下载/搜索");
                    return;
                }
                callBack.onCallBack(result);
            } else {
                Intent intent = new Intent(context, VipTopupAct.class);
                intent.putExtra("vip_card_data", result.getData());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Uses the two-argument requestByXutils, so only successful results reach the lambda. Failures
     * and network errors give no Handler message at all.
     */
    public void reqZfbOrderInfo(Context context, String vipType, Handler handler) {
        RequestParams params = NetWorkHelper.getInstance().getXParams(com.vallanex.tools.model.APICommon.GET_ALI_PAY);
        params.addBodyParameter("goods_name", vipType);
        params.addBodyParameter("user_name", SPUtils.getData("username", ""));
        NetWorkHelper.getInstance().requestByXutils(params, result -> {
            // payV2 blocks until the Alipay flow ends, so it runs on a fresh thread rather than
            // the callback thread. Its result map is posted to the handler, which processes it on
            // the handler's own thread.
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result1 = alipay.payV2(result.getData(), true);
                Log.i("msp", result1.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result1;
                handler.sendMessage(msg);
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        });
    }

    public void reqWeChatOrderInfo(Context context, String vipType, Handler handler) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        RequestParams params = NetWorkHelper.getInstance().getXParams(com.vallanex.tools.model.APICommon.WECHAT_PAY);
        params.addBodyParameter("viptype", vipType);
        params.addBodyParameter("pagename", SPUtils.getPageName(context));
        params.addBodyParameter("user_name", SPUtils.getData("username", ""));
        // A single Message is created per call. Every path through the lambda sends it exactly
        // once, because the success branch returns right after sending.
        Message msg = new Message();
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(context, params, true, result -> {
            if (result.isSuccess()) {
                final String prePayInfo = result.getData();
                // The server's data field is expected to be a JSON object carrying the WeChat
                // PayReq fields under these exact keys.
                Map<String, String> resultunifiedorder = new Gson().fromJson(prePayInfo, Map.class);
                if (resultunifiedorder != null) {
                    String appid = resultunifiedorder.get("appid");
                    String partnerid = resultunifiedorder.get("partnerid");
                    String prepayid = resultunifiedorder.get("prepayid");
                    String packageValue = resultunifiedorder.get("package");
                    String noncestr = resultunifiedorder.get("noncestr");
                    String timestamp = resultunifiedorder.get("timestamp");
                    String extdata = resultunifiedorder.get("extdata");
                    String sign = resultunifiedorder.get("sign");
                    PayReq req = new PayReq();
                    req.appId = appid;
                    req.partnerId = partnerid;
                    req.prepayId = prepayid;
                    req.packageValue = packageValue;
                    req.nonceStr = noncestr;
                    req.timeStamp = timestamp;
                    req.extData = extdata;
                    req.sign = sign;
                    // Whether sendReq succeeds, fails, or the data never parses, the handler
                    // receives the same what and the same Result object. The handler can judge
                    // only result.isSuccess(), not whether WeChat was actually opened.
                    if (api.sendReq(req)) {
                        msg.what = SDK_WECHAT_FLAG;
                        msg.obj = result;
                        handler.sendMessage(msg);
                        return;
                    }
                }

            }
            msg.what = SDK_WECHAT_FLAG;
            msg.obj = result;
            handler.sendMessage(msg);
        });
    }

    /**
     * A success stores "is_type_user" = "yes". Nothing here clears that flag on failure, so once
     * set it stays until another code path overwrites it. The callback receives every parsed
     * result but nothing on transport errors.
     */
    public void isVIP(NetWorkHelper.ICallBackByString callback) {
        RequestParams params1 = NetWorkHelper.getInstance().getXParams(com.vallanex.tools.model.APICommon.GET_VIP_INFO);
        params1.addBodyParameter("user_id", SPUtils.getSingleValue());
        params1.addBodyParameter("user_name", SPUtils.getData("username", ""));
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(params1, result -> {
            if (result.isSuccess()) {
                SPUtils.putData("is_type_user", "yes");
            }
            callback.onCallBack(result);
        });
    }
}
