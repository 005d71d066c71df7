/*
 * Runs a keyword search against the app's own backend and passes the rows to a PanFg.ICallBack.
 * getWanZhongData encrypts the keyword and the current time with RSAEncrypt, adds the stored token
 * and page, and posts them to MY_SEARCH_PROT. onSuccess decodes a Result whose data is a JSON
 * array of objects with id, title, sharedate and link. Any failure, from a network error to an
 * empty array or a parse exception, ends in onFaiCallBack.
 */
package com.vallanex.networkdisk.parse;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallanex.networkdisk.common.utils.CommonUtils;
import com.vallanex.networkdisk.common.utils.DataParseTools;
import com.vallanex.networkdisk.model.InfromResult;
import com.vallanex.networkdisk.model.SearchResult;
import com.vallanex.networkdisk.ui.fg.son.PanFg;
import com.vallanex.tools.LogcatHelper;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.RSAEncrypt;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.model.Result;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WanZhongParser {
    public static void getWanZhongData(final String content, final String page, final boolean isclear,final PanFg.ICallBack callBack) {
        final List<SearchResult> list = new ArrayList<>();
        String encryptedContent = RSAEncrypt.encrypt(content);
        // Request time in milliseconds since the epoch; it is sent only in RSA-encrypted form as
        // reqt.
        long reqttime = new Date().getTime();
        // Token read from SPUtils with an empty-string default, so a device without a saved token
        // still sends the parameter.
        String token = SPUtils.getData("token", "");
        String reqt = RSAEncrypt.encrypt(String.valueOf(reqttime));
        RequestParams xParams = NetWorkHelper.getInstance().getXParams(com.vallanex.tools.model.APICommon.MY_SEARCH_PROT);
        xParams.addBodyParameter("page",page);
        xParams.addBodyParameter("content",encryptedContent);
        xParams.addBodyParameter("token",token);
        xParams.addBodyParameter("reqt",reqt);
        x.http().post(xParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Result bean = DataParseTools.gson.fromJson(s,Result.class);
                    // Three gates come before parsing: Result success, non-blank data, and a
                    // non-empty parsed array. Failing any of them calls onFaiCallBack.
                    if (bean.isSuccess()&& StringUtils.isNotBlank(bean.getData())){
                        JSONArray jsonArray = JSON.parseArray(bean.getData());
                        if (!CommonUtils.isNullOrEmpty(jsonArray)){
                            for(int i=0;i<jsonArray.size();i++){
                                SearchResult result = new SearchResult();
                                // Each array element must be a JSON object; anything else throws
                                // ClassCastException into the catch.
                                JSONObject jsonObject = (JSONObject)jsonArray.get(i);
                                String tt = jsonObject.getString("title");
                                Date sharedate = jsonObject.getDate("sharedate");
                                // The sharedate value is read as a Date and formatted by
                                // CommonUtils.getFullTodayTime for display.
                                String shareTime =CommonUtils.getFullTodayTime(sharedate);
                                String url = jsonObject.getString("link");
                                // Unlike the scraping parsers, rows here carry the backend's id.
                                result.setId(jsonObject.getInteger("id"));
                                result.setTitle(tt);
                                result.setShareTime(shareTime);
                                result.setShowcart(false);
                                result.setLink(url);
                                list.add(result);
                            }
                            InfromResult result = new InfromResult();
                            if (isclear)
                                result.setData("clear&&&" + content);
                            result.setList(list);
                            callBack.onCallBack(result);
                        }else {
                            callBack.onFaiCallBack();
                        }
                    }else {
                        callBack.onFaiCallBack();
                    }
                }catch (Exception e){
                    // Unlike CloudDisk, a partial list is not delivered here; any exception ends
                    // in onFaiCallBack.
                    LogcatHelper.getInstance().log(e);
                    callBack.onFaiCallBack();

                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            callBack.onFaiCallBack();
            }

            @Override
            public void onCancelled(CancelledException e) {
                // Cancellation and completion only log; a cancelled request reaches neither
                // callback method.
                Log.w("Lxh", "onCancelled: ");
            }

            @Override
            public void onFinished() {
                Log.w("Lxh", "onCancelled: ");
            }
        });

    }
}
