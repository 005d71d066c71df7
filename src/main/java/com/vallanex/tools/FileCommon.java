/*
 * Holds app directory paths under one root. The root is taken from ToolApplicationData.ROOT_Folder
 * when that is set at class load, otherwise it is a networkdisk folder on external storage.
 */
package com.vallanex.tools;

import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * 文件目录；每个 public 字段都是一个目录路径（以分隔符结尾），createFolder 会全部建好
 */
public class FileCommon {
    /**
     * Read once when the class is initialised, so a later change to ROOT_Folder does not move
     * these paths.
     */
    private static final String ROOT = ToolApplicationData.ROOT_Folder != null ? ToolApplicationData.ROOT_Folder
            : Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "networkdisk" + File.separator;

    public static String APK_DOWNLOAD_FOLDER = ROOT + "apk" + File.separator;          //安装包下载目录
    public static String DOWNLOAD_FOLDER = ROOT + "download" + File.separator;         //文件下载目录

    public static void createFolder() {
        // getFields lists only the public fields, so the private ROOT is skipped. Each public
        // String field is read with get(null) and its folder is created; a failure for one path is
        // printed and the rest continue.
        for (Field field : FileCommon.class.getFields()) {
            try {
                File file = new File((String) field.get(null));
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
