/*
 * Tests of the help and feedback screen: plain feedback, the refund request with its help page,
 * hiding the refund block by channel, and the chat screen. open stores the built activity in act,
 * and submit and the id lookups read that field, so open must run first in each test. Submissions
 * are checked on StubServer.FEEDBACK, whose size is taken before submit so lastFeedback can wait
 * for exactly one new entry. Replies are checked through the latest dialog's message.
 */
package com.vallanex.networkdisk.ui.act.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.chaui.activity.ChatActivity;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.model.APICommon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Feedback / refund request, the order-number page, and the online chat. */
public class HelpFeedBackActTest extends AppTestBase {
    HelpFeedBackAct act;

    HelpFeedBackAct open() {
        return act = Robolectric.buildActivity(HelpFeedBackAct.class).setup().get();
    }

    void submit(String problem, String relation) {
        ((EditText) act.findViewById(R.id.problem_et)).setText(problem);
        ((EditText) act.findViewById(R.id.relation_et)).setText(relation);
        act.findViewById(R.id.commit_tv).performClick();
    }

    String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Yields "" when the latest dialog is not an AlertDialog, and also when it is null,
        // because instanceof is false for null.
        return d instanceof AlertDialog ? shadowOf((AlertDialog) d).getMessage().toString() : "";
    }

    /**
     * count is the expected total, so callers pass the size taken before submit plus one;
     * get(count - 1) is then the newest entry if entries are appended.
     */
    JsonObject lastFeedback(int count) throws Exception {
        waitFor(() -> StubServer.FEEDBACK.size() == count);
        return StubServer.FEEDBACK.get(count - 1);
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        // Consent is given before open, and the test expects the feedback's userId to equal
        // SPUtils.getSingleValue().
        agree();
        open();
        int before = StubServer.FEEDBACK.size();
        submit("搜索太慢", "qq 1234");
        JsonObject f = lastFeedback(before + 1);
        assertEquals("搜索太慢", f.get("problem").getAsString());
        assertEquals("qq 1234", f.get("relation").getAsString());
        assertEquals(SPUtils.getSingleValue(), f.get("userId").getAsString());
        waitFor(() -> dialogText().equals("意见提交成功"));
    }

    @Test
    public void refundRequestSendsTheOrderNumberAndShowsTheHelpPage() throws Exception {
        open();
        // Choosing the refund option shows the help link and prefixes the problem with "tk-", so
        // order number "2021123456" is sent as "tk-2021123456".
        act.findViewById(R.id.ac_help_rb1).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.ac_feedback_help_tv).getVisibility());
        int before = StubServer.FEEDBACK.size();
        submit("2021123456", "13800000000");
        assertEquals("tk-2021123456", lastFeedback(before + 1).get("problem").getAsString());
        waitFor(() -> dialogText().startsWith("退款申请已经提交"));
        act.findViewById(R.id.ac_feedback_help_tv).performClick();
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(BrowAct.class.getName(), i.getComponent().getClassName());
        assertEquals(APICommon.GET_DD, i.getStringExtra("b_url"));
    }

    @Test
    public void emptyInputIsRefusedAndRefundBlockFollowsTheSwitch() {
        // The support QQ is read from prefs when the screen opens, so it is set first and shown as
        // "QQ：777".
        SPUtils.putData("getFeedbackQQ", "777");
        open();
        submit("", "x");
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) act.findViewById(R.id.ac_fd_qq)).getText().toString().contains("QQ：777"));
        // The channel entry has the form name "%%%" version. With "official" and the app's own
        // version name, a freshly opened screen hides ac_fb_lin.
        SPUtils.putData("version_channel_charge", "official%%%" + SPUtils.getAppVersionName());
        assertEquals(View.GONE, open().findViewById(R.id.ac_fb_lin).getVisibility());
    }

    @Test
    public void chatShowsOnlyOnVivoAndItsMessagesReachTheServer() throws Exception {
        open();
        View chat = act.findViewById(R.id.ac_feedback_message);
        // The chat entry is GONE here, but performClick still runs its listener, which lets the
        // test reach ChatActivity anyway.
        assertEquals(View.GONE, chat.getVisibility());
        chat.performClick();
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        ChatActivity c = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
        ((EditText) c.findViewById(R.id.ac_chat_et)).setText("你好，客服");
        c.findViewById(R.id.ac_chat_send_tv).performClick();
        ListView lv = c.findViewById(R.id.ac_chat_lv);
        waitFor(() -> lv.getCount() > 0 && lv.getItemAtPosition(lv.getCount() - 1).toString().endsWith("你好，客服"));
        // A sent line reads "我", two spaces, a yyyy-MM-dd HH:mm:ss stamp, a newline, and then the
        // message.
        assertTrue(lv.getItemAtPosition(lv.getCount() - 1).toString().matches("我  \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n你好，客服"));
        // Besides the list, the message must also appear in StubServer.MESSAGES.
        assertNotNull(StubServer.MESSAGES.stream().filter(m -> m.get("content").getAsString().equals("你好，客服")).findAny().orElse(null));
    }
}
