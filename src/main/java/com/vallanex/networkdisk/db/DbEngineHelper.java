/*
 * Reads and writes search-engine records (WPEngineData) through the xUtils DbManager from DBBase
 * instead of raw SQL. The per-type lookups share one filter: state not 0, matching wType,
 * ascending id. Each method turns a DbException into a printed stack trace plus an empty list,
 * null or no write. getClassData lists distinct wType values in first-seen id order, with a
 * channel-dependent reordering.
 */
package com.vallanex.networkdisk.db;

import com.vallanex.networkdisk.db.base.DBBase;
import com.vallanex.networkdisk.model.WPEngineData;
import com.vallanex.tools.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class DbEngineHelper {
    private static DbEngineHelper db = new DbEngineHelper();

    private DbEngineHelper() {

    }

    public static DbEngineHelper getInstance() {
        return db;
    }

    public void addEngineData(WPEngineData engineData) {
        try {
            // save writes the entity; a DbException is printed and the call returns normally.
            DBBase.getInstance().getDbManager().save(engineData);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteData() {
        try {
            // delete with only the class removes every WPEngineData row, enabled or not.
            DBBase.getInstance().getDbManager().delete(WPEngineData.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<WPEngineData> getEngineByType(String type) {
        List<WPEngineData> engines = null;
        try {
            engines = DBBase.getInstance().getDbManager().selector(WPEngineData.class)
                    .where("state", "!=", 0)
                    .and("wType", "=", type)
                    .orderBy("id")
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Both a null from findAll and an exception leave engines null; it becomes an empty list
        // so callers can iterate without a null check.
        if (engines == null) {
            engines = new ArrayList<>();
        }
        return engines;
    }

    /**
     * Same filter and order as getEngineByType, reduced to wName values; on a DbException the
     * names gathered so far are returned, and none before the table exists.
     */
    public List<String> getEngineNameByType(String type) {
        List<String> engines = new ArrayList<>();
        List<WPEngineData> data;
        try {
            data = DBBase.getInstance().getDbManager().selector(WPEngineData.class)
                    .where("state", "!=", 0)
                    .and("wType", "=", type)
                    .orderBy("id")
                    .findAll();
            if (data == null) {
                return engines;
            }
            for (WPEngineData item : data) {
                engines.add(item.getwName());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return engines;
    }

    /**
     * First enabled engine matching both type and name, by lowest id; null if there is none or the
     * query throws a DbException.
     */
    public WPEngineData getEngineByTypeAndName(String type, String name) {
        WPEngineData engine = null;
        try {
            List<WPEngineData> engines = DBBase.getInstance().getDbManager().selector(WPEngineData.class)
                    .where("state", "!=", 0)
                    .and("wType", "=", type)
                    .and("wName", "=", name)
                    .orderBy("id")
                    .findAll();
            // The size check keeps get(0) from throwing on an empty result; with several matches
            // the lowest id wins because of orderBy("id").
            if (engines != null && !engines.isEmpty()) {
                engine = engines.get(0);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return engine;
    }

    /**
     * 获得分类数据
     */
    public List<String> getClassData() {
        List<String> classData = new ArrayList<>();
        try {
            // No state filter here, so types of disabled engines are listed too.
            List<WPEngineData> engines = DBBase.getInstance().getDbManager().selector(WPEngineData.class)
                    .orderBy("id")
                    .findAll();
            if (engines == null) {
                return classData;
            }
            for (WPEngineData item : engines) {
                // contains keeps only the first occurrence: types A, B, A in id order give [A, B].
                if (!classData.contains(item.getwType())) {
                    classData.add(item.getwType());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        List<String> result = new ArrayList<>();
        // When the channel matches this literal and "网盘" is present, that type moves to the front
        // and the rest keep their order, e.g. [A, 网盘, B] becomes [网盘, A, B]; otherwise classData
        // is returned unchanged.
        if (SPUtils.getChannel().equals("huawei")) {
            if (classData.contains("网盘")) {
                result.add("网盘");
                for (String item : classData) {
                    if(item.equals("网盘"))continue;
                    result.add(item);
                }
                return result;
             }
        }
        return classData;
    }

    public WPEngineData getDataById(int id) {
        WPEngineData engine = null;
        try {
            // findFirst yields null when no row has this id, and an exception also leaves null.
            engine = DBBase.getInstance().getDbManager().selector(WPEngineData.class)
                    .where("id", "=", id)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return engine;
    }
}
