package tmpsniff;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import com.vallanex.sniffing.bean.DetectedVideoInfo;
import com.vallanex.sniffing.bean.VideoInfo;
import com.vallanex.sniffing.utils.VideoSniffer;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpSniffTest {
    @Test
    public void sniff() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/play", ex -> { byte[] b = "#EXTM3U\n#EXTINF:1,\na.ts\n".getBytes(); ex.getResponseHeaders().add("Content-Type", "application/octet-stream"); ex.sendResponseHeaders(200, b.length); ex.getResponseBody().write(b); ex.close(); });
        server.createContext("/pic", ex -> { ex.getResponseHeaders().add("Content-Type", "image/png"); ex.sendResponseHeaders(200, 1); ex.getResponseBody().write(1); ex.close(); });
        server.createContext("/api", ex -> { byte[] b = "{}".getBytes(); ex.getResponseHeaders().add("Content-Type", "application/json"); ex.sendResponseHeaders(200, b.length); ex.getResponseBody().write(b); ex.close(); });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        LinkedBlockingQueue<DetectedVideoInfo> q = new LinkedBlockingQueue<>();
        List<VideoInfo> got = new ArrayList<>();
        VideoSniffer s = new VideoSniffer(q, got::add);
        s.startSniffer();
        q.add(new DetectedVideoInfo(base + "/v/x.mp4", base + "/page", "t"));
        q.add(new DetectedVideoInfo(base + "/play?id=1", base + "/page", "t"));
        q.add(new DetectedVideoInfo(base + "/pic", base + "/page", "t"));
        q.add(new DetectedVideoInfo(base + "/api", base + "/page", "t"));
        long end = System.currentTimeMillis() + 5000;
        while (got.size() < 2 && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle();
        s.stopSniffer(); server.stop(0);
        assertEquals(2, got.size());
        assertEquals("mp4", got.get(0).getVideoFormat());
        assertEquals("m3u8", got.get(1).getVideoFormat());
        assertEquals(Collections.singletonList(base + "/pic"), s.getmImageList());
    }
}
