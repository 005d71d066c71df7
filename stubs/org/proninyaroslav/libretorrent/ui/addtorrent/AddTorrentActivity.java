// Plain stand-in for the LibreTorrent torrent client app's add-torrent screen (org.proninyaroslav.libretorrent); the
// torrent engine itself is not rebuilt. It shows the link or file it was given (extra "uri", or the intent data for
// magnet/thunder/ed2k links) and the folder a download would be saved in.
package org.proninyaroslav.libretorrent.ui.addtorrent;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.proninyaroslav.libretorrent.core.RepositoryHelper;

import java.io.File;

public class AddTorrentActivity extends Activity {
    public static final String TAG_URI = "uri";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("添加种子");
        Object given = getIntent().getExtras() == null ? null : getIntent().getExtras().get(TAG_URI);
        if (given == null) given = getIntent().getData();

        String what;
        if (given == null) {
            what = "没有收到链接或种子文件";
        } else {
            Uri uri = Uri.parse(given.toString());
            if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
                File file = new File(uri.getPath());
                what = "种子文件：" + file.getPath() + (file.exists() ? "（" + file.length() + " 字节）" : "（文件不存在）");
            } else {
                what = "链接：" + given;
            }
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        TextView link = new TextView(this);
        link.setTextIsSelectable(true);
        link.setText(what);
        box.addView(link);
        TextView folder = new TextView(this);
        folder.setPadding(0, pad, 0, 0);
        folder.setText("保存位置：" + RepositoryHelper.getSettingsRepository(this).saveTorrentsIn());
        box.addView(folder);
        setContentView(box);
    }
}
