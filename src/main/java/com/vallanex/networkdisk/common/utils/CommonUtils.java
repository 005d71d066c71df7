/*
 * Static helpers shared by screens: emptiness checks, opening other apps or the store by Intent,
 * the one-time privacy consent gate, and date text. The date pattern is chosen by string length:
 * more than 10 characters after trimming means yyyy-MM-dd HH:mm:ss, otherwise yyyy-MM-dd. A new
 * SimpleDateFormat is built on each call.
 */
package com.vallanex.networkdisk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.vallanex.networkdisk.ui.dialog.PriDialog;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 通用工具
 */
public class CommonUtils {
    private static final String DAY = "yyyy-MM-dd";
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /**
     * null、空字符串、空集合 (List / jsoup Elements / fastjson JSONArray) 与空 Map 都算空
     */
    public static boolean isNullOrEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // A string of spaces has non-zero length, so it does not count as empty here.
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Any other type, including arrays and numbers, counts as not empty.
        return false;
    }

    public static boolean checkAppInstalled(Context context, String pkg) {
        // A null or empty package name is reported as not installed without asking PackageManager.
        if (isNullOrEmpty(pkg)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 网页地址 (http/https/ftp/file)；其它 scheme 交给 openUrlApp
     */
    public static boolean isURL(String url) {
        return url != null && url.trim().toLowerCase(Locale.ROOT).matches("^(https?|ftp|file)://.*");
    }

    /**
     * 用能处理该地址的应用打开 (如 scheme 跳转)，没有则忽略
     */
    public static void openUrlApp(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets a non-Activity context start the Intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures, such as no app handling the scheme, are only printed.
            e.printStackTrace();
        }
    }

    /**
     * 去掉所有空白字符 (空格、制表、回车、换行)
     */
    public static String replaceBlank(String str) {
        // \s covers spaces, tabs, CR and LF; null gives an empty string, never null.
        return str == null ? "" : str.replaceAll("\\s", "");
    }

    /**
     * 打开应用市场中该应用的页面
     */
    public static void RateToOther(Activity activity, String pkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(activity, "未找到应用市场");
        }
    }

    /**
     * 隐私协议：已同意 (one_opne_app = "1") 直接回调；否则弹出 PriDialog，同意后记录并回调
     */
    public static void showPriDialog(Activity activity, PriDialog.IPriDialogCallBack callBack) {
        // Consent is stored as the string "1" under one_opne_app; the default "0" means not yet
        // agreed.
        if (SPUtils.getData("one_opne_app", "0").equals("1")) {
            callBack.callBack();
            return;
        }
        PriDialog dialog = new PriDialog(activity, () -> {
            SPUtils.putData("one_opne_app", "1");
            callBack.callBack();
        });
        // The dialog cannot be cancelled, so the user must go through it before the callback runs.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * begin 与 end 之间的随机时间 (两者先后不限)，按输入的格式 (yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss) 返回
     */
    public static String randomDate(String begin, String end) {
        // The output pattern follows begin only: if begin is date-only, the result is date-only
        // even when end has a time part.
        String pattern = begin != null && begin.trim().length() > 10 ? FULL : DAY;
        try {
            long a = parse(begin).getTime();
            long b = parse(end).getTime();
            long min = Math.min(a, b);
            // The order of the inputs does not matter, because span is the absolute gap measured
            // from the earlier time.
            long span = Math.abs(b - a);
            // nextDouble lies in [0,1), so t runs from min up to but not including min+span. With
            // a span of 86400000 ms (one day) and a draw of 0.25, t is min+21600000, six hours
            // later. Equal inputs give min.
            long t = min + (span == 0 ? 0 : (long) (new Random().nextDouble() * span));
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
        } catch (Exception e) {
            e.printStackTrace();
            // If either input fails to parse, the begin text is returned unchanged.
            return begin;
        }
    }

    private static Date parse(String s) throws ParseException {
        s = s.trim();
        // Exactly 10 characters parse as yyyy-MM-dd, longer text as the full time pattern.
        return new SimpleDateFormat(s.length() > 10 ? FULL : DAY, Locale.CHINA).parse(s);
    }

    /**
     * yyyy-MM-dd HH:mm:ss，null 时取当前时间
     */
    public static String getFullTodayTime(Date date) {
        return new SimpleDateFormat(FULL, Locale.CHINA).format(date == null ? new Date() : date);
    }

    /**
     * 统一日期文字：时间戳 (秒或毫秒) 转为 yyyy-MM-dd HH:mm:ss，ISO 形式 (2021-01-02T03:04:05.000Z) 去掉 T 与毫秒
     */
    public static String repDate(String date) {
        return com.vallanex.tools.DateUtils.RepDate(date);
    }
}
