/*
 * Lazy, synchronized single instance of the SQLite helper, built from
 * ApplicationData.globalContext, so the first call must come after the application has set that
 * field.
 */
package com.vallanex.networkdisk.db.base;

import android.content.Context;

import com.vallanex.networkdisk.ApplicationData;

/**
 * 数据库连接单例（表见 MyDataBaseOpenHelper）
 */
public class DBConnect extends MyDataBaseOpenHelper {
    private static DBConnect instance;

    private DBConnect(Context context) {
        super(context);
    }

    public static synchronized DBConnect getInstance() {
        if (instance == null) {
            instance = new DBConnect(ApplicationData.globalContext);
        }
        return instance;
    }
}
