package tmpsniff;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.db.DbWindowHelper;
import com.vallanex.sniffing.ui.BrowAct;
import com.vallanex.sniffing.ui.BrowFg;
import java.util.*;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TmpBrowActTest {
    public static class Relay {
        List<String> got = new ArrayList<>();
        @Subscribe public void on(com.vallanex.tools.model.MessageEvent e) { if (e.getMessage().equals("isThroughCallDialog")) ((Runnable) e.getObj()).run(); }
        @Subscribe public void on2(MessageEvent e) { got.add(e.getMessage() + ":" + e.getObj()); }
    }
    @Test
    public void open() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BrowAct.class).putExtra("b_url", "http://127.0.0.1/a");
        ActivityController<BrowAct> c = Robolectric.buildActivity(BrowAct.class, i).setup();
        shadowOf(Looper.getMainLooper()).idle();
        BrowAct act = c.get();
        BrowFg fg = (BrowFg) act.getSupportFragmentManager().findFragmentById(com.vallanex.sniffing.R.id.sniff_brow_fl);
        assertNotNull(fg);
        assertEquals(1, DbWindowHelper.getInstance().getAll().size());
        assertEquals("http://127.0.0.1/a", DbWindowHelper.getInstance().getAll().get(0).getUrl());
        System.out.println("fields: mWv=" + get(fg, "mWv") + " mEdit=" + get(fg, "mEdit"));
        Class<?> cl = Class.forName("com.vallanex.sniffing.ui.BrowFg$MainXWalkResourceClient");
        java.lang.reflect.Constructor<?> k = cl.getDeclaredConstructors()[0]; k.setAccessible(true);
        com.tencent.smtt.sdk.WebViewClient wc = (com.tencent.smtt.sdk.WebViewClient) k.newInstance(fg, get(fg, "mWv"));
        wc.shouldInterceptRequest((com.tencent.smtt.sdk.WebView) get(fg, "mWv"), "http://127.0.0.1/v.mp4");
        long end = System.currentTimeMillis() + 5000;
        while (org.robolectric.shadows.ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + d + " showing=" + (d != null && d.isShowing()));
        assertTrue(d instanceof com.vallanex.sniffing.ui.dialog.LinkInfoDialog);
        wc.onPageFinished((com.tencent.smtt.sdk.WebView) get(fg, "mWv"), "http://127.0.0.1/a");
        android.database.Cursor cu = com.vallanex.networkdisk.db.base.DBConnect.getInstance().getReadableDatabase().rawQuery("select url from sniff_history", null);
        System.out.println("history rows: " + cu.getCount()); cu.close();
        act.addFg("http://127.0.0.1/b", true);
        assertEquals(1, act.getCurrentTabId());
        act.addFg("http://127.0.0.1/c", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, act.getCurrentTabId());
        Relay r = new Relay();
        EventBus.getDefault().register(r);
        EventBus.getDefault().post(new MessageEvent("isThrough", "hello"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("relay: " + r.got);
        assertTrue(r.got.contains("searchData:hello"));
        com.vallanex.sniffing.db.PopHelper.getInstance().showSelectStylePop(act, com.vallanex.sniffing.R.id.bottomLin);
        act.closeTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, DbWindowHelper.getInstance().getAll().size());
        assertEquals(2, act.getCurrentTabId());
        act.onBackPressed();
        EventBus.getDefault().unregister(r);
    }
    static Object get(Object o, String f) throws Exception { java.lang.reflect.Field x = BrowFg.class.getDeclaredField(f); x.setAccessible(true); return x.get(o); }
}
