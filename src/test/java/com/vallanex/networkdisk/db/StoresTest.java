/*
 * Drives each database helper singleton directly on the app's database through a write, read and
 * delete cycle, checking the return codes and lookups it exposes. Several inserts return a code
 * that tells a first write from a repeat, either 0 then 1 or 1 then 2. The completed-download and
 * record stores ignore some inserts without error. The last case drops the engine table first, so
 * lookups on a missing table must come back empty or null instead of throwing.
 */
package com.vallanex.networkdisk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.db.base.DBBase;
import com.vallanex.networkdisk.model.BtCollect;
import com.vallanex.networkdisk.model.CompleteInfo;
import com.vallanex.networkdisk.model.RecordInfo;
import com.vallanex.networkdisk.model.WPEngineData;

import org.junit.Test;

/** The stores nothing calls yet (J126-J131, J141), on the app's one database. */
public class StoresTest extends AppTestBase {
    /**
     * The time is fixed, so only path and remark differ between calls; the path is what the store
     * upserts on.
     */
    private static BtCollect collect(String path, String remark) {
        BtCollect c = new BtCollect();
        c.setPath(path);
        c.setRemark(remark);
        c.setTime("2024-01-01");
        return c;
    }

    @Test
    public void collectUpsertsOnePathAndDeletes() {
        DBCollectHelper h = DBCollectHelper.getInstance();
        // insertOrUpdate returns 0 for a new path and 1 when it replaced the row already stored
        // for that path.
        assertEquals(0, h.insertOrUpdate(collect("/a.mp4", "one")));
        assertEquals(1, h.insertOrUpdate(collect("/a.mp4", "two")));
        assertEquals(1, h.selectCollect().size());
        assertEquals("two", h.selectCollect().get(0).getRemark());
        h.deleteByPath("/a.mp4");
        assertFalse(h.isStar("/a.mp4"));
    }

    @Test
    public void ftpAddressIsStoredOnceAndFoundByName() {
        DBCollectHelper h = DBCollectHelper.getInstance();
        assertEquals(0, h.insertFtpUrl("ftp://127.0.0.1/x", "home"));
        // A second name for an address already stored is not saved: the call returns 1, and a
        // lookup by the new name finds nothing.
        assertEquals(1, h.insertFtpUrl("ftp://127.0.0.1/x", "other"));
        assertEquals("ftp://127.0.0.1/x", h.queryUrl("home"));
        assertNull(h.queryUrl("other"));
    }

    @Test
    public void playPositionIsInsertedThenUpdated() {
        DBCollectHelper h = DBCollectHelper.getInstance();
        // insertPos uses other codes: 1 for the first position stored for a path and index, 2 when
        // it overwrote one.
        assertEquals(1, h.insertPos("/v.mkv", "0", "1000"));
        assertEquals(2, h.insertPos("/v.mkv", "0", "5000"));
        assertEquals("5000", h.queryPos("/v.mkv", "0"));
        assertNull(h.queryPos("/v.mkv", "1"));
    }

    @Test
    public void completedDownloadsSkipEmptyAndDuplicates() {
        DlCompleteDBHelper h = DlCompleteDBHelper.getInstance();
        CompleteInfo info = new CompleteInfo();
        info.setFileName("a.mp4");
        info.setFileSize("0 B");
        info.setAddTaskId(7);
        // A "0 B" size is skipped, so task 7 does not count as complete. The two later inserts
        // with a real size leave one row, not two.
        h.insert(info);
        assertFalse(h.isComplete(7));
        info.setFileSize("1.2 MB");
        h.insert(info);
        h.insert(info);
        assertEquals(1, h.getAllData().size());
        h.delete(7);
        assertTrue(h.getAllData().isEmpty());
    }

    @Test
    public void downloadRecordsKeepOnePerUrl() {
        DlRecordDBHelper h = DlRecordDBHelper.getInstance();
        RecordInfo info = new RecordInfo();
        info.setFileName("first");
        info.setFileUrl("http://127.0.0.1/f.zip");
        // Unlike the bookmark store, a second insert for the same URL keeps the first row instead
        // of replacing it.
        h.insert(info);
        info.setFileName("second");
        h.insert(info);
        assertEquals(1, h.getAllData().size());
        assertEquals("first", h.getAllData().get(0).getFileName());
        h.deleteAll();
        assertTrue(h.getAllData().isEmpty());
    }

    @Test
    public void taskStateIsUpsertedAndDeleted() {
        DlStateDBhelper h = DlStateDBhelper.getInstance();
        // changeTaskState writes or replaces task 3's state. getStateByTaskId reports true for
        // state 1 and false for state 0 or for no row.
        h.changeTaskState(3, 1);
        assertTrue(h.getStateByTaskId(3));
        h.changeTaskState(3, 0);
        assertFalse(h.getStateByTaskId(3));
        h.changeTaskState(3, 1);
        h.delelteByAddTaskId(3);
        assertFalse(h.getStateByTaskId(3));
    }

    @Test
    public void engineIsFoundById() {
        WPEngineData e = new WPEngineData();
        e.setId(42);
        e.setState(1);
        e.setwType("网盘");
        e.setwName("a");
        DbEngineHelper.getInstance().addEngineData(e);
        assertEquals("a", DbEngineHelper.getInstance().getDataById(42).getwName());
        assertNull(DbEngineHelper.getInstance().getDataById(43));
        assertNull(DbEngineHelper.getInstance().getEngineByTypeAndName("网盘", "b"));
    }

    @Test
    public void engineLookupsBeforeTheTableExistsFindNothing() throws Exception {
        // With the table gone, each engine lookup runs against no table and must return an empty
        // list or null.
        DBBase.getInstance().getDbManager().dropTable(WPEngineData.class);
        DbEngineHelper h = DbEngineHelper.getInstance();
        assertTrue(h.getEngineNameByType("网盘").isEmpty());
        assertTrue(h.getClassData().isEmpty());
        assertNull(h.getEngineByTypeAndName("网盘", "a"));
    }
}
