/*
 * Routes a link typed or found by the user to one of two downloaders: torrent-style links open the
 * torrent add screen, and http(s) links are queued in DlTaskManager. handle returns whether the
 * link was taken, and handlerLink closes its screen only in that case.
 */
package com.vallanex.networkdisk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.vallanex.sniffing.utils.DlTaskManager;

import java.io.File;

import org.proninyaroslav.libretorrent.ui.addtorrent.AddTorrentActivity;

/**
 * 下载入口：网页链接交给下载管理，磁力/种子/迅雷/电驴链接交给种子客户端。
 */
public class DownloadUtils {

    /** type: 1 链接/磁力, 2 种子, 3 嗅探到的 m3u8 */
    public static void showDownloadInfoAdd(Context context, int type, String link) {
        handle(context, type, link);
    }

    /** 处理成功后关闭输入页。 */
    public static void handlerLink(Activity activity, String link) {
        if (handle(activity, 1, link)) {
            activity.finish();
        }
    }

    private static boolean handle(Context context, int type, String link) {
        // Null or blank input shows a prompt and the link is not taken.
        if (link == null || link.trim().isEmpty()) {
            Toast.makeText(context, "请输入链接", Toast.LENGTH_SHORT).show();
            return false;
        }
        link = link.trim();
        String lower = link.toLowerCase();
        // Type 2 forces the torrent path whatever the text is; the prefixes and the .torrent
        // suffix are matched case-insensitively.
        if (type == 2 || lower.startsWith("magnet:") || lower.startsWith("xt=") || lower.startsWith("thunder:")
                || lower.startsWith("ed2k:") || lower.endsWith(".torrent")) {
            Uri uri;
            // A leading / means a local file path. A bare xt= value gets magnet:? put in front, so
            // xt=abc becomes magnet:?xt=abc.
            if (link.startsWith("/")) {
                uri = Uri.fromFile(new File(link));
            } else {
                uri = Uri.parse(lower.startsWith("xt=") ? "magnet:?" + link : link);
            }
            Intent intent = new Intent(context, AddTorrentActivity.class);
            intent.setData(uri);
            intent.putExtra("uri", uri);
            // NEW_TASK is needed only when starting from a non-Activity context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            // Type 3 marks the queued task as m3u8.
            DlTaskManager.addTask(link, type == 3);
            Toast.makeText(context, "已添加到下载列表", Toast.LENGTH_SHORT).show();
            return true;
        }
        Toast.makeText(context, "暂不支持此链接下载", Toast.LENGTH_SHORT).show();
        return false;
    }
}
