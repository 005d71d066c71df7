// Plain stand-in for the LibreTorrent torrent client app's RepositoryHelper (org.proninyaroslav.libretorrent); the
// torrent engine itself is not rebuilt.
package org.proninyaroslav.libretorrent.core;

import android.content.Context;

import org.proninyaroslav.libretorrent.core.settings.SettingsRepository;

public class RepositoryHelper {

    public static SettingsRepository getSettingsRepository(Context context) {
        return new SettingsRepository();
    }
}
