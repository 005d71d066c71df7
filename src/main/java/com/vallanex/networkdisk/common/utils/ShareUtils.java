/*
 * Helpers for sharing text through the system chooser and for reading a link back out of shared
 * text. shareFile wraps the text in an ACTION_SEND intent. getWindLinkByShareData accepts only
 * text with a fixed Chinese preamble. It cuts out the part between the wind?: marker and the
 * closing instruction phrase.
 */
package com.vallanex.networkdisk.common.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

public class ShareUtils {

    //传输普通文本
    public static void shareFile(Context context, String content) {
        Intent shareData = new Intent(Intent.ACTION_SEND);
        shareData.putExtra(Intent.EXTRA_TEXT, content);
        shareData.setType("text/plain");
        // NEW_TASK lets this start from a non-Activity context, where starting an activity without
        // the flag throws.
        shareData.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareData.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareData, "分享文件"));
    }

    private static String getMimeType(String fileName) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String type = "*/*";
        if (fileName != null) {//从文件元数据读取MIME类型
            try {
                retriever.setDataSource(fileName);
                type = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException e) {
            }
        }

        return type;
    }

    /**
     * 从分享文本中提取wind链接
     */
    public static String getWindLinkByShareData(String mShareData) {
        try {
                // Text without the preamble yields null, and so does a null argument through the
                // caught NullPointerException.
                if(mShareData.startsWith("分享一个很棒的资源给你")){
                    int index_start = mShareData.indexOf("wind?:");
                    int index_end = mShareData.indexOf("复制url打开疾风bt即可添加下载啦");
                    // The slice starts at the marker itself and stops before the trailing phrase;
                    // if either is absent, indexOf gives -1, substring throws, and the catch leads
                    // to a null result.
                    String url = mShareData.substring(index_start,index_end);
                    return url.trim();
                }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return null;
    }
}
