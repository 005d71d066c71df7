package com.vallanex.sniffing.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.vallanex.sniffing.utils.ICallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 嗅探说明：首次进入浏览器时，或点检测按钮而尚无视频时（可查看已检测到的图片）
 */
public class BrowHintDialog extends AlertDialog {

    public BrowHintDialog(Context context, List<String> imageList) {
        this(context, imageList, null);
    }

    public BrowHintDialog(Context context, ICallBack callBack) {
        this(context, null, callBack);
    }

    private BrowHintDialog(Context context, List<String> imageList, ICallBack callBack) {
        super(context);
        setTitle("提示");
        setMessage((imageList == null ? "" : "当前网页暂未检测到视频。\n")
                + "播放网页中的视频后，检测按钮变色即表示检测到视频，点击按钮即可查看和下载。");
        setButton(BUTTON_POSITIVE, "知道了", (dialog, which) -> {
            if (callBack != null) {
                callBack.onCallBack();
            }
        });
        if (imageList != null && !imageList.isEmpty()) {
            setButton(BUTTON_NEUTRAL, "查看图片(" + imageList.size() + ")", (dialog, which) ->
                    new LinkInfoDialog(context, new ArrayList<>(), imageList).show());
        }
    }
}
