// Plain stand-in for the LibreTorrent torrent client app's settings (org.proninyaroslav.libretorrent); the torrent
// engine itself is not rebuilt. Holds only the save folder, as a file Uri string.
package org.proninyaroslav.libretorrent.core.settings;

import android.net.Uri;
import android.os.Environment;

public class SettingsRepository {

    /** The folder downloads are saved in: the public Downloads folder. */
    public String saveTorrentsIn() {
        return Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)).toString();
    }
}
