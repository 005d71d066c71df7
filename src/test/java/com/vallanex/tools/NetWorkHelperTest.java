/*
 * Tests the network helper. It checks the encrypted common_data envelope in request params and
 * checked requests that toast a refusal or a network error. It also covers two requests closing
 * their own loading dialogs, an OkHttp page fetch answered on the main looper and the toast helper
 * reusing one toast. got and page are written by callbacks and polled by waitFor.
 */
package com.vallanex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.vallanex.AppTestBase;
import com.vallanex.tools.model.APICommon;
import com.vallanex.tools.model.Result;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

import server.StubServer;

/** The request envelope and the xUtils / OkHttp wrappers; the shared toast. */
public class NetWorkHelperTest extends AppTestBase {
    /**
     * Written by request callbacks; it stays null when both checked requests fail, as one test
     * asserts.
     */
    Result got;
    String page;

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void envelopeCarriesDeviceVersionAndChannelEncrypted() {
        agree();
        RequestParams p = NetWorkHelper.getInstance().getXParams(APICommon.GET_VIP_INFO);
        String common = null;
        // common stays null if no common_data param exists; StubServer.decrypt then reverses the
        // encryption so that the JSON can be checked for device id, channel and version.
        for (KeyValue kv : p.getBodyParams()) if (kv.key.equals("common_data")) common = kv.getValueStrOrNull();
        JsonObject o = new com.google.gson.Gson().fromJson(StubServer.decrypt(common), JsonObject.class);
        assertTrue(o.toString().contains(SPUtils.getSingleValue()));
        assertTrue(o.toString().contains("official"));
        assertTrue(o.toString().contains(SPUtils.getAppVersionName()));
    }

    @Test
    public void checkedRequestToastsRefusalAndNetworkError() throws Exception {
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetWorkHelper.getInstance().requestByXutils(act, NetWorkHelper.getInstance().getXParams(APICommon.GET_VIP_INFO), true, r -> got = r);
        // The VIP info request is refused for this user, so the checked call toasts the refusal.
        waitFor(() -> "未开通VIP".equals(toast()));
        // The second request goes to a local port with nothing listening and must toast the
        // network error; neither request reaches the callback.
        NetWorkHelper.getInstance().requestByXutils(act, new RequestParams("http://127.0.0.1:9/x"), true, r -> got = r);
        waitFor(() -> "网络出错".equals(toast()));
        assertNull(got);
    }

    @Test
    public void concurrentRequestsEachCloseTheirDialog() throws Exception {
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetWorkHelper.getInstance().requestByXutils(act, NetWorkHelper.getInstance().getXParams(APICommon.GET_VIP_INFO), true, r -> got = r);
        // Each request shows its own dialog, captured right after its call; once an answer
        // arrives, both dialogs must be closed.
        Dialog first = ShadowDialog.getLatestDialog();
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(act, NetWorkHelper.getInstance().getXParams(APICommon.GET_VIP_INFO), true, r -> got = r);
        Dialog second = ShadowDialog.getLatestDialog();
        waitFor(() -> got != null && !first.isShowing() && !second.isShowing());
    }

    @Test
    public void sharePageFetchAnswersOnTheMainThread() throws Exception {
        AppCompatActivity act = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetWorkHelper.getInstance().requestNetByOkhttp(act, APICommon.IFRAME_URL + "1", "1", s -> {
            // The assertion runs inside the callback, so it fails unless the answer is delivered
            // on the main looper.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            page = s;
        });
        waitFor(() -> page != null);
        assertTrue(page.contains("https://pan.baidu.com/s/11033c03e847b9dca356118"));
    }

    @Test
    public void toastsShareOneToast() {
        ToastUtil.showToast(app, "一");
        ToastUtil.longToast(app, "二");
        // The latest text is the second one, yet the latest toast is the same object as the first
        // shown toast, so one toast is reused.
        assertEquals("二", toast());
        assertEquals(ShadowToast.getLatestToast(), shadowOf(app).getShownToasts().get(0));
    }
}
