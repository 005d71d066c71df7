/*
 * Tests of the login screen: the all-files storage prompt, WeChat and QQ sign-in, handing the
 * result to the server's user record, and the test-login label. A WeChat reply is replayed through
 * the SDK's own message channel, and the activity that channel starts is then built so that its
 * response handling runs. Outcomes are read from the prefs "loginStatus", "username" and "name",
 * and from StubServer.USERS.
 */
package com.vallanex.networkdisk.ui.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.wxapi.WXEntryActivity;
import com.vallanex.tools.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Login: storage prompt, WeChat (SDK reply through WXEntryActivity) and QQ sign-in, then the server's user/login. */
public class LoginActTest extends AppTestBase {

    /**
     * Tests pass null for a plain launch, or an intent carrying the screen to reopen after login.
     */
    LoginAct open(Intent i) {
        return Robolectric.buildActivity(LoginAct.class, i).setup().get();
    }

    /** WeChat answers the SendAuth request the way its app does: through the SDK's message channel. */
    void weChatAnswers(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "code" + System.nanoTime();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), back.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, back).setup();
    }

    @Test
    public void storagePromptOpensAllFilesAccessSettings() {
        // An external dir plus MODE_ERRORED for manage_external_storage means the app lacks
        // all-files access. The dialog's positive button should therefore open the all-files
        // access settings action.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("ext");
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode("android:manage_external_storage",
                android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        LoginAct act = open(null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(act).getNextStartedActivity().getAction());
    }

    @Test
    public void weChatLoginExchangesCodeAndLogsIn() throws Exception {
        LoginAct act = open(null);
        act.findViewById(R.id.btn_wechat_login).performClick();
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // Login is complete once "loginStatus" becomes "1". The shown name then equals the server
        // record's remark1 and begins with the four characters "微信用户".
        waitFor(() -> "1".equals(SPUtils.getData("loginStatus", "")));
        JsonObject u = StubServer.USERS.get(SPUtils.getData("username", ""));
        assertEquals(SPUtils.getData("name", ""), u.get("remark1").getAsString());
        assertEquals("微信用户", SPUtils.getData("name", "").substring(0, 4));
    }

    @Test
    public void weChatCancelLogsNothingIn() {
        open(null);
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        idle();
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        // A cancelled reply leaves "loginStatus" unset, so the null default comes back.
        assertNull(SPUtils.getData("loginStatus", null));
    }

    @Test
    public void qqLoginLogsIn() throws Exception {
        LoginAct act = open(null);
        act.findViewById(R.id.iv_qq_login).performClick();
        waitFor(act::isFinishing);
        assertEquals("1", SPUtils.getData("loginStatus", ""));
        // "QQ用户" is four characters, matching the substring(0, 4) taken from the stored name.
        assertEquals("QQ用户", SPUtils.getData("name", "").substring(0, 4));
        assertNotNull(StubServer.USERS.get(SPUtils.getData("username", "")));
    }

    @Test
    public void serverLoginRecordsUserAndReopensTheCallingScreen() throws Exception {
        agree();
        // The "className" extra names the screen to start once login succeeds, here StarAct.
        LoginAct act = open(new Intent(app, LoginAct.class).putExtra("className", StarAct.class.getName()));
        act.findViewById(R.id.iv_qq_login).performClick();
        waitFor(act::isFinishing);
        JsonObject u = StubServer.USERS.get(SPUtils.getData("username", ""));
        // The server record is keyed by the stored username, with userid set to
        // SPUtils.getSingleValue() and password equal to that username.
        assertEquals(SPUtils.getSingleValue(), u.get("userid").getAsString());
        assertEquals(u.get("password").getAsString(), SPUtils.getData("username", ""));
        assertEquals(StarAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedServerLoginKeepsUserLoggedOut() throws Exception {
        // The openid is planted before the screen opens, and the server already holds a
        // "QQREFUSED" record whose password is "other". For this case the test expects the "登录失败"
        // toast and no login status.
        app.getSharedPreferences("qq_sign_in_stand_in", 0).edit().putString("openid", "QQREFUSED").commit();
        JsonObject u = new JsonObject();
        u.addProperty("username", "QQREFUSED");
        u.addProperty("password", "other");
        StubServer.USERS.put("QQREFUSED", u);
        LoginAct act = open(null);
        act.findViewById(R.id.iv_qq_login).performClick();
        waitFor(() -> "登录失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(SPUtils.getData("loginStatus", null));
    }

    @Test
    public void testLoginLabelShownOnlyWithItsPref() {
        // The label stays GONE until "initTestLogin" is "1"; each check opens a new screen so the
        // pref is read again.
        assertEquals(View.GONE, open(null).findViewById(R.id.ac_test_login_tv).getVisibility());
        SPUtils.putData("initTestLogin", "1");
        assertEquals(View.VISIBLE, open(null).findViewById(R.id.ac_test_login_tv).getVisibility());
    }
}
