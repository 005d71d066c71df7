/*
 * Drives PayHelper under Robolectric. isThrough either answers its callback or opens VipTopupAct,
 * and that screen's two payment buttons post orders that StubServer records in ORDERS. The shared
 * field passed holds the last Result a callback gave, and null means no answer came. Each purchase
 * test calls topup() first, because it stores o_stub_user as the username and builds the screen
 * from the Intent that isThrough fired. assertUnpaid() then clears passed and checks the VIP state
 * after the order.
 */
package com.vallanex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.vallanex.AppTestBase;
import com.vallanex.tools.model.Result;
import com.vallanex.tools.ui.VipTopupAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The [VIP] gate, the VIP purchase screen with its two payments (billing answers unpaid), the VIP query. */
public class PayHelperTest extends AppTestBase {
    /**
     * Last Result handed to an isThrough or isVIP callback. Tests set it back to null before
     * waiting on a fresh answer, so a stale value cannot pass a check.
     */
    Result passed;

    /**
     * Builds a fresh, fully set-up activity on each call, used as the context isThrough starts
     * from.
     */
    AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    VipTopupAct topup() throws Exception {
        // isThrough runs with this username, and the orders placed later must carry it in their
        // user field.
        SPUtils.putData("username", "o_stub_user");
        PayHelper.getInstance().isThrough(host(), "word", "1", 1, r -> passed = r);
        // isThrough may start the screen only after its own checks come back, so this polls for
        // the queued Intent instead of reading it at once.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(VipTopupAct.class.getName(), i.getComponent().getClassName());
        // Building the activity from that same Intent keeps whatever extras isThrough put on it.
        return Robolectric.buildActivity(VipTopupAct.class, i).setup().get();
    }

    /**
     * Waits until StubServer has recorded exactly count orders, then returns the newest. count is
     * 1-based, so lastOrder(1) returns index 0.
     */
    JsonObject lastOrder(int count) throws Exception {
        waitFor(() -> StubServer.ORDERS.size() == count);
        return StubServer.ORDERS.get(count - 1);
    }

    /** o_stub_user, the user of the stand-in's data file, holds a VIP date there: it grants nothing. */
    @Test
    public void gateRefusesDataFileUserWithTheOffers() throws Exception {
        VipTopupAct act = topup();
        RadioGroup g = act.findViewById(R.id.vip_topup_group);
        // Two offers are listed, and the first row's text is matched exactly, price included.
        assertEquals(2, g.getChildCount());
        assertEquals("月卡VIP  ￥15.00", ((RadioButton) g.getChildAt(0)).getText().toString());
        // Opening the purchase screen is not an answer, so the callback must not have fired.
        assertNull(passed);
    }

    @Test
    public void gateLetsVipThroughAndBlocksBannedWords() throws Exception {
        // After vip(), an allowed word must reach the callback rather than the purchase screen.
        vip();
        PayHelper.getInstance().isThrough(host(), "word", "1", 1, r -> passed = r);
        waitFor(() -> passed != null);
        // Cleared so that the banned-word call is judged on its own; a leftover result from the
        // first call would hide a wrong pass.
        passed = null;
        PayHelper.getInstance().isThrough(host(), "赌博", "1", 1, r -> passed = r);
        // A banned keyword is refused with this toast and, as checked next, with no callback at
        // all, even for a VIP user.
        waitFor(() -> "该内容由于存在违规可能，已经被封禁，无法下载/搜索".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(passed);
    }

    @Test
    public void alipayPlacesAnOrderThatStaysUnpaid() throws Exception {
        VipTopupAct act = topup();
        // Counting from the current size keeps this test independent of orders already held in the
        // static ORDERS list.
        int before = StubServer.ORDERS.size();
        act.findViewById(R.id.vip_topup_zfb_btn).performClick();
        JsonObject o = lastOrder(before + 1);
        assertEquals("alipay", o.get("pay").getAsString());
        assertEquals("o_stub_user", o.get("user").getAsString());
        waitFor(() -> "支付未完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertUnpaid();
    }

    @Test
    public void weChatPayPlacesAnOrderThatStaysUnpaid() throws Exception {
        VipTopupAct act = topup();
        int before = StubServer.ORDERS.size();
        ((RadioGroup) act.findViewById(R.id.vip_topup_group)).check(2);
        // The radio button whose id is 2 was checked just above. The goods asserted next show
        // which offer that selects, and this button pays by WeChat.
        act.findViewById(R.id.vip_topup_wechat_btn).performClick();
        JsonObject o = lastOrder(before + 1);
        assertEquals("wechat", o.get("pay").getAsString());
        assertEquals("年卡VIP", o.get("goods").getAsString());
        assertUnpaid();
    }

    /**
     * After an order, the VIP query must still fail, and is_type_user must still come back as the
     * "" default, so no paid user type was saved.
     */
    void assertUnpaid() throws Exception {
        passed = null;
        PayHelper.getInstance().isVIP(r -> passed = r);
        waitFor(() -> passed != null);
        assertFalse(passed.isSuccess());
        assertEquals("", SPUtils.getData("is_type_user", ""));
    }
}
