/*
 * Detects videos among the URLs a web page requests. A single daemon worker thread takes
 * DetectedVideoInfo entries from a shared blocking queue and skips the page's own URL and repeats.
 * It classifies each URL first by extension, then by a ranged GET of its first 2048 bytes, looking
 * at Content-Type and, if that fails, at the leading bytes for an #EXTM3U marker. Image URLs go to
 * mImageList. Videos become VideoInfo objects posted to the callback on the main thread. checked
 * and mImageList are shared between the worker and the callers of clearImg and getmImageList,
 * which is why they are concurrent collections.
 */
package com.vallanex.sniffing.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vallanex.sniffing.bean.DetectedVideoInfo;
import com.vallanex.sniffing.bean.VideoInfo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 视频嗅探：从网页请求队列中取出地址，按扩展名或服务器返回的 Content-Type / 内容判断是否为视频，
 * 检测到的视频在主线程交给回调，图片地址收入图片列表
 */
public class VideoSniffer {
    public interface IDetectedDataCallBack {
        void detectedResult(VideoInfo videoInfo);
    }

    /**
     * One client is shared by all instances. The 8-second connect and read timeouts limit how long
     * a single probe can hold up the worker.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS).readTimeout(8, TimeUnit.SECONDS).build();
    private final LinkedBlockingQueue<DetectedVideoInfo> queue;
    private final IDetectedDataCallBack callBack;
    private final List<String> mImageList = new CopyOnWriteArrayList<>();
    /**
     * URLs already handled. add returns false for a duplicate, so each URL is checked once until
     * clearImg empties the set.
     */
    private final Set<String> checked = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Current worker thread, or null when stopped. It is read and written only inside the
     * synchronized start and stop methods.
     */
    private Thread worker;

    public VideoSniffer(LinkedBlockingQueue<DetectedVideoInfo> queue, IDetectedDataCallBack callBack) {
        this.queue = queue;
        this.callBack = callBack;
    }

    /**
     * Calling this while a worker exists does nothing. After stopSniffer, a new call starts a
     * fresh thread on the same queue.
     */
    public synchronized void startSniffer() {
        if (worker != null) {
            return;
        }
        worker = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                DetectedVideoInfo info;
                try {
                    // take blocks until an entry arrives. An interrupt from stopSniffer while it
                    // waits ends the thread here; an interrupt during check ends it at the next
                    // loop test.
                    info = queue.take();
                } catch (InterruptedException e) {
                    return;
                }
                try {
                    // A failure for one URL is printed, and the loop moves on to the next entry.
                    check(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "VideoSniffer");
        // Daemon, so a forgotten worker does not keep the process alive.
        worker.setDaemon(true);
        worker.start();
    }

    public synchronized void stopSniffer() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    /**
     * Returns the live list itself, so callers see later additions and the effect of clearImg.
     */
    public List<String> getmImageList() {
        return mImageList;
    }

    /** 换页时清空：图片列表和已检测的地址 */
    public void clearImg() {
        mImageList.clear();
        checked.clear();
    }

    private void check(DetectedVideoInfo info) throws Exception {
        String url = info.getUrl();
        // The page URL itself is never probed. checked.add both tests for and records a URL, so
        // the second arrival of the same URL stops here.
        if (url.equals(info.getSourcePageUrl()) || !checked.add(url)) {
            return;
        }
        // A known video extension skips the network request, and size stays 0.
        String format = VideoFormatUtil.formatOfUrl(url);
        long size = 0;
        if (format == null) {
            if (VideoFormatUtil.isImageUrl(url)) {
                mImageList.add(url);
                return;
            }
            // 扩展名看不出来：只取开头一段，看 Content-Type 和内容
            Request.Builder builder = new Request.Builder().url(url).header("Range", "bytes=0-2047");
            String referer = NetWorkHelper.getInstance().getReferer(info.getSourcePageUrl());
            if (!TextUtils.isEmpty(referer)) {
                builder.header("Referer", referer);
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                if (!response.isSuccessful()) {
                    return;
                }
                // A missing Content-Type becomes "", so the checks below treat it as unknown.
                String mime = response.header("Content-Type", "");
                if (mime.toLowerCase().startsWith("image/")) {
                    mImageList.add(url);
                    return;
                }
                // Read before the body so size is set even when the format comes from the body
                // bytes.
                size = getSize(response);
                format = VideoFormatUtil.formatOfMime(mime);
                ResponseBody body = response.body();
                if (format == null && body != null) {
                    // Seven bytes, the length of "#EXTM3U". The loop is needed because read may
                    // return fewer bytes than asked for; it stops early at end of stream, and then
                    // the shorter text cannot match.
                    byte[] head = new byte[7];
                    InputStream in = body.byteStream();
                    int n = 0;
                    while (n < head.length) {
                        int r = in.read(head, n, head.length - n);
                        if (r < 0) {
                            break;
                        }
                        n += r;
                    }
                    if (new String(head, 0, n, StandardCharsets.UTF_8).equals("#EXTM3U")) {
                        format = "m3u8";
                    }
                }
            }
            if (format == null) {
                return;
            }
        }
        // size is 0 when the format came from the extension or the server gave no usable length.
        VideoInfo videoInfo = new VideoInfo(url, format, size, info.getSourcePageUrl(), info.getSourcePageTitle());
        // Posted so the callback runs on the UI thread. A throwing callback is printed instead of
        // crashing the main looper.
        mainHandler.post(() -> {
            try {
                callBack.detectedResult(videoInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** 文件总大小：Content-Range 的总长，否则完整响应的 Content-Length，未知为 0 */
    private static long getSize(Response response) {
        try {
            String range = response.header("Content-Range");
            if (range != null && range.contains("/") && !range.endsWith("*")) {
                return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            }
            // A 200 means the server ignored the Range header, so Content-Length is the full size.
            // A 206 without a total gives 0, as does a malformed number.
            if (response.code() == 200) {
                return Long.parseLong(response.header("Content-Length", "0"));
            }
        } catch (NumberFormatException ignored) {
        }
        return 0;
    }
}
