package com.vallanex.sniffing.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.db.DlCompleteDBHelper;
import com.vallanex.networkdisk.db.DlStateDBhelper;
import com.vallanex.networkdisk.model.AddTaskInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The download manager behind every "download" entry: pause/resume, m3u8 joining, failures. */
public class DlTaskManagerTest extends AppTestBase {
    static final String FILES = System.getProperty("wangpan.server") + "files/";

    static byte[] served(String name) throws Exception {
        return Files.readAllBytes(new File("stubs/server/files/" + name).toPath());
    }

    @Test
    public void pausedTaskStaysUnfinishedAndResumeCompletesTheFile() throws Exception {
        AddTaskInfo t = DlTaskManager.addTask(FILES + "sample.bin");
        DlTaskManager.pause(t);
        Thread.sleep(300);
        idle();
        assertFalse(DlStateDBhelper.getInstance().getStateByTaskId(t.getId()));
        assertEquals(0, DlCompleteDBHelper.getInstance().getAllData().size());
        assertEquals(1, DlTaskManager.getTasks().size());
        DlTaskManager.start(DlTaskManager.getTasks().get(0));
        waitFor(() -> DlCompleteDBHelper.getInstance().getAllData().size() == 1);
        assertArrayEquals(served("sample.bin"), Files.readAllBytes(new File(t.getFilePath()).toPath()));
        assertEquals(0, DlTaskManager.getTasks().size());
    }

    @Test
    public void m3u8SegmentsAreJoinedIntoOneFile() throws Exception {
        AddTaskInfo t = DlTaskManager.addTask(FILES + "video.m3u8");
        waitFor(() -> DlCompleteDBHelper.getInstance().getAllData().size() == 1);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int i = 0; i < 3; i++) all.write(served("seg" + i + ".ts"));
        assertArrayEquals(all.toByteArray(), Files.readAllBytes(new File(t.getFilePath()).toPath()));
    }

    @Test
    public void failedDownloadStopsWithoutCompleting() throws Exception {
        AddTaskInfo t = DlTaskManager.addTask(FILES + "missing.bin");
        waitFor(() -> !DlTaskManager.isRunning(t.getId()));
        assertFalse(DlStateDBhelper.getInstance().getStateByTaskId(t.getId()));
        assertEquals(0, DlCompleteDBHelper.getInstance().getAllData().size());
    }
}
