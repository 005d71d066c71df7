/*
 * Runs a start-up sequence of four server calls off the main thread through JobIntentService,
 * storing each reply in SPUtils preferences. commonInit fires them in order: it fetches a token,
 * flushes the pending ids under "clearIds", then reads two sys-config values. Each request is
 * posted asynchronously, so the calls do not wait for one another. As a result, clearData reads
 * the token saved by an earlier run, not the one being fetched in the same pass.
 */
package com.vallanex.networkdisk;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.vallanex.networkdisk.common.utils.CommonUtils;
import com.vallanex.networkdisk.common.utils.DataParseTools;
import com.vallanex.tools.LogcatHelper;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.RSAEncrypt;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.model.Result;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InitService extends JobIntentService {

    /**
     * Job id passed to JobIntentService; every enqueue for this service must use the same id.
     */
    static final int JOB_ID = 10111;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, InitService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        commonInit(intent);
    }

    /**
     * The catch only covers building and posting the requests. Failures inside the response
     * callbacks happen later and are handled there.
     */
    public static void commonInit(Intent intent) {
        try {
            getToken();
            clearData();
            getVersionChannelCharge();
            getFeedbackQQ();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取反馈qq
     */
    public static void getFeedbackQQ() {
        // The stored value is blanked before the request, so until the reply arrives readers see
        // an empty string rather than the previous value.
        SPUtils.putData("getFeedbackQQ", "");
        RequestParams xParams = NetWorkHelper.getInstance().getXParamsContainsCreateTime(
                com.vallanex.tools.model.APICommon.GET_SYS_COF
        );
        xParams.addBodyParameter("key", "feedback_qq");

        NetWorkHelper.getInstance().requestByXutils(
                xParams,
                result -> {
                    SPUtils.putData("getFeedbackQQ", result.getData());
                }
        );
    }

    /**
     * 清理数据
     */
    private static void clearData() {
        String clearIds = SPUtils.getData("clearIds", "");
        // Nothing is sent when no ids are pending, so a normal start makes no clear-data request.
        if (CommonUtils.isNullOrEmpty(clearIds)) {
            return;
        }
        RequestParams xParams = NetWorkHelper.getInstance().getXParams(
                com.vallanex.tools.model.APICommon.CLEAR_DATA
        );

        // Current time in milliseconds, encrypted below and sent as the "reqt" field alongside the
        // token.
        String time = String.valueOf(new Date().getTime());
        String token = SPUtils.getData("token", "");
        String encryptedIds = RSAEncrypt.encrypt(clearIds);
        String content = RSAEncrypt.encrypt("清理");
        String reqt = RSAEncrypt.encrypt(time);

        xParams.addBodyParameter("content", content);
        xParams.addBodyParameter("token", token);
        xParams.addBodyParameter("reqt", reqt);
        xParams.addBodyParameter("remark", encryptedIds);

        // Emptied before the post so that a second commonInit running while this one is in flight
        // finds nothing and returns early. The captured clearIds local still holds the ids.
        SPUtils.putData("clearIds", "");

        x.http().post(xParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Result bean = DataParseTools.gson.fromJson(result, Result.class);
                    if (bean.isSuccess()) {
                        SPUtils.putData("clearIds", "");
                    }
                } catch (Exception e) {
                    LogcatHelper.getInstance().log(e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the ids are written back, so the next run retries them. A
                // reply that parses but is not successful leaves the key empty.
                SPUtils.putData("clearIds", clearIds);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取用户口令 token
     */
    private static void getToken() {
        RequestParams xParams = NetWorkHelper.getInstance().getXParams(
                com.vallanex.tools.model.APICommon.CREATE_TOKEN
        );
        x.http().post(xParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Result bean = DataParseTools.gson.fromJson(result, Result.class);
                    // The token is replaced only on success with non-blank data; a failed or empty
                    // reply keeps the previous token.
                    if (bean.isSuccess() && StringUtils.isNotBlank(bean.getData())) {
                        SPUtils.putData("token", bean.getData());
                    }
                } catch (Exception e) {
                    LogcatHelper.getInstance().log(e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取版本, 渠道,支付等开关
     */
    public static void getVersionChannelCharge() {
        RequestParams xParams = NetWorkHelper.getInstance().getXParams(
                com.vallanex.tools.model.APICommon.GET_SYS_COF
        );

        xParams.addBodyParameter("key", "version_channel_charge");

        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(xParams, new NetWorkHelper.ICallBack() {
            @Override
            public void onCallBack(Result result) throws Exception {
                SPUtils.putData("version_channel_charge", result.getData());
            }
        });
    }
}
