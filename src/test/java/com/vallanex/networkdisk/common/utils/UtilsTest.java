/*
 * Calls four standalone helpers directly and checks their effects through Robolectric shadows and
 * stored preferences. The cases cover a notification and its id counter, cutting a link out of
 * shared text, lock settings in the default preferences, and one-shot and patterned vibration.
 */
package com.vallanex.networkdisk.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.vallanex.AppTestBase;
import com.vallanex.tools.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVibrator;

/** Utilities nothing calls yet (J132-J135). */
public class UtilsTest extends AppTestBase {
    @Test
    public void downloadDoneNotificationTakesNextId() {
        NotificationUtils.notificationMessage(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first post is expected under id 1, and the counter stored under notification_id must
        // read 2 afterwards.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("channel_id_1", n.getChannelId());
        assertEquals("您有一个下载任务完成了", shadowOf(n).getContentText());
        assertEquals(2, SPUtils.getData("notification_id", 0));
    }

    @Test
    public void windLinkIsCutFromSharedText() {
        String link = ShareUtils.getWindLinkByShareData("分享一个很棒的资源给你\nwind?:abc123\n复制url打开疾风bt即可添加下载啦");
        assertEquals("wind?:abc123", link);
        // The link is found only when it sits inside the share template's surrounding lines; the
        // bare link on its own yields null.
        assertNull(ShareUtils.getWindLinkByShareData("wind?:abc123"));
    }

    @Test
    public void lockSettingsGoToDefaultPrefs() {
        SharedPreferencesUtil u = SharedPreferencesUtil.getInstance();
        u.saveNumpwd("1234", true);
        u.setRemind_time("08:00", true);
        assertEquals("1234", PreferenceManager.getDefaultSharedPreferences(app).getString("numpwd", null));
        // Even though both saves pass true, getisCheck reports {true, false}. readdefaultunlock
        // returns its text although nothing in this test set it.
        assertArrayEquals(new Boolean[]{true, false}, u.getisCheck());
        assertEquals("08:00", u.readRemindTime());
        assertEquals("图形解锁", u.readdefaultunlock());
    }

    @Test
    public void vibrateOnceAndByPattern() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowVibrator v = shadowOf((Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE));
        // The vibrator shadow keeps only the latest duration, pattern and repeat index, so the
        // one-shot call is checked before the pattern call replaces them. Passing true to the
        // pattern call must give repeat index 1.
        TipHelper.Vibrate(act, 300);
        assertEquals(300, v.getMilliseconds());
        TipHelper.Vibrate(act, new long[]{100, 200}, true);
        assertArrayEquals(new long[]{100, 200}, v.getPattern());
        assertEquals(1, v.getRepeat());
        assertTrue(v.isVibrating());
    }
}
