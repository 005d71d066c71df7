/*
 * Wraps one private SharedPreferences file, "initData", with typed get and put helpers, and builds
 * app settings on top of it. These settings cover a per-device id, the save path, channel and
 * version audit flags, and a map of search-engine URL templates. Most higher-level methods read a
 * string key through getData, parse it (JSON through the shared Gson instance, or "%%%"-separated
 * lists), and write back through putData when they fill in defaults. Some values come from the
 * package manager, the clipboard and system settings instead of storage.
 */
package com.vallanex.sniffing.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.vallanex.sniffing.DownloadInit;
import com.vallanex.sniffing.bean.EngineData;
import com.vallanex.tools.DataParseTools;
import com.vallanex.tools.DateUtils;
import com.vallanex.tools.LogcatHelper;
import com.vallanex.tools.OSUtils;
import com.vallanex.tools.model.VersionUpdate;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.proninyaroslav.libretorrent.core.RepositoryHelper;

public class SPUtils {

    public static final String SHOW_POP_KEY = "SHOW_POP_KEY";
    public static final String SIZE_POP_KEY = "SHOW_POP_KEY";
    public static final String SHOW_POP_SIZE_KEY = "SHOW_POP_SIZE_KEY";
    public static final String AUTO_SHOW_DIALOG_KEY = "AUTO_SHOW_DIALOG_KEY";

    public static final String OPEN_PC_WEB = "OPEN_PC_WEB";
    public static final String NAVIGATION_KEY = "NAVIGATION_KEY";
    /**
     * Opened once when the class loads, so DownloadInit.globalContext must be set before any
     * member of SPUtils is first touched; otherwise class initialisation fails.
     */
    public static SharedPreferences sp = DownloadInit.globalContext.getSharedPreferences("initData", Context.MODE_PRIVATE);


    public static boolean isLogin() {
        return true;
    }

    /**
     * Builds "model:androidId" on the first call and saves it together with the creation time, so
     * later calls return the saved value even if the Android id changes.
     */
    public static String getSingleValue() {
        String singleValue = sp.getString("singleValue", null);
        if (singleValue == null) {
            singleValue = Build.MODEL + ":" + getAndroidId();
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("singleValue", singleValue);
            edit.putString("createTime", DateUtils.getTodayTime());
            edit.commit();
            edit.clear();
        }
        return singleValue;
    }

    //获取创建时间;
    public static String getCreateTime() {
        // Stays "" until getSingleValue has run once, because only that method writes
        // "createTime".
        return sp.getString("createTime", "");
    }

    /**
     * The stored value must be a JSON array of VersionUpdate with at least one element; only the
     * first element is returned.
     */
    public static VersionUpdate getUpdateInfo() {
        String updateInfo = getData("update_data");
        if (StringUtils.isBlank(updateInfo) || updateInfo == null) {
            return null;
        }
        Type type = new TypeToken<ArrayList<VersionUpdate>>() {
        }.getType();
        List<VersionUpdate> fromJson = DataParseTools.gson.fromJson(updateInfo, type);
        return fromJson.get(0);
    }

    public static String getCreateTimeAndChannel() {
        return getCreateTime() + "%%%" + getChannel();
    }

    //获取manifest中的渠道
    public static String getChannel() {
        // The channel comes from the "UMENG_CHANNEL" meta-data entry of the manifest.
        Context context = DownloadInit.globalContext;
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString("UMENG_CHANNEL");
            // A numeric meta-data value is stored as an int, so getString gives nothing and getInt
            // is used instead; getInt yields 0 when the key is absent, giving "0".
            if (StringUtils.isBlank(channel)) {
                channel = appInfo.metaData.getInt("UMENG_CHANNEL") + "";
                return channel;
            } else {
                return channel;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo.metaData.getInt("UMENG_CHANNEL") + "";
    }

    public static String getSavePath() {
        // A tree URI from the torrent settings takes priority. Only the path part of the URI is
        // returned, e.g. "/tree/x" for a content URI.
        String treeUri = RepositoryHelper.getSettingsRepository(DownloadInit.globalContext).saveTorrentsIn();
        if (StringUtils.isBlank(treeUri)) {
            String rootDataPathDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;
            // Without a tree URI, a path saved by setSavePath is used, otherwise "XSDownload"
            // under the public DCIM directory.
            return getData("rootDataPath", rootDataPathDirectory + "XSDownload");
        } else {
            Uri uri = Uri.parse(treeUri);
            return new File(uri.getPath()).getPath();
        }
    }

    public static String getKeySavePath() {
        String rootDataPathDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;
        // Reads the same "rootDataPath" key as getSavePath, so after setSavePath both return the
        // same path. Only the default differs, by the extra "keyLoc" folder.
        return getData("rootDataPath", rootDataPathDirectory + "XSDownload" + File.separator + "keyLoc");
    }

    public static boolean isAndroid30() {        //判断target 30
        return DownloadInit.globalContext.getApplicationInfo().targetSdkVersion >= 30;
    }

    public static boolean isAudit() {
        boolean isContain = false;
        try {
            // "audit_state" holds JSON whose "cValue" is a comma list of "channel%%%version"
            // entries. For example, with cValue "c1%%%999.99.99,c2%%%1.0" and channel "c1", the
            // first entry matches and the method returns true.
            String auditState = getData("audit_state", "");
            if (StringUtils.isEmpty(auditState)) {
                return false;
            }
            JSONObject jsonObject = new JSONObject(auditState);
            String
                    cValue = (String) jsonObject.get("cValue");//形如 渠道%%%版本,渠道%%%版本
            String[] split = cValue.split(",");
            String channel = getChannel();
            String appVersionName = getAppVersionName();
            for (String str : split) {
                isContain = ObjectUtils.equals(str, channel + "%%%" + appVersionName);
                if (isContain) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A missing "cValue", a non-string value or bad JSON ends up here, and the method
            // returns false.
            e.printStackTrace();
        }
        return isContain;
    }

    public static void setSavePath(String path) {
        putData("rootDataPath", path);
    }

    public static String getAndroidId() {
        String str = null;
        try {
            ContentResolver cr = DownloadInit.globalContext.getContentResolver();
            str = Settings.Secure.getString(cr, "android_id");
        } catch (Exception e) {
            LogcatHelper.getInstance().log("get android id error");
        }
        // The id is replaced when it is null, shorter than 5 characters, or equal to the one
        // listed value. The replacement is "a" plus a timestamp, so it differs on each call and is
        // only kept through getSingleValue.
        boolean bad = (str == null || str.equals("9774d56d682e549c") || str.length() < 5);
        if (bad) {
            str = "a" + getDeviceIdByDate();
        }
        return str;
    }


    public static String getDeviceIdByDate() {
        StringBuffer deviceId = new StringBuffer();
        Calendar cal = Calendar.getInstance();
        deviceId.append(cal.get(Calendar.YEAR));
        deviceId.append(cal.get(Calendar.MONTH) + 1);
        deviceId.append(cal.get(Calendar.DAY_OF_MONTH));
        deviceId.append(cal.get(Calendar.HOUR_OF_DAY));
        deviceId.append(cal.get(Calendar.MINUTE));
        deviceId.append(cal.get(Calendar.SECOND));
        deviceId.append(cal.get(Calendar.MILLISECOND));
        String s = deviceId.toString();
        // Characters 2 and 3 of the concatenated fields are the last two digits of a four-digit
        // year; the rest of the buffer is not used.
        String substring = s.substring(2, 4);
        // Fields are not zero-padded, so the result looks like "yy/M/d-H:m:s:ms", with the month
        // counted from 1.
        return substring + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH) + "-"
                + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND) + ":" + cal.get(Calendar.MILLISECOND);
    }


    public static Double getLocalVersionName(Context ctx) {
        Double versionCode = 0d;
        String versionName = "";
        try {
            versionName = ctx.getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            // versionName must be a plain decimal such as "1.2". Returns 0 when the package is not
            // found or the name is not such a number, e.g. "1.2.3".
            versionCode = Double.valueOf(versionName);
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            LogcatHelper.getInstance().log(e);
        }

        return versionCode;
    }

    //设备型号
    public static String getSystemModel() {
        return Build.MODEL;
    }

    //获取剪贴板的内容
    public static String paste() {
        ClipboardManager cm = (ClipboardManager) DownloadInit.globalContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 判断剪切版中是否有数据
        if (cm != null) {
            if (cm.hasPrimaryClip()) {
                // Returns "" when there is no clipboard service, no clip, or the clip has no
                // items or no text.
                if (cm.getPrimaryClip().getItemCount() > 0) {
                    ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                    String pasteStr = item.getText() == null ? "" : item.getText().toString();
                    if (TextUtils.isEmpty(pasteStr)) {
                        return "";
                    } else {
                        return pasteStr;
                    }
                }
            }
        }
        return "";
    }

    public static void setCurrentSearch(String currentSearch,String search){
        // Joins the two parts with four percent signs, unlike the three-sign separator used in the
        // other keys.
        putData("current_search_", currentSearch+"%%%%"+search);
    }


    //退出登录;
    public static void quitLogin() {
        // Putting null for a key in a SharedPreferences editor removes it, so
        // getData("login_info") returns null afterwards.
        putData("login_info", null);
    }

    public static boolean isVideoState(){
        try {
            // Entries are "channel%%%version" separated by commas. The default "无" has no
            // separator, so split[1] throws and the empty catch makes the result false.
            String[] all = getData("sys_cof_data_no_video", "无").split(",");
            for (String s : all) {
                String[] split = s.split("%%%");
                if(split[0].equals(getChannel()) &&split[1].equals(getAppVersionName())){
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isSearchState(){
        try {
            // Same format and fallback as isVideoState, read from the "sys_cof_data_search_state"
            // key.
            String[] all = getData("sys_cof_data_search_state", "无").split(",");
            for (String s : all) {
                String[] split = s.split("%%%");
                if(split[0].equals(getChannel()) &&split[1].equals(getAppVersionName())){
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isVivoOneOpen(){
        // Returns true only on the first call on a vivo device, because the call stores "1" and
        // the key is then no longer blank.
        String data = getData("one_open_vivo", "");
        if (OSUtils.isVivo()&&StringUtils.isBlank(data)){
            putData("one_open_vivo","1");
            return true;
        }
        return false;
    }

    public static String getAppVersionName() {
        // Returns a fixed string; isAudit, isVideoState and isSearchState compare this value
        // against stored "channel%%%version" entries.
        return "999.99.99";
    }

    public static String getPageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String pageName = packageInfo.packageName;
            return pageName;
        } catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    private static Map<String, String> getEngineDataHw() {
        // Shares the "getEngineData" key with getEngineData, so both methods read and seed the
        // same stored map.
        String getEngineData = getData("getEngineData", "");
        if (StringUtils.isBlank(getEngineData)) {
            Map<String, String> map = new HashMap<>();
            map.put("百度", "https://m.baidu.com/s?word=xs123");
            String s = DataParseTools.gson.toJson(map);
            putData("getEngineData", s);
            return map;
        } else {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> map = DataParseTools.gson.fromJson(getEngineData, type);
            // The check looks for the name anywhere in the raw JSON text, not as a map key, so it
            // also matches if the name appears inside a value.
            if (!getEngineData.contains("百度")) {
                map.put("百度", "https://m.baidu.com/s?word=xs123");
                String str = DataParseTools.gson.toJson(map);
                putData("getEngineData", str);
            }
            return map;
        }
    }


    public static Map<String, String> getEngineData() {
        // The stored value is a JSON object that maps each display name to a URL template, where
        // "xs123" marks the place for the search term.
        String getEngineData = getData("getEngineData", "");
        if (StringUtils.isBlank(getEngineData)) {
            Map<String, String> map = new HashMap<>();
            map.put("sg磁", "https://m.sogou.com/web/searchList.jsp?s_from=pcsearch&keyword=%22xs123%22%20%22magnet:?xt=urn:btih:%22%20");
            map.put("bd磁力", "https://m.baidu.com/s?wd=xs123 magnet xt urn btih&si=tieba.com");
            map.put("微磁力", "https://m.weibo.cn/search?containerid=100103type%3D1%26q%3Dxs123%20magnet%20xt%20urn%20btih");

            String s = DataParseTools.gson.toJson(map);
            putData("getEngineData", s);
            return map;
        } else {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            Map<String, String> map = DataParseTools.gson.fromJson(getEngineData, type);
            // If the stored JSON does not contain "sg磁", all three defaults are put back. This
            // overwrites any entries with those names but keeps the user's other entries.
            if (!getEngineData.contains("sg磁")) {
                map.put("sg磁", "https://m.sogou.com/web/searchList.jsp?s_from=pcsearch&keyword=%22xs123%22%20%22magnet:?xt=urn:btih:%22%20");
                map.put("bd磁力", "https://m.baidu.com/s?wd=xs123 magnet xt urn btih&si=tieba.com");
                map.put("微磁力", "https://m.weibo.cn/search?containerid=100103type%3D1%26q%3Dxs123%20magnet%20xt%20urn%20btih");

                String str = DataParseTools.gson.toJson(map);
                putData("getEngineData", str);
            }
            return map;
        }
    }

    public static void addEngineData(String name, String url) {
        // An existing name is replaced, and the new engine becomes the selected one in
        // "SearchEngine".
        Map<String, String> engineData = getEngineData();
        engineData.put(name, url);
        String s = DataParseTools.gson.toJson(engineData);
        putData("getEngineData", s);
        setSearchEngine(new EngineData(name, url));
    }

    public static void setSearchEngine(EngineData engine) {
        putData("SearchEngine", DataParseTools.gson.toJson(engine));
    }

    public static String getSearchEngineUrl(String shortName) {
        String getEngineData = getData("SearchEngine", "");
        if (StringUtils.isBlank(getEngineData)) {
            String url = "https://m.sogou.com/web/searchList.jsp?s_from=pcsearch&keyword=%22xs123%22%20%22magnet:?xt=urn:btih:%22%20";
            // Every "xs123" is replaced with shortName, URL-encoded. This
            // default URL is the same as the "sg磁" entry, matching the default name returned by
            // getSearchEngineName.
            return url.replace("xs123", Uri.encode(shortName));
        } else {
            EngineData engineData = DataParseTools.gson.fromJson(getEngineData, EngineData.class);
            // The selected engine's template gets the encoded term in place of "xs123". For
            // example, the term "a b" becomes "a%20b".
            return  engineData.getUrl().replace("xs123",Uri.encode(shortName));
        }
    }

    public static String getSearchEngineName() {
        String getEngineData = getData("SearchEngine", "");
        if (StringUtils.isBlank(getEngineData)) {
            // The default name "sg磁" matches the default URL used by getSearchEngineUrl when
            // nothing is selected.
            return "sg磁";
        } else {
            EngineData engineData = DataParseTools.gson.fromJson(getEngineData, EngineData.class);
            return  engineData.getName();
        }
    }


    //存数据
    public synchronized static void putData(String key, String value) {
        // commit writes to disk and returns only when done. Only this String overload is
        // synchronized; the other put overloads are not.
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
        edit.clear();
    }

    //存数据
    public static void putData(String key, long value) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, value);
        edit.commit();
        edit.clear();
    }

    //存数据
    public static void putData(String key, int value) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        edit.commit();
        edit.clear();
    }

    public static void putSetData(String key, Set<String> set) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putStringSet(key, set);
        edit.commit();
        edit.clear();
    }

    //存数据
    public static void putData(String key, boolean b) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, b);
        edit.commit();
        edit.clear();
    }

    //取数据
    public static String getData(String key) {
        // Returns null when the key is absent.
        return sp.getString(key, null);
    }

    //取数据
    public static String getData(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    //取数据
    public static boolean getData(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    //取数据
    public static long getData(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    //取数据
    public static int getData(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    //取数据
    public static String getDataNotNull(String key) {
        // Returns the literal text "not null" when the key is absent, so callers can tell a
        // missing key apart from a stored empty string.
        return sp.getString(key, "not null");
    }
}
