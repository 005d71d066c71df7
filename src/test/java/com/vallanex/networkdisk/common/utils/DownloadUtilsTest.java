/*
 * Checks the intent that DownloadUtils.showDownloadInfoAdd starts; sent reads the data URI of the
 * next started activity. The single case shows a bare, space-padded "xt=urn:btih:" fragment
 * arriving at the torrent client as a full magnet URI.
 */
package com.vallanex.networkdisk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.vallanex.AppTestBase;

import org.junit.Test;

/** DownloadUtils.showDownloadInfoAdd: which links go to the torrent client and in what form. */
public class DownloadUtilsTest extends AppTestBase {

    Uri sent(String link) {
        DownloadUtils.showDownloadInfoAdd(app, 1, link);
        return shadowOf(app).getNextStartedActivity().getData();
    }

    @Test
    public void bareHashReachesTheTorrentClientAsMagnet() {
        assertEquals(Uri.parse("magnet:?xt=urn:btih:abc"), sent(" xt=urn:btih:abc "));
    }
}
