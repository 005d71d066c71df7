/*
 * Tests of the account screen: VIP type and expiry from the server, the pay block and its channel
 * switch, buying VIP, log-out, the close-account notice and the agreement link. open builds the
 * screen and waits until the pay-time field has text, which marks the server answer as displayed.
 * posted receives the Result posted on EventBus, but only in the log-out test, which registers
 * this class before opening.
 */
package com.vallanex.networkdisk.ui.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.model.Result;
import com.vallanex.tools.ui.VipTopupAct;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account screen: VIP status from the server, buy/open VIP, log-out, close-account info, agreement. */
public class UserInfoActTest extends AppTestBase {
    UserInfoAct act;
    Result posted;

    /**
     * Stores the last Result delivered while this test object is registered.
     */
    @Subscribe
    public void on(Result r) {
        posted = r;
    }

    String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    void open() throws Exception {
        act = Robolectric.buildActivity(UserInfoAct.class).setup().get();
        waitFor(() -> !text(R.id.ac_vip_info_pay_time_tv).isEmpty());
    }

    @Test
    public void vipUserSeesTypeAndExpiry() throws Exception {
        // vip() comes before open, because the status is fetched as the screen is created.
        vip();
        open();
        assertEquals("month", text(R.id.ac_vip_info_vip_type_tv));
        // A VIP user sees type "month" and expiry "2999-12-31", the pay block is GONE and
        // "is_type_user" becomes "yes".
        assertEquals("2999-12-31", text(R.id.ac_vip_info_pay_time_tv));
        assertEquals(View.GONE, act.findViewById(R.id.Linear_pay).getVisibility());
        assertEquals("yes", SPUtils.getData("is_type_user", ""));
        assertEquals("Version " + SPUtils.getAppVersionName(), text(R.id.ac_vip_info_version_tv));
    }

    @Test
    public void nonVipUserIsOfferedVipUnlessTheChannelHidesIt() throws Exception {
        SPUtils.putData("username", "o_stub_user");
        open();
        assertEquals("开通", text(R.id.ac_vip_info_vip_type_tv));
        assertEquals(View.VISIBLE, act.findViewById(R.id.Linear_pay).getVisibility());
        // Channel entries are separated by commas. "x%%%1" does not match, but "official" with the
        // current version name does, so both the pay block and Linear2 are hidden.
        SPUtils.putData("version_channel_charge", "x%%%1,official%%%" + SPUtils.getAppVersionName());
        open();
        assertEquals(View.GONE, act.findViewById(R.id.Linear_pay).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.Linear2).getVisibility());
    }

    @Test
    public void buyVipOpensOffersOrSaysAlreadyVip() throws Exception {
        SPUtils.putData("username", "o_stub_user");
        open();
        act.findViewById(R.id.Linear_pay).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(VipTopupAct.class.getName(), i.getComponent().getClassName());
        // The top-up screen is handed its offers in "vip_card_data", which must include "月卡VIP".
        assertTrue(i.getStringExtra("vip_card_data").contains("月卡VIP"));
        // Once the user is VIP, start_pay shows "已经是VIP用户" instead of opening offers.
        vip();
        act.findViewById(R.id.start_pay).performClick();
        waitFor(() -> "已经是VIP用户".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void logOutClearsTheUserAndTellsTheMyTab() throws Exception {
        SPUtils.putData("loginStatus", "1");
        SPUtils.putData("username", "o_stub_user");
        // Registration has to come before the click, so the Result posted on log-out reaches on.
        EventBus.getDefault().register(this);
        open();
        act.findViewById(R.id.Linear6).performClick();
        // The concatenation is "" only if both prefs hold empty strings. A removed key would
        // return the default "x".
        assertEquals("", SPUtils.getData("loginStatus", "x") + SPUtils.getData("username", "x"));
        // Log-out posts a Result whose data is "登录成功".
        assertEquals("登录成功", posted.getData());
        assertTrue(act.isFinishing());
    }

    @Test
    public void closeAccountNamesSupportQqAndAgreementOpens() throws Exception {
        SPUtils.putData("getFeedbackQQ", "55555");
        open();
        act.findViewById(R.id.ac_user_info_close_tv).performClick();
        // The close-account notice includes the support QQ from prefs, e.g. "QQ:55555".
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("QQ:55555"));
        act.findViewById(R.id.tv_software_agreement).performClick();
        assertEquals(StatementAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
