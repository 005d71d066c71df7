/*
 * Watches the system clipboard for a single, process-wide listener. When a download-type link is
 * copied, it posts a showDownloadDialog MessageEvent on the default EventBus. The listener is
 * cached in a static field, so repeated calls return the same one without registering again.
 */
package com.vallanex.sniffing.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.vallanex.sniffing.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class WebHelper {
    private static ClipboardManager.OnPrimaryClipChangedListener listener;
    /**
     * Time in milliseconds of the last change that was handled. Changes less than 1000 ms later
     * are ignored.
     */
    private static long lastTime;

    /**
     * 监听剪切板：复制了下载链接时发出 "showDownloadDialog"（"类型%%%链接"）
     */
    public static synchronized ClipboardManager.OnPrimaryClipChangedListener lisCli(Context context) {
        if (listener != null) {
            return listener;
        }
        // The application context keeps the static listener from holding on to the caller's
        // context.
        ClipboardManager cm = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            // null is returned and nothing is cached, so a later call tries again.
            return null;
        }
        listener = () -> {
            try {
                long now = System.currentTimeMillis();
                if (now - lastTime < 1000L || !cm.hasPrimaryClip()) {
                    return;
                }
                lastTime = now;
                // Only the first item of the clip is looked at.
                ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                if (item == null || item.getText() == null) {
                    return;
                }
                String link = item.getText().toString().trim();
                if (isDownloadLink(link)) {
                    // The payload is the type and the link joined by "%%%", for example
                    // "link%%%magnet:?xt=...".
                    EventBus.getDefault().post(new MessageEvent("showDownloadDialog", "link%%%" + link));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        cm.addPrimaryClipChangedListener(listener);
        return listener;
    }

    static boolean isDownloadLink(String link) {
        String l = link.toLowerCase();
        // Prefixes are compared after lower-casing, so "MAGNET:?xt=..." counts as well.
        return l.startsWith("magnet:") || l.startsWith("thunder:") || l.startsWith("ed2k:")
                || l.startsWith("ftp:") || l.startsWith("xt=");
    }
}
