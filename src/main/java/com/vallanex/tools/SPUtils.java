/*
 * Provides static accessors over one private SharedPreferences file named "initData", plus device,
 * package and clipboard lookups. sp is created when the class is first loaded, so
 * ToolApplicationData.globalContext must already be set by then. Several values are packed
 * strings: channel and version joined by "%%%", and the current search joined by "%%%%". The
 * string, long and int getters must be used with the same type that was stored for a key.
 */
package com.vallanex.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.reflect.TypeToken;
import com.vallanex.tools.model.VersionUpdate;
import com.vallanex.tools.model.WebSite;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class SPUtils {
    public static SharedPreferences sp = ToolApplicationData.globalContext.getSharedPreferences("initData", Context.MODE_PRIVATE);

    /**
     * Returns "notaccpri" until the "one_opne_app" key equals "1". After that, it builds MODEL +
     * ":" + Android id on the first call, for example "Pixel:abcd1234", and stores it with the
     * creation time. Later calls return the stored value unchanged.
     */
    public static String getSingleValue() {
        if (!getData("one_opne_app", "0").equals("1")) {
            return "notaccpri";
        }
        String singleValue = sp.getString("singleValue", null);
        if (singleValue == null) {
            String model = android.os.Build.MODEL;
            singleValue = model + ":" + getAndroidId();
            SharedPreferences.Editor editor = sp.edit();//获取编辑器
            editor.putString("singleValue", singleValue);
            editor.putString("createTime", DateUtils.getTodayTime());
            editor.commit();
            editor.clear();
        }
        return singleValue;
    }

    /**
     * "version_channel_charge" is a comma list of "channel%%%version" entries. If one equals the
     * current pair, for example "xx%%%1.0" while the channel is xx and the version is 1.0, this
     * returns false. A missing or empty value splits to [""], which matches nothing, so the result
     * is true.
     */
    public static boolean isShowVIP() {
        try {
            String versionChannelCharge = getData("version_channel_charge", "");
            String[] strArray = versionChannelCharge.split(",");
            String currentChannelVersion = getChannel() + "%%%" + getAppVersionName();
            for (int i = 0; i < strArray.length; i++) {
                String channelStr = strArray[i];
                if (currentChannelVersion.equals(channelStr)) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static String getCreateTime() {
        return sp.getString("createTime", "");
    }

    public static String getCreateTimeAndChannel() {
        return getCreateTime() + "%%%" + getChannel();
    }

    /**
     * Reads the UMENG_CHANNEL manifest meta-data entry as a string. The catch branch rereads the
     * same key as an int and returns its decimal text.
     */
    public static String getChannel() {
        ApplicationInfo appInfo = null;
        try {
            appInfo = ToolApplicationData.globalContext.getPackageManager().getApplicationInfo(ToolApplicationData.globalContext.getPackageName(), PackageManager.GET_META_DATA);
            String msg = appInfo.metaData.getString("UMENG_CHANNEL");
            return msg;
        } catch (Exception e) {
            String msg = appInfo.metaData.getInt("UMENG_CHANNEL") + "";
            e.printStackTrace();
            return msg;
        }
    }

    /**
     * When the id is null, shorter than 5 characters, or equals the one rejected value, it is
     * replaced by "a" plus a timestamp. That replacement is not stored here, so repeated calls can
     * differ; getSingleValue persists whatever it gets.
     */
    public static String getAndroidId() {
        String Id = null;
        try {
            Id = Settings.Secure.getString(ToolApplicationData.globalContext.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogcatHelper.getInstance().log("get android id error");
        }
        if (Id == null || Id.equals("9774d56d682e549c") || Id.length() < 5) {
            Id = "a" + getDeviceIdByDate();
        }
        return Id;
    }

    public static String getDeviceIdByDate() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR); // 年份
        int month = ca.get(Calendar.MONTH) + 1; // 月份
        int day = ca.get(Calendar.DATE); // 日
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int min = ca.get(Calendar.MINUTE);
        int s = ca.get(Calendar.SECOND);
        int ss = ca.get(Calendar.MILLISECOND);
        // Format is two-digit year/month/day-hour:minute:second:millis, with no zero padding, so
        // the third month appears as "3".
        return (year + "").substring(2, 4) + "/" + month + "/" + day + "-" + hour + ":" + min + ":" + s + ":" + ss;
    }

    /**
     * Parses versionName as a number, so "1.5" gives 1.5. A name like "1.5.2" throws
     * NumberFormatException, which is logged, and the method returns 0.0.
     */
    public static Double getLocalVersionName(Context ctx) {
        Double localVersion = 0.0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            localVersion = Double.valueOf(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            LogcatHelper.getInstance().log(e);
        }
        return localVersion;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static boolean isShowJf() {
        // Any non-blank stored value counts; a missing key reads as null, which isBlank treats as
        // blank.
        if (StringUtils.isNotBlank(getData("is_jf", null))) {
            return true;
        }
        return false;
    }

    public static ArrayList<WebSite> getSearchList() {
        ArrayList<WebSite> list = null;
        try {
            Type type = new TypeToken<ArrayList<WebSite>>() {
            }.getType();
            // A missing key passes null to Gson, which yields null. Malformed JSON is caught, so
            // callers must handle a null list either way.
            list = DataParseTools.gson.fromJson(getData("search_data_list"), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static boolean isLogin() {
        return true;
    }

    /**
     * Returns the trimmed text of the first clip item. An empty clipboard, a missing clip or a
     * non-text item falls through the catch to "".
     */
    public static String getCliData(Context activity) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            ClipData.Item item = clipData.getItemAt(0);
            return item.getText().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void setCurrentSearch(String search, String type) {
        // Uses a four-percent separator, unlike the three-percent one used for channel and version
        // pairs.
        putData("current_search_", search + "%%%%" + type);
    }

    public static String[] getCurrentSearch() {
        // With nothing stored, "" splits to a single element and is returned as is. Otherwise the
        // type part is reduced to the dot-bounded word that DataParseTools.getStringByRagular
        // extracts, with the dots stripped.
        String data = getData("current_search_", "");
        String[] split = data.split("%%%%");
        if (split.length < 2) {
            return split;
        }
        String realType = DataParseTools.getStringByRagular("\\.\\w+\\.", split[1]).replaceAll("\\.", "");
        split[1] = realType;
        return split;
    }

    public static void quitLogin() {
        // Writing null through putString removes the key, so later reads return their default.
        putData("loginStatus", null);
    }

    public static boolean isVideoState() {
        try {
            // Uses the same "channel%%%version" comma list as isShowVIP, but returns true on a
            // match. The default "无" has no separator, so configInfo[1] throws; the empty catch
            // swallows that and the result is false.
            String data = SPUtils.getData("sys_cof_data_no_video", "无");
            String[] configString = data.split(",");
            for (String s : configString) {
                String[] configInfo = s.split("%%%");
                String dataChannel = configInfo[0];
                String dataVers = configInfo[1];
                if (dataChannel.equals(getChannel()) && dataVers.equals(getAppVersionName())) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Returns true only on the first call on a vivo device, because that call records
     * "one_open_vivo" and every later call sees it as non-blank.
     */
    public static boolean isVivoOneOpen() {
        String oneOpen = getData("one_open_vivo", "");
        if (OSUtils.isVivo() && StringUtils.isBlank(oneOpen)) {
            putData("one_open_vivo", "1");
            return true;
        }
        return false;
    }

    public static String getPageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the "data" key as a JSON array of VersionUpdate and returns its first element, or null
     * when nothing is stored.
     */
    public static VersionUpdate getUpdateInfo() {
        String data1 = SPUtils.getData("data");
        // 如果updateInfo为空
        if (StringUtils.isBlank(data1) || data1 == null) {
            return null;
        }
        Type type = new TypeToken<ArrayList<VersionUpdate>>() {
        }.getType();
        ArrayList<VersionUpdate> list = DataParseTools.gson.fromJson(data1, type);
        VersionUpdate info = list.get(0);
        return info;
    }

    public static String getAppVersionName() {
        try {
            return ToolApplicationData.globalContext.getPackageManager().getPackageInfo(ToolApplicationData.globalContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogcatHelper.getInstance().log(e);
            return "";
        }
    }

    /**
     * commit writes synchronously and blocks the caller until the value is on disk. Calling clear
     * on the spent editor afterwards does not change what was written.
     */
    public static synchronized void putData(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        editor.putString(key, value);
        editor.commit();
        editor.clear();
    }

    /**
     * Same write as putData, but apply returns at once and persists in the background; a read that
     * follows right away still sees the new value.
     */
    public static synchronized void putDataApply(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        editor.putString(key, value);
        editor.apply();
        editor.clear();
    }

    /**
     * The long and int overloads store typed values. Reading the same key through a different
     * getter type fails with a ClassCastException from SharedPreferences.
     */
    public static void putData(String key, long value) {
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        editor.putLong(key, value);
        editor.commit();
        editor.clear();
    }

    public static void putData(String key, int value) {
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        editor.putInt(key, value);
        editor.commit();
        editor.clear();
    }

    public static void putSetData(String key, Set<String> value) {
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        editor.putStringSet(key, value);
        editor.commit();
        editor.clear();
    }

    public static String getData(String key) {
        return sp.getString(key, null);
    }

    public static long getData(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public static String getData(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public static int getData(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /**
     * A missing key yields the literal "not null" rather than null, so callers can compare it
     * without a null check.
     */
    public static String getDataNotNull(String key) {
        return sp.getString(key, "not null");
    }

    /**
     * Identical write to putData(String, String), but not synchronized; unlike getData(key),
     * getNotInstall reads a missing key as "".
     */
    public static void setNotInstall(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        editor.putString(key, value);
        editor.commit();
        editor.clear();
    }

    public static String getNotInstall(String key) {
        return sp.getString(key, "");
    }

}
