package tmpdl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import com.vallanex.networkdisk.common.utils.DownloadUtils;
import com.vallanex.networkdisk.db.DlCompleteDBHelper;
import com.vallanex.networkdisk.db.DlStateDBhelper;
import com.vallanex.networkdisk.db.DlTaskHelper;
import com.vallanex.networkdisk.model.AddTaskInfo;
import com.vallanex.networkdisk.model.CompleteInfo;
import com.vallanex.sniffing.ui.DownloadAct;
import com.vallanex.sniffing.utils.DlTaskManager;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TmpDlTest {
    static byte[] big = new byte[300000];

    void waitFor(BooleanSupplier c) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!c.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timeout");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void flow() throws Exception {
        new Random(1).nextBytes(big);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f/a.bin", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            int start = 0;
            if (range != null) start = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            byte[] b = Arrays.copyOfRange(big, start, big.length);
            if (range != null) ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + (big.length - 1) + "/" + big.length);
            ex.getResponseHeaders().add("Accept-Ranges", "bytes");
            ex.sendResponseHeaders(range != null ? 206 : 200, b.length);
            try { for (int i = 0; i < b.length; i += 10000) { ex.getResponseBody().write(b, i, Math.min(10000, b.length - i)); ex.getResponseBody().flush(); Thread.sleep(60);} } catch (Exception e) {}
            ex.close();
        });
        server.createContext("/v/", ex -> {
            String p = ex.getRequestURI().getPath();
            byte[] b = p.endsWith(".m3u8") ? "#EXTM3U\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:1,\ns0.ts\n#EXTINF:1,\ns1.ts\n#EXTINF:1,\n/v/s2.ts\n#EXT-X-ENDLIST\n".getBytes()
                    : ("SEG-" + p).getBytes();
            ex.sendResponseHeaders(200, b.length); ex.getResponseBody().write(b); ex.close();
        });
        byte[] key = "0123456789abcdef".getBytes();
        server.createContext("/e/", ex -> {
            String p = ex.getRequestURI().getPath();
            byte[] b;
            try {
                if (p.endsWith(".m3u8")) b = "#EXTM3U\n#EXT-X-MEDIA-SEQUENCE:5\n#EXT-X-KEY:METHOD=AES-128,URI=\"k.key\"\n#EXTINF:1,\na.ts\n#EXTINF:1,\nb.ts\n".getBytes();
                else if (p.endsWith(".key")) b = key;
                else {
                    int seq = p.endsWith("a.ts") ? 5 : 6;
                    javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
                    c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(java.nio.ByteBuffer.allocate(16).putInt(12, seq).array()));
                    b = c.doFinal(("PLAIN" + p).getBytes());
                }
            } catch (Exception e) { throw new RuntimeException(e); }
            ex.sendResponseHeaders(200, b.length); ex.getResponseBody().write(b); ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("APP " + app.getClass());

        ActivityController<DownloadAct> ctl = Robolectric.buildActivity(DownloadAct.class).setup();

        DownloadUtils.showDownloadInfoAdd(app, 1, base + "/f/a.bin");
        AddTaskInfo t = DlTaskManager.getTasks().get(0);
        System.out.println("PATH " + t.getFilePath() + " running=" + DlTaskManager.isRunning(t.getId()) + " state=" + DlStateDBhelper.getInstance().getStateByTaskId(t.getId()));
        // pause soon
        waitFor(() -> t.getDownSize() > 0);
        EventBus.getDefault().post(new com.vallanex.tools.model.MessageEvent("all_pause", ""));
        EventBus.getDefault().post(new com.vallanex.tools.model.MessageEvent("refreshData_DG", ""));
        assertFalse(DlTaskManager.isRunning(t.getId()));
        assertFalse(DlStateDBhelper.getInstance().getStateByTaskId(t.getId()));
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println("paused at " + t.getDownSize() + " tmp=" + new File(t.getFilePath() + ".tmp").length());
        EventBus.getDefault().post(new com.vallanex.tools.model.MessageEvent("refreshData_DG", ""));
        EventBus.getDefault().post(new com.vallanex.tools.model.MessageEvent("all_play", ""));
        assertTrue(DlTaskManager.isRunning(t.getId()));
        waitFor(() -> DlTaskHelper.getInstance().getById(t.getId()).getStatus() == 2);
        assertArrayEquals(big, Files.readAllBytes(new File(t.getFilePath()).toPath()));
        List<CompleteInfo> c = DlCompleteDBHelper.getInstance().getAllData();
        System.out.println("complete " + c.get(0).getFileName() + " " + c.get(0).getFileSize());

        DownloadUtils.showDownloadInfoAdd(app, 1, base + "/v/index.m3u8");
        waitFor(() -> DlCompleteDBHelper.getInstance().getAllData().size() == 2);
        AddTaskInfo m = DlTaskHelper.getInstance().getAllDownloadData().get(1);
        System.out.println("m3u8 " + m.getFilePath() + " " + new String(Files.readAllBytes(new File(m.getFilePath()).toPath())));
        assertEquals("SEG-/v/s0.tsSEG-/v/s1.tsSEG-/v/s2.ts", new String(Files.readAllBytes(new File(m.getFilePath()).toPath())));

        DownloadUtils.showDownloadInfoAdd(app, 1, base + "/e/index.m3u8");
        waitFor(() -> DlCompleteDBHelper.getInstance().getAllData().size() == 3);
        AddTaskInfo e3 = DlTaskHelper.getInstance().getAllDownloadData().get(2);
        System.out.println("enc " + e3.getFilePath() + " " + new String(Files.readAllBytes(new File(e3.getFilePath()).toPath())));
        assertEquals("PLAIN/e/a.tsPLAIN/e/b.ts", new String(Files.readAllBytes(new File(e3.getFilePath()).toPath())));
        // delete flow on the completed page
        androidx.fragment.app.Fragment dfg = ctl.get().getSupportFragmentManager().getFragments().get(0);
        com.vallanex.sniffing.ui.YQCompleteFg cfg = null;
        for (androidx.fragment.app.Fragment f : dfg.getChildFragmentManager().getFragments()) if (f instanceof com.vallanex.sniffing.ui.YQCompleteFg) cfg = (com.vallanex.sniffing.ui.YQCompleteFg) f;
        androidx.recyclerview.widget.RecyclerView rv = cfg.getView().findViewById(com.vallanex.sniffing.R.id.fg_yq_rv);
        rv.measure(1000, 1000); rv.layout(0, 0, 1000, 1000);
        System.out.println("rows " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        rv.getChildAt(0).performLongClick();
        android.widget.ImageView menu = dfg.getView().findViewById(com.vallanex.networkdisk.R.id.fg_new_d_m_iv);
        System.out.println("tag " + menu.getTag());
        menu.performClick();
        System.out.println("tag after " + menu.getTag() + " rows " + rv.getAdapter().getItemCount() + " db " + DlCompleteDBHelper.getInstance().getAllData().size() + " fileExists " + new File(e3.getFilePath()).exists());
        DownloadUtils.showDownloadInfoAdd(app, 1, "magnet:?xt=urn:btih:abc");
        Intent it = shadowOf(app).getNextStartedActivity();
        System.out.println("torrent " + it.getComponent() + " " + it.getData() + " " + it.getParcelableExtra("uri"));
        ctl.pause().stop().destroy();
        server.stop(0);
    }
}
