package com.vallanex.sniffing.utils;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.vallanex.AppTestBase;
import com.vallanex.sniffing.bean.DetectedVideoInfo;
import com.vallanex.sniffing.bean.VideoInfo;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/** The sniffer behind J56/J68: a media request is a video by its extension, its Content-Type or an m3u8 body. */
public class VideoSnifferTest extends AppTestBase {
    @Test
    public void tellsVideosFromImagesAndOtherFiles() throws Exception {
        List<String> referers = new ArrayList<>();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            String p = ex.getRequestURI().getPath();
            referers.add(ex.getRequestHeaders().getFirst("Referer"));
            byte[] b = p.equals("/play") ? "#EXTM3U\n#EXTINF:1,\na.ts\n".getBytes() : new byte[]{1};
            ex.getResponseHeaders().add("Content-Type", p.equals("/pic") ? "image/png" : p.equals("/flv") ? "video/x-flv" : "text/plain");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        String base = "http://127.0.0.1:" + s.getAddress().getPort();
        List<VideoInfo> got = new ArrayList<>();
        LinkedBlockingQueue<DetectedVideoInfo> q = new LinkedBlockingQueue<>();
        VideoSniffer v = new VideoSniffer(q, got::add);
        v.startSniffer();
        for (String p : new String[]{"/play", "/flv", "/pic", "/txt", "/play", "/v.mp4"}) {
            q.add(new DetectedVideoInfo(base + p, base + "/page", "t"));
        }
        waitFor(() -> got.size() == 3);
        v.stopSniffer();
        s.stop(0);
        assertEquals("m3u8 flv mp4", got.get(0).getVideoFormat() + " " + got.get(1).getVideoFormat() + " " + got.get(2).getVideoFormat());
        assertEquals("[" + base + "/pic]", v.getmImageList().toString());
        assertEquals(base + "/", referers.get(0));
    }
}
