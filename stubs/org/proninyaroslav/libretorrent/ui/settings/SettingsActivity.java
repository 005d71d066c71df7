// Plain stand-in for the LibreTorrent torrent client app's settings screen (org.proninyaroslav.libretorrent); the
// torrent engine itself is not rebuilt. It shows the save folder and lets it be changed.
package org.proninyaroslav.libretorrent.ui.settings;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.proninyaroslav.libretorrent.core.RepositoryHelper;
import org.proninyaroslav.libretorrent.core.settings.SettingsRepository;

import java.io.File;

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
        EditText folder = new EditText(this);
        folder.setSingleLine();
        folder.setText(Uri.parse(settings.saveTorrentsIn()).getPath());
        box.addView(folder);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> {
            String path = folder.getText().toString().trim();
            if (path.isEmpty()) return;
            settings.saveTorrentsIn(Uri.fromFile(new File(path)).toString());
            Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show();
        });
        box.addView(save);
        setContentView(box);
    }
}
