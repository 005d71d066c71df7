/*
 * Reads and writes tab rows in sniff_window through SniffDb, converting each tab's logo between
 * Bitmap and PNG bytes. Both lookups share one cursor-to-object routine, saving is an upsert keyed
 * on id, and nextId hands out one above the current maximum.
 */
package com.vallanex.sniffing.db;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签页记录（表 sniff_window）
 */
public class DbWindowHelper {
    private static final DbWindowHelper instance = new DbWindowHelper();

    public static DbWindowHelper getInstance() {
        return instance;
    }

    public List<BrowWindowInfo> getAll() {
        return query("select * from sniff_window order by id", null);
    }

    public BrowWindowInfo getDataById(int id) {
        List<BrowWindowInfo> list = query("select * from sniff_window where id = ?", new String[]{String.valueOf(id)});
        // Returns null when no row has the id.
        return list.isEmpty() ? null : list.get(0);
    }

    public void addDataOrUpdate(BrowWindowInfo info) {
        byte[] logo = null;
        if (info.getLogo() != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 does not change the bytes.
            info.getLogo().compress(Bitmap.CompressFormat.PNG, 100, out);
            logo = out.toByteArray();
        }
        // insert or replace on the id primary key, so saving an existing id overwrites the whole
        // row, clearing the logo if the new object has none.
        SniffDb.get().execSQL("insert or replace into sniff_window (id,url,title,logo) values (?,?,?,?)",
                new Object[]{info.getId(), info.getUrl(), info.getTitle(), logo});
    }

    /** 新标签页的 id */
    public int nextId() {
        try (Cursor c = SniffDb.get().rawQuery("select max(id) from sniff_window", null)) {
            // An empty table gives max(id) NULL, so the first tab gets 1; with ids 1, 2 and 5
            // stored the next is 6.
            return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) + 1 : 1;
        }
    }

    private List<BrowWindowInfo> query(String sql, String[] args) {
        List<BrowWindowInfo> list = new ArrayList<>();
        try (Cursor c = SniffDb.get().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                BrowWindowInfo info = new BrowWindowInfo();
                info.setId(c.getInt(c.getColumnIndex("id")));
                info.setUrl(c.getString(c.getColumnIndex("url")));
                info.setTitle(c.getString(c.getColumnIndex("title")));
                // A stored null blob leaves the logo null.
                byte[] logo = c.getBlob(c.getColumnIndex("logo"));
                if (logo != null) {
                    info.setLogo(BitmapFactory.decodeByteArray(logo, 0, logo.length));
                }
                list.add(info);
            }
        }
        return list;
    }
}
