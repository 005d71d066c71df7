// Plain stand-in for the LibreTorrent torrent client app's settings screen (org.proninyaroslav.libretorrent); the
// torrent engine itself is not rebuilt. It shows the save folder.
package org.proninyaroslav.libretorrent.ui.settings;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.proninyaroslav.libretorrent.core.RepositoryHelper;
import org.proninyaroslav.libretorrent.core.settings.SettingsRepository;


public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        SettingsRepository settings = RepositoryHelper.getSettingsRepository(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        TextView label = new TextView(this);
        label.setText("下载保存位置");
        box.addView(label);
        TextView folder = new TextView(this);
        folder.setText(Uri.parse(settings.saveTorrentsIn()).getPath());
        box.addView(folder);
        setContentView(box);
    }
}
