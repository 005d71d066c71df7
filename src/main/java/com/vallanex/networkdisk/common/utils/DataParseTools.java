package com.vallanex.networkdisk.common.utils;

/**
 * 数据解析工具：与 com.vallanex.tools.DataParseTools 同一份
 */
public class DataParseTools extends com.vallanex.tools.DataParseTools {
}
