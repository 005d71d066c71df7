/*
 * Wraps two HTTP stacks behind one eagerly created singleton: a shared OkHttpClient for raw calls,
 * and the xUtils x.http() POST for the app's own API. getXParams builds a RequestParams whose
 * "common_data" field is an RSA-encrypted JSON block of device, version and channel data; callers
 * add their own fields and hand it to one of the requestByXutils variants. Those variants parse
 * the body into Result with DataParseTools.gson. They differ in whether they show a LoadDialog,
 * whether they check isSuccess before calling back, and how they report errors. A thread pool runs
 * arbitrary background tasks.
 */
package com.vallanex.tools;

import android.app.Activity;
import android.content.Context;

import com.vallanex.tools.model.ReqParams;
import com.vallanex.tools.model.Result;
import com.vallanex.tools.ui.LoadDialog;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述：网络摘要
 */
public class NetWorkHelper {
    /**
     * Static, but assigned only in the constructor; because netUtils is created while the class
     * initialises and this field has no initializer of its own, the client exists before
     * getInstance can return.
     */
    private static OkHttpClient okHttpClient;
    private static NetWorkHelper netUtils = new NetWorkHelper();
    private ThreadPoolExecutor superThreadPool;

    private NetWorkHelper() {
        okHttpClient = new OkHttpClient();
        // A SynchronousQueue holds no tasks, so execute never queues. Each task runs on an idle
        // thread or on a new one, with no upper bound. Threads beyond the 4 core threads end after
        // 3 idle seconds.
        superThreadPool = new ThreadPoolExecutor(
                4,
                Integer.MAX_VALUE,
                3,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    public static NetWorkHelper getInstance() {
        return netUtils;
    }

    public void executeTask(Runnable runnable) {
        superThreadPool.execute(runnable);
    }

    public RequestParams getXParams(String url) {
        // The JSON holds the current epoch millis, the value from SPUtils.getSingleValue
        // ("notaccpri" until the user has accepted), the version name and the channel. The JSON is
        // encrypted before it is sent, so the server sees none of these fields in plain form.
        ReqParams reqParams = new ReqParams(new Date().getTime(), SPUtils.getSingleValue(), SPUtils.getAppVersionName(), SPUtils.getChannel());
        String reqStr = DataParseTools.gson.toJson(reqParams);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("common_data", RSAEncrypt.encrypt(reqStr));
        return params;
    }

    public RequestParams getXParamsContainsCreateTime(String url) {
        // Same as getXParams except the last field is createTime + "%%%" + channel. For example,
        // an empty createTime and channel "xx" give "%%%xx".
        ReqParams reqParams = new ReqParams(new Date().getTime(), SPUtils.getSingleValue(), SPUtils.getAppVersionName(), SPUtils.getCreateTimeAndChannel());
        String reqStr = DataParseTools.gson.toJson(reqParams);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("common_data", RSAEncrypt.encrypt(reqStr));
        return params;
    }

    /**
     * Only builds the POST call; nothing is sent until the caller runs execute or enqueue on the
     * returned Call.
     */
    public Call getCall(String url, RequestBody body) {
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        return okHttpClient.newCall(request);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Sends an asynchronous GET with fixed browser-style headers; the Referer embeds pageId, so
     * pageId "123" yields ".../f2/123.html". The context must be an Activity, because both
     * callbacks cast it so they can post to the UI thread. A cast failure would surface on
     * OkHttp's callback thread.
     */
    public void requestNetByOkhttp(Context context, String url, String pageId, INetCallBack netCallBack) {
        Request request = new Request.Builder().url(url)
                .removeHeader("Accept")
                .removeHeader("Connection")
                .removeHeader("Host")
                .removeHeader("Origin")
                .removeHeader("User-Agent")
                .removeHeader("Referer")
                .removeHeader("Accept-Encoding")
                .removeHeader("Accept-Language")
                .addHeader("Accept", "application/json, text/javascript, */*; q=0.01")
                .addHeader("Connection", "keep-alive")
                .addHeader("Origin", "http://www.repanso.com")
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0.3538.67 Safari/537.36")
                .addHeader("Referer", "http://www.repanso.com/f2/" + pageId + ".html")
                .addHeader("Accept-Encoding", "gzip, deflate")
                .addHeader("Accept-Language", "zh-CN,zh;q=0.9")
                .addHeader("Host", "share.panmeme.com")
                .get()
                .build();
        // OkHttp invokes these callbacks on a background thread, which is why each one hops to the
        // UI thread before touching toasts or the caller.
        NetWorkHelper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((Activity) context).runOnUiThread(() -> ToastUtil.showToast(context, "网络出错"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the network thread, because string() does I/O and may
                // be read only once. The status code is not checked, so an error page is delivered
                // like any other body.
                String content = response.body().string();
                ((Activity) context).runOnUiThread(() -> {
                    try {
                        // Any exception thrown by the caller's handler is caught here and shown as
                        // the generic network-error toast.
                        netCallBack.onResponse(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, "网络出错");
                    }
                });
            }
        });
    }

    /**
     * Shows a loading dialog while the POST runs; onSuccess and onError dismiss it. Only results
     * with isSuccess() reach callBack. A parsed failure result is dropped without any message,
     * while an unparseable body or an exception from callBack gives a toast and a log entry.
     */
    public void requestByXutils(Context context, RequestParams params, ICallBackByString callBack) {
        LoadDialog loadDigLo = DialogUtils.getLoadDigLo(context, "");
        loadDigLo.show();
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadDigLo.dismiss();
                try {
                    Result rps = DataParseTools.gson.fromJson(result, Result.class);
                    if (rps.isSuccess()) {
                        if (callBack != null) {
                            callBack.onCallBack(rps);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, "网络出错");
                    LogcatHelper.getInstance().log(e);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogcatHelper.getInstance().log((Exception) ex);
                ToastUtil.showToast(context, "网络出错");
                loadDigLo.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Variant with no dialog and no toasts, usable without a Context. Transport errors are routed
     * to callBack.onFaiCallBack, which does nothing unless the caller overrides it.
     */
    public void requestByXutils(RequestParams params, ICallBackByString callBack) {
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Result rps = DataParseTools.gson.fromJson(result, Result.class);
                    if (rps.isSuccess()) {
                        if (callBack != null) {
                            callBack.onCallBack(rps);
                        }
                    }
                } catch (Exception e) {
                    LogcatHelper.getInstance().log(e);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogcatHelper.getInstance().log((Exception) ex);
                if (callBack != null) {
                    callBack.onFaiCallBack();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * With bShowDialog false, loadDigLo stays null; every dismiss is guarded by the same flag, so
     * the null is never dereferenced. The dialog is made non-cancelable so the user cannot dismiss
     * it before the response arrives.
     */
    public void requestByXutils(Context context, RequestParams params, boolean bShowDialog, ICallBack callBack) {
        LoadDialog loadDigLo = bShowDialog ? DialogUtils.getLoadDigLo(context, "") : null;
        if (bShowDialog) {
            loadDigLo.setCancelable(false);
            loadDigLo.show();
        }
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (bShowDialog) {
                    loadDigLo.dismiss();
                }
                // The try also wraps callBack.onCallBack, so an exception thrown by the caller
                // shows the same "连接异常" toast as a malformed body.
                try {
                    Result rps = DataParseTools.gson.fromJson(result, Result.class);
                    if (rps.isSuccess()) {
                        if (callBack != null) {
                            callBack.onCallBack(rps);
                        }
                    } else {
                        // When isSuccess() is false, the server's own message text is shown
                        // instead of calling back.
                        ToastUtil.showToast(context, rps.getMessage());
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, "连接异常");
                    LogcatHelper.getInstance().log(e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(context, "网络出错");
                if (bShowDialog) {
                    loadDigLo.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogcatHelper.getInstance().log(cex);

            }

            @Override
            public void onFinished() {
                LogcatHelper.getInstance().log("onFinished");
            }
        });
    }

    /**
     * Same as the dialog variant above, except every parsed Result is passed on, successful or
     * not. The caller must check isSuccess itself.
     */
    public void requestByXutilsNotCheckResult(Context context, RequestParams params, boolean bShowDialog, ICallBack callBack) {
        LoadDialog loadDigLo = bShowDialog ? DialogUtils.getLoadDigLo(context, "") : null;
        if (bShowDialog) {
            loadDigLo.setCancelable(false);
            loadDigLo.show();
        }
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (bShowDialog) {
                    loadDigLo.dismiss();
                }
                try {
                    Result rps = DataParseTools.gson.fromJson(result, Result.class);
                    if (callBack != null) {
                        callBack.onCallBack(rps);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(context, "连接异常");
                    LogcatHelper.getInstance().log(e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showToast(context, "网络出错");
                if (bShowDialog) {
                    loadDigLo.dismiss();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogcatHelper.getInstance().log(cex);

            }

            @Override
            public void onFinished() {
                LogcatHelper.getInstance().log("onFinished");
            }
        });
    }

    /**
     * No dialog and no UI. Transport errors are swallowed, because onError is empty, so the
     * callback fires only when a body arrives and parses.
     */
    public void requestByXutilsNotCheckResult(RequestParams params, ICallBack callBack) {
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Result rps = DataParseTools.gson.fromJson(result, Result.class);
                    if (callBack != null) {
                        callBack.onCallBack(rps);
                    }
                } catch (Exception e) {
                    LogcatHelper.getInstance().log(e);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogcatHelper.getInstance().log(cex);
            }

            @Override
            public void onFinished() {
                LogcatHelper.getInstance().log("onFinished");
            }
        });
    }

    /**
     * Hands the raw response string to the callback with no parsing or success check. As in the
     * previous variant, transport errors produce no callback.
     */
    public void requestByXutilsNotCheck(RequestParams params, INetCallBack callBack) {
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (callBack != null) {
                        callBack.onResponse(result);
                    }
                } catch (Exception e) {
                    LogcatHelper.getInstance().log(e);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogcatHelper.getInstance().log(cex);
            }

            @Override
            public void onFinished() {
                LogcatHelper.getInstance().log("onFinished");
            }
        });
    }


    /**
     * May throw; every request method that uses it catches the exception and logs or toasts it.
     */
    public interface ICallBack {
        void onCallBack(Result result) throws Exception;
    }

    /**
     * Despite the name, receives the parsed Result and not the raw string; the raw body goes to
     * INetCallBack.
     */
    public interface ICallBackByString {
        void onCallBack(Result result) throws Exception;

        /** 请求失败（网络或服务器出错）时调用，默认不处理 */
        default void onFaiCallBack() {
        }
    }

    /**
     * Receives the unparsed response body; used by requestNetByOkhttp and requestByXutilsNotCheck.
     */
    public interface INetCallBack {
        void onResponse(String result) throws Exception;
    }
}
