// Plain stand-in for the LibreTorrent torrent client app's settings (org.proninyaroslav.libretorrent); the torrent
// engine itself is not rebuilt. Holds only the save folder, as a file Uri string.
package org.proninyaroslav.libretorrent.core.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

public class SettingsRepository {
    private static final String KEY_SAVE_TORRENTS_IN = "save_torrents_in";
    private final SharedPreferences prefs;

    public SettingsRepository(Context context) {
        prefs = context == null ? null : context.getSharedPreferences("libretorrent_settings", Context.MODE_PRIVATE);
    }

    /** The folder downloads are saved in; by default the public Downloads folder. */
    public String saveTorrentsIn() {
        String def = Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)).toString();
        return prefs == null ? def : prefs.getString(KEY_SAVE_TORRENTS_IN, def);
    }

    public void saveTorrentsIn(String uri) {
        if (prefs != null) prefs.edit().putString(KEY_SAVE_TORRENTS_IN, uri).apply();
    }
}
