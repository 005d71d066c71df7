/*
 * Exercises PopTorrentInfoAdapter on two files, a 2,000,000-byte video at index 0 and a 100-byte
 * text at index 1, by creating and binding row holders directly rather than through a laid-out
 * RecyclerView. Row taps and the selectState calls are checked through what getDeselectIndexs and
 * getSelectIndexSize report. A second case covers a source other than "magnet" and an empty file
 * list.
 */
package com.vallanex.networkdisk.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.model.TorrentData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J93: the torrent file-choice list. */
public class PopTorrentInfoAdapterTest extends AppTestBase {
    /**
     * Wrapping Arrays.asList in a new ArrayList gives the adapter a resizable list. The positions
     * bound below rely on this order: 0 is the large file and 1 the small one.
     */
    List<TorrentData> files = new ArrayList<>(Arrays.asList(new TorrentData("a.mp4", 2000000, 0), new TorrentData("b.txt", 100, 1)));

    /**
     * Uses a throwaway FrameLayout as the parent and view type 0, then binds the given position,
     * so each call returns a fresh row that earlier binds cannot affect.
     */
    RecyclerView.ViewHolder row(PopTorrentInfoAdapter a, int pos) {
        RecyclerView.ViewHolder h = a.onCreateViewHolder(new FrameLayout(app), 0);
        a.onBindViewHolder(h, pos);
        return h;
    }

    @Test
    public void rowTapUnchecksFileAndSelectAllChecksEveryFile() {
        PopTorrentInfoAdapter a = new PopTorrentInfoAdapter(files, app, "magnet");
        RecyclerView.ViewHolder h = row(a, 0);
        assertEquals("a.mp4", ((TextView) h.itemView.findViewById(R.id.item_torrent_name_tv)).getText().toString());
        assertEquals("2.00 MB", ((TextView) h.itemView.findViewById(R.id.item_torrent_size_tv)).getText().toString());
        // Tapping the row container, not the checkbox, must clear the checkbox. Afterwards only
        // index 0 is deselected, and only the 100-byte size of index 1 counts as selected.
        h.itemView.findViewById(R.id.item_torrent_info_lin).performClick();
        assertEquals(false, ((CheckBox) h.itemView.findViewById(R.id.item_torrent_check_rb)).isChecked());
        assertArrayEquals(new int[]{0}, a.getDeselectIndexs());
        assertArrayEquals(new long[]{100}, a.getSelectIndexSize());
        a.selectState("全选");
        assertArrayEquals(new int[0], a.getDeselectIndexs());
        a.selectState("全不选");
        assertArrayEquals(new int[]{0, 1}, a.getDeselectIndexs());
    }

    @Test
    public void webSourcesShowNoSizeAndEmptyTorrentSaysSo() {
        // With a link that is not "magnet", the size cell stays blank. The empty-list adapter is
        // built only for the toast it raises.
        assertEquals("", ((TextView) row(new PopTorrentInfoAdapter(files, app, "http://x"), 1).itemView.findViewById(R.id.item_torrent_size_tv)).getText().toString());
        new PopTorrentInfoAdapter(new ArrayList<>(), app, "magnet");
        assertEquals("该种子不包含可下载资源", ShadowToast.getTextOfLatestToast());
    }
}
