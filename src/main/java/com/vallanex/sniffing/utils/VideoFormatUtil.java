/*
 * Sorts request URLs by the extension of their last path segment, and Content-Type values by MIME
 * type. This decides which requests the sniffer probes and which video format name it reports.
 * getExtension is the shared step: the caller lower-cases the URL first, then getExtension strips
 * the query and fragment, and returns "" when the last segment has no dot.
 */
package com.vallanex.sniffing.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class VideoFormatUtil {
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList(
            "m3u8", "mp4", "flv", "webm", "mkv", "mov", "avi", "wmv", "3gp", "m4v", "f4v", "rmvb"));
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "webp", "bmp"));
    /** 网页自身的资源和视频分片，不做检测 */
    private static final Set<String> SKIP = new HashSet<>(Arrays.asList(
            "js", "css", "html", "htm", "json", "xml", "woff", "woff2", "ttf", "otf", "eot", "ico", "svg", "ts", "map"));

    /**
     * 请求地址是否要交给嗅探器检测
     */
    public static boolean isCheckUrl(String url) {
        if (url == null) {
            return false;
        }
        String u = url.toLowerCase(Locale.ROOT);
        // Only http and https URLs qualify, and ones whose extension is in SKIP are dropped. A URL
        // with no extension gives "", which is not in SKIP, so it is still checked.
        return (u.startsWith("http://") || u.startsWith("https://")) && !SKIP.contains(getExtension(u));
    }

    /**
     * 由地址判断视频格式，不是视频地址时为 null
     */
    public static String formatOfUrl(String url) {
        // url must be non-null.
        String u = url.toLowerCase(Locale.ROOT);
        String ext = getExtension(u);
        if (VIDEO.contains(ext)) {
            return ext;
        }
        return u.contains(".m3u8") ? "m3u8" : null;
    }

    public static boolean isImageUrl(String url) {
        return IMAGE.contains(getExtension(url.toLowerCase(Locale.ROOT)));
    }

    /**
     * 由 Content-Type 判断视频格式，不是视频时为 null
     */
    public static String formatOfMime(String mime) {
        // A null or absent type becomes "" and ends as null. Parameters after ';' are cut, so
        // "video/mp4; codecs=x" is read as "video/mp4".
        String m = mime == null ? "" : mime.toLowerCase(Locale.ROOT);
        int semi = m.indexOf(';');
        if (semi >= 0) {
            m = m.substring(0, semi).trim();
        }
        if (m.contains("mpegurl")) {
            return "m3u8";
        }
        if (m.startsWith("video/")) {
            String sub = m.substring(6);
            if (sub.equals("x-flv")) {
                return "flv";
            }
            if (sub.equals("quicktime")) {
                return "mov";
            }
            // An "x-" prefix is dropped, so "video/x-matroska" gives "matroska" and "video/mp4"
            // gives "mp4".
            return sub.startsWith("x-") ? sub.substring(2) : sub;
        }
        return null;
    }

    /** 地址路径最后一段的扩展名（小写地址），没有时为 "" */
    static String getExtension(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash || slash < path.indexOf("://") + 3) {
            return "";
        }
        return path.substring(dot + 1);
    }
}
