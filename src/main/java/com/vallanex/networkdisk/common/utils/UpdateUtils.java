/*
 * Checks for app updates and fetches one server setting. update posts the installed version name
 * and the channel to the version endpoint through the version-check library. Its callback parses
 * the JSON Result and saves its data under the key data. It may install a force-update handler,
 * and it returns dialog content only when the server's version compares as newer. reqShowJF asks
 * the config endpoint for is_jf and stores the returned data.
 */
package com.vallanex.networkdisk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.UpdateVersionUtils;
import com.vallanex.tools.WpUpdate;
import com.vallanex.tools.model.Result;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

public class UpdateUtils {
    /**
     * 版本更新
     */
    public static void update(Context context) {
        try {
            // The installed version name is sent to the server and also compared against the
            // forced-version list and the server's version below.
            String coerceVersion = SPUtils.getAppVersionName();
            HttpParams httpParams = new HttpParams();
            httpParams.put("coerceVersion", coerceVersion);
            httpParams.put("channel", SPUtils.getChannel());
            AllenVersionChecker
                    .getInstance()
                    .requestVersion()
                    .setRequestMethod(HttpRequestMethod.POST)
                    .setRequestParams(httpParams)
                    .setRequestUrl(com.vallanex.tools.model.APICommon.UPDATE_VERSIONS)
                    .request(new RequestVersionListener() {
                        @Override
                        public UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result) {
                            try {
                                // The response is parsed twice: first into the generic Result,
                                // then its data field into WpUpdate.
                                Result result1 = DataParseTools.gson.fromJson(result, Result.class);
                                WpUpdate data = DataParseTools.gson.fromJson(result1.getData(), WpUpdate.class);
                                SPUtils.putData("data", result1.getData());
                                String remark = data.getRemark();
                                // remark is a comma-separated list of versions that must update;
                                // with remark "1.0.2,1.0.3" and installed 1.0.3 the match
                                // succeeds, but "1.0.2, 1.0.3" would not match because split keeps
                                // the space.
                                if (StringUtils.isNotBlank(remark)) {
                                    //对应版本强制更新
                                    List<String> remarkList = Arrays.asList(remark.split(","));
                                    //判断需要强制更新的版本是否包括当前版本
                                    if (remarkList.contains(coerceVersion)) {
                                        // When a forced update is declined, the handler finishes
                                        // the activity and ends the process; the cast means update
                                        // must be given an Activity context for this path.
                                        downloadBuilder.setForceUpdateListener(() -> {
                                            ((Activity) context).finish();
                                            Process.killProcess(Process.myPid());
                                            System.exit(1);
                                        });
                                    }
                                }
                                // Only a positive comparison result produces UIData; an equal or
                                // older server version, or any parsing exception, ends in the null
                                // return.
                                int v = UpdateVersionUtils.compareVersion(data.getCoerceVersion(), coerceVersion);
                                if (v > 0) {
                                    UIData uiData = UIData.create().setDownloadUrl(data.getUpdateUrl()).setTitle("更新").setContent(data.getMessage());
                                    uiData.getVersionBundle().putString("key", "your value");
                                    return uiData;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        // A failed request is ignored, so the user sees no message.
                        @Override
                        public void onRequestVersionFailure(String message) {
                        }
                    })
                    .executeMission(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The response is taken without result checking, and whatever data comes back replaces the
     * previous is_jf value.
     */
    public static void reqShowJF() {
        RequestParams r_rpInfoService = NetWorkHelper.getInstance().getXParams(com.vallanex.tools.model.APICommon.GET_SYS_COF);
        r_rpInfoService.addBodyParameter("key", "is_jf");
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(r_rpInfoService, new NetWorkHelper.ICallBack() {
            @Override
            public void onCallBack(com.vallanex.tools.model.Result result) throws Exception {
                String data = result.getData();
                SPUtils.putData("is_jf", data);
            }
        });
    }
}
