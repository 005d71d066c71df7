/*
 * Adds a fresh MyFg to a plain AppCompatActivity and checks its header against the "loginStatus"
 * and "name" prefs, its reaction to a Result posted on the default EventBus, the toolbar bar that
 * appears when the app bar collapses, and the screens started by the avatar, nickname and menu
 * rows. Prefs are written before show() when the header reads them on creation, and after it when
 * only a later click or event reads them.
 */
package com.vallanex.networkdisk.ui.fg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.ui.act.my.HelpFeedBackAct;
import com.vallanex.networkdisk.ui.act.my.LoginAct;
import com.vallanex.networkdisk.ui.act.my.PriAct;
import com.vallanex.networkdisk.ui.act.my.ShareAct;
import com.vallanex.networkdisk.ui.act.my.StarAct;
import com.vallanex.networkdisk.ui.act.my.StatementAct;
import com.vallanex.networkdisk.ui.act.my.UserInfoAct;
import com.vallanex.networkdisk.ui.act.my.UserPriAct;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.model.Result;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The "my" tab: header from the login prefs, avatar/nickname taps, menu rows. */
public class MyFgTest extends AppTestBase {
    MyFg fg;

    View show() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fg = new MyFg();
        // commitNow() runs the transaction at once, so getView() on the next line already returns
        // the inflated view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fg).commitNow();
        return fg.getView();
    }

    String started(View v, int id) {
        v.findViewById(id).performClick();
        // The intent is taken from the app shadow's queue, so each call sees only the start caused
        // by its own click; it throws when nothing was started.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void headerShowsLoggedInUserAndFollowsLoginEvents() {
        // A "loginStatus" of "1" makes the header show the stored name in place of the nickname
        // prompt.
        SPUtils.putData("loginStatus", "1");
        SPUtils.putData("name", "张三");
        View v = show();
        assertEquals("张三", ((TextView) v.findViewById(R.id.tv_sign)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.nickname).getVisibility());
        assertEquals("appversion:" + SPUtils.getAppVersionName(), ((TextView) v.findViewById(R.id.tv_version_channel)).getText().toString());
        // loginStatus is cleared before the login-success Result is posted, so the header switches
        // to its logged-out layout: nickname shown, sign hidden, title empty.
        SPUtils.putData("loginStatus", "");
        Result r = new Result();
        r.setData("登录成功");
        EventBus.getDefault().post(r);
        assertEquals(View.VISIBLE, v.findViewById(R.id.nickname).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_sign).getVisibility());
        assertEquals("", ((TextView) v.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void collapsedHeaderShowsTheToolbarBar() {
        View v = show();
        // While the app bar is expanded the toolbar bar is INVISIBLE.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.buttonBarLayout).getVisibility());
        ((com.google.android.material.appbar.AppBarLayout) v.findViewById(R.id.appbar)).setExpanded(false, false);
        // Collapsing without animation needs a measure and layout pass at a real size before
        // idle() for the bar to become VISIBLE.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        idle();
        assertEquals(View.VISIBLE, v.findViewById(R.id.buttonBarLayout).getVisibility());
    }

    @Test
    public void avatarAndNicknameOpenLoginOrAccount() {
        View v = show();
        assertEquals(LoginAct.class.getName(), started(v, R.id.nickname));
        assertEquals(LoginAct.class.getName(), started(v, R.id.iv_head_image));
        // loginStatus is read on each avatar click, so setting it after show() sends the next
        // click to UserInfoAct instead of LoginAct.
        SPUtils.putData("loginStatus", "1");
        assertEquals(UserInfoAct.class.getName(), started(v, R.id.iv_head_image));
    }

    @Test
    public void menuRowsStartTheirScreens() {
        View v = show();
        // The "my" row opens UserInfoAct even without a login, unlike the avatar.
        assertEquals(UserInfoAct.class.getName(), started(v, R.id.tv_my));
        assertEquals(StatementAct.class.getName(), started(v, R.id.tv_regards));
        assertEquals(HelpFeedBackAct.class.getName(), started(v, R.id.tv_feedback));
        assertEquals(PriAct.class.getName(), started(v, R.id.tv_privacy));
        assertEquals(UserPriAct.class.getName(), started(v, R.id.tv_user_xy));
        assertEquals(StarAct.class.getName(), started(v, R.id.tv_star));
        assertEquals(ShareAct.class.getName(), started(v, R.id.tv_share));
    }
}
