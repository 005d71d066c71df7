package com.vallanex.sniffing.ui.dialog;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.format.Formatter;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.vallanex.networkdisk.common.utils.DownloadUtils;
import com.vallanex.sniffing.bean.VideoInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 检测到的视频（及图片）列表，点一项可下载或复制链接
 */
public class LinkInfoDialog extends AlertDialog {
    private final ArrayAdapter<String> adapter;
    private final List<String> urls = new ArrayList<>();
    /** 嗅探到格式为 m3u8 的链接（地址不一定以 .m3u8 结尾），下载时按播放列表处理 */
    private final Set<String> m3u8 = new HashSet<>();

    public LinkInfoDialog(Context context, List<VideoInfo> data, List<String> imageList) {
        super(context);
        setTitle("检测到的链接");
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onPick(urls.get(position)));
        setView(listView);
        reload(data, imageList);
    }

    public void reload(List<VideoInfo> data, List<String> imageList) {
        adapter.clear();
        urls.clear();
        for (VideoInfo info : data) {
            String size = info.getSize() > 0 ? " " + Formatter.formatFileSize(getContext(), info.getSize()) : "";
            urls.add(info.getUrl());
            if ("m3u8".equals(info.getVideoFormat())) {
                m3u8.add(info.getUrl());
            }
            adapter.add("[" + info.getVideoFormat() + size + "] " + info.getUrl());
        }
        if (imageList != null) {
            for (String img : imageList) {
                urls.add(img);
                adapter.add("[图片] " + img);
            }
        }
    }

    private void onPick(String url) {
        new ItemSelectDialog(getContext(), Arrays.asList("下载", "复制链接"), s -> {
            if (s.equals("下载")) {
                dismiss();
                DownloadUtils.showDownloadInfoAdd(getContext(), m3u8.contains(url) ? 3 : 1, url);
            } else {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("Label", url));
                Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
            }
        }).show();
    }
}
