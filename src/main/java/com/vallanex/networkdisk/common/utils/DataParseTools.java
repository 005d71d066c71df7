package com.vallanex.networkdisk.common.utils;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据解析工具
 */
public class DataParseTools {
    public static Gson gson = new Gson();

    /**
     * 返回 input 中第一个匹配 regex 的字符串，无匹配时返回 null
     */
    public static String getStringByRagular(String regex, String input) {
        if (input == null) {
            return null;
        }
        Matcher matcher = Pattern.compile(regex).matcher(input);
        return matcher.find() ? matcher.group() : null;
    }
}
