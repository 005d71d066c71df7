/*
 * Lazily creates one xUtils DbManager on networkdisk.db with the same name and version as the
 * SQLite helper. Opening DBConnect first makes the helper create the tables and store the version,
 * so xUtils finds them already in place. A DbException is rethrown as an IllegalStateException.
 */
package com.vallanex.networkdisk.db.base;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * xUtils 访问同一个数据库文件（引擎表 WPEngineData 由 xUtils 建），需先 x.Ext.init（ToolApplicationData）。
 * 先经 DBConnect 打开，保证 SQL 表已建好、版本号已写入。
 */
public class DBBase {
    private static DBBase instance;
    private final DbManager dbManager;

    private DBBase() {
        DBConnect.getInstance().getWritableDatabase();
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbName(MyDataBaseOpenHelper.DB_NAME)
                .setDbVersion(MyDataBaseOpenHelper.DB_VERSION)
                .setAllowTransaction(true);
        try {
            dbManager = x.getDb(config);
        } catch (DbException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * synchronized so that concurrent first calls build only one manager.
     */
    public static synchronized DBBase getInstance() {
        if (instance == null) {
            instance = new DBBase();
        }
        return instance;
    }

    public DbManager getDbManager() {
        return dbManager;
    }
}
