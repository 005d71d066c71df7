/*
 * Tests of the fixed-text screens: the privacy policy web page, the user agreement and statement
 * text, and sharing an invite. Each screen is built fresh and read through text, or through the
 * shadow of its WebView or the intents it starts.
 */
package com.vallanex.networkdisk.ui.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.tools.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Privacy policy, user agreement, statement, and sharing the app. */
public class TextScreensTest extends AppTestBase {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void privacyPolicyLoadsTheAssetWithAppNameAndSupportQq() throws Exception {
        SPUtils.putData("getFeedbackQQ", "24680");
        PriAct a = Robolectric.buildActivity(PriAct.class).setup().get();
        assertEquals("隐私政策", text(a, R.id.general_title_tv));
        String url = shadowOf((WebView) a.findViewById(R.id.statement_wv)).getLastLoadedUrl();
        // The policy is the asset l.html with the app name as n and the support QQ from prefs as
        // q; with QQ "24680" the url ends "&q=24680".
        assertEquals("file:///android_asset/l.html?n=" + a.getString(R.string.app_name) + "&q=24680", url);
        // Opening the asset throws IOException if l.html is not packaged, so the url above points
        // at a real file.
        a.getAssets().open("l.html").close();
    }

    @Test
    public void agreementAndStatementShowTheProtocol() {
        // UserPriAct and StatementAct both show R.string.protocol; only StatementAct's title "关于"
        // is checked.
        String protocol = app.getString(R.string.protocol);
        UserPriAct u = Robolectric.buildActivity(UserPriAct.class).setup().get();
        assertEquals(protocol, text(u, R.id.statement_tv));
        StatementAct s = Robolectric.buildActivity(StatementAct.class).setup().get();
        assertEquals("关于", text(s, R.id.general_title_tv));
        assertEquals(protocol, text(s, R.id.statement_tv));
    }

    @Test
    public void shareSendsTheInviteToWeChatQqAndSms() {
        ShareAct a = Robolectric.buildActivity(ShareAct.class).setup().get();
        a.findViewById(R.id.activity_wechat_iv).performClick();
        Intent wx = shadowOf(a).getNextStartedActivity();
        // The WeChat share targets the package "com.tencent.mm", and its text includes "下载地址".
        assertEquals("com.tencent.mm", wx.getPackage());
        assertTrue(wx.getStringExtra(Intent.EXTRA_TEXT).contains("下载地址"));
        a.findViewById(R.id.activity_qq_iv).performClick();
        assertEquals("com.tencent.mobileqq", shadowOf(a).getNextStartedActivity().getPackage());
        a.findViewById(R.id.activity_message_iv).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS share uses ACTION_SENDTO and sends the same invite text in "sms_body".
        assertEquals(wx.getStringExtra(Intent.EXTRA_TEXT), sms.getStringExtra("sms_body"));
    }

    @Test
    public void shareWithoutWeChatOrSmsAppSaysSo() {
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for intents that
        // no activity resolves, so the WeChat and SMS shares fail and show their toasts.
        shadowOf(app).checkActivities(true);
        ShareAct a = Robolectric.buildActivity(ShareAct.class).setup().get();
        a.findViewById(R.id.activity_wechat_iv).performClick();
        assertEquals("打开微信分享失败", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.activity_message_iv).performClick();
        assertEquals("打开短信分享失败", ShadowToast.getTextOfLatestToast());
    }
}
