/*
 * Formats the current date and time using the device's default time zone, and brings timestamp or
 * ISO-style strings into the yyyy-MM-dd HH:mm:ss form.
 */
package com.vallanex.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getTodayTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** 今天是几号 */
    public static int getdayTime() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** 今天星期几 */
    public static String getDayOfWeekTime() {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array.
        return weeks[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 把时间戳(秒/毫秒)或带 T 的时间整理成 yyyy-MM-dd HH:mm:ss */
    public static String RepDate(String date) {
        if (date == null || date.trim().isEmpty()) {
            return "";
        }
        String s = date.trim();
        // Exactly 10 digits are taken as seconds and multiplied by 1000. Exactly 13 digits are
        // taken as milliseconds.
        if (s.matches("\\d{10}|\\d{13}")) {
            long t = Long.parseLong(s);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(s.length() == 10 ? t * 1000 : t));
        }
        s = s.replace('T', ' ');
        // The first 19 characters hold the date and time, so ISO text loses a trailing fraction or
        // zone such as ".000Z". Other strings are returned after only the 'T' swap.
        return s.length() > 19 ? s.substring(0, 19) : s;
    }
}
