/*
 * Helpers for the in-app browser. They check keywords against a comma-separated blocked-word list
 * cached in SPUtils, decide which page addresses are allowed or intercepted, hide page elements
 * with injected JavaScript, and pass download links to the download page as an EventBus message.
 */
package com.vallanex.networkdisk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.vallanex.networkdisk.db.DlTaskHelper;
import com.vallanex.networkdisk.model.AddTaskInfo;
import com.vallanex.networkdisk.model.WPEngineData;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.db.DBHistoryHelper;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.ToastUtil;
import com.vallanex.tools.model.APICommon;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 浏览器与搜索相关工具
 */
public class BrowUtils {
    /**
     * Set once per process; it guards the refresh of the blocked-word list.
     */
    private static boolean shieldLoaded;

    /**
     * 搜索词是否包含屏蔽词。屏蔽词 (逗号分隔) 存于 shield_word，每次启动后首次检查时从 shield/queryWord 更新
     */
    public static boolean isShield(String keyword) {
        if (!shieldLoaded) {
            // The flag is set before the request is issued, so only the first call in a process
            // asks the server.
            shieldLoaded = true;
            NetWorkHelper.getInstance().requestByXutils(NetWorkHelper.getInstance().getXParams(APICommon.QUERY_SHIELD_WORD),
                    result -> SPUtils.putData("shield_word", result.getData()));
        }
        if (StringUtils.isBlank(keyword)) {
            return false;
        }
        // Matching is a substring test on the keyword with each word trimmed, and empty entries
        // are skipped: with "ab, cd" stored, the keyword "xcdx" is blocked.
        for (String word : SPUtils.getData("shield_word", "").split(",")) {
            if (StringUtils.isNotBlank(word) && keyword.contains(word.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 启动时检查未完成的下载任务，有则提示；返回是否有未完成任务
     */
    public static boolean checkDownloadState(Activity activity) {
        List<AddTaskInfo> tasks = DlTaskHelper.getInstance().getAllDownloadInfo(1);
        // Only tasks with status 1, unfinished, are counted.
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ToastUtil.showToast(activity, "您有" + tasks.size() + "个下载任务未完成");
        return true;
    }

    /**
     * 隐藏引擎页面中 shieldEle 列出的元素 (CSS 选择器，逗号分隔)
     */
    public static void shieldEle(WebView view, WPEngineData data) {
        if (view == null || data == null || StringUtils.isBlank(data.getShieldEle())) {
            return;
        }
        // Backslashes are doubled before quotes are escaped, so the selectors fit inside the
        // single-quoted script string; in the other order the added backslashes would be doubled
        // too. a'b becomes a\'b.
        String selectors = data.getShieldEle().replace("\\", "\\\\").replace("'", "\\'");
        // The script catches its own errors, so a bad selector leaves the page unchanged.
        view.loadUrl("javascript:(function(){try{var s=document.querySelectorAll('" + selectors
                + "');for(var i=0;i<s.length;i++){s[i].style.display='none';}}catch(e){}})()");
    }

    /**
     * 网页中的下载链接交给下载页 (DownloadFg) 处理：种子按种子添加，其它按链接添加
     */
    public static void showDownloadDialog(Context context, String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        // Only the path is checked, and case-insensitively, so a query string does not hide the
        // suffix: path /a.TORRENT with query ?k=1 is typed torrent.
        String path = Uri.parse(url).getPath();
        String type = path != null && path.toLowerCase().endsWith(".torrent") ? "torrent" : "http";
        // The payload is the type and the URL joined by %%%, for example torrent%%%<url>.
        EventBus.getDefault().post(new MessageEvent("showDownloadDialog", type + "%%%" + url));
    }

    /**
     * 记录浏览历史
     */
    public static void addHistory(WebView view, String url) {
        DBHistoryHelper.getInstance().addHistory(view, url);
    }

    /**
     * 当前页面地址是否应拦截 (非网页 scheme)；拦截时停止加载
     */
    public static boolean isIntercept(WebView view) {
        String url = view == null ? null : view.getUrl();
        if (url != null && com.vallanex.sniffing.utils.BrowUtils.isInterceptUrl(url)) {
            view.stopLoading();
            return true;
        }
        return false;
    }

    /**
     * 网页地址的域名是否在 throughHost (逗号分隔) 中；throughHost 为空或非 http(s) 地址时不限制
     */
    public static boolean isThroughHost(String url, String throughHost) {
        // The http prefix test also covers https. A blank throughHost, or a non-http address such
        // as a custom scheme, is allowed without any check.
        if (StringUtils.isBlank(throughHost) || !url.toLowerCase().startsWith("http")) {
            return true;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return true;
        }
        for (String h : throughHost.split(",")) {
            // This is a suffix match, so host a.b.c passes for the entry b.c.
            if (StringUtils.isNotBlank(h) && host.endsWith(h.trim())) {
                return true;
            }
        }
        return false;
    }
}
