package com.vallanex.sniffing.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import com.vallanex.networkdisk.db.DlCompleteDBHelper;
import com.vallanex.networkdisk.db.DlStateDBhelper;
import com.vallanex.networkdisk.db.DlTaskHelper;
import com.vallanex.networkdisk.model.AddTaskInfo;
import com.vallanex.networkdisk.model.CompleteInfo;
import com.vallanex.sniffing.DownloadInit;
import com.vallanex.tools.FileCommon;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 下载管理：普通链接走 xUtils（断点续传），m3u8 走 M3U8Util。
 * 任务存 DlTaskHelper，运行状态存 DlStateDBhelper（1 下载中, 0 暂停），完成后写 DlCompleteDBHelper。
 * 所有方法在主线程调用。
 */
public class DlTaskManager {

    public interface Listener {
        void onTaskChanged(AddTaskInfo info);
    }

    private static class Run {
        Callback.Cancelable cancelable;
        final AtomicBoolean cancel = new AtomicBoolean();
    }

    private static final Map<Integer, AddTaskInfo> live = new HashMap<>();
    private static final Map<Integer, Run> runs = new HashMap<>();
    private static final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void addListener(Listener l) {
        listeners.add(l);
    }

    public static void removeListener(Listener l) {
        listeners.remove(l);
    }

    /** 保存目录：FileCommon.DOWNLOAD_FOLDER（应用自己的外部目录下）。 */
    public static File getSaveDir() {
        File f = new File(FileCommon.DOWNLOAD_FOLDER);
        f.mkdirs();
        return f;
    }

    /** 新建任务并开始；同一链接已有未完成任务时继续那一个。m3u8：嗅探到的是 m3u8（地址以 .m3u8 结尾时也按 m3u8 下载）。 */
    public static AddTaskInfo addTask(String url, boolean m3u8) {
        AddTaskInfo info = DlTaskHelper.getInstance().getUnfinishedByUrl(url);
        if (info == null) {
            info = new AddTaskInfo();
            info.setUrl(url);
            String path = Uri.parse(url).getPath();
            boolean named = path != null && path.toLowerCase().endsWith(".m3u8");
            m3u8 = m3u8 || named;
            String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
            if (name.isEmpty()) {
                name = "download_" + System.currentTimeMillis();
            }
            if (m3u8) {
                name = (named ? name.substring(0, name.length() - 5) : name) + ".ts";
            }
            File file = uniqueFile(getSaveDir(), name);
            info.setTaskType(m3u8 ? 2 : 1);
            info.setFileName(file.getName());
            info.setFilePath(file.getPath());
            info.setStatus(1);
            info.setCreateTime(now());
            DlTaskHelper.getInstance().insert(info);
        }
        start(info);
        return live.get(info.getId());
    }

    private static File uniqueFile(File dir, String name) {
        File f = new File(dir, name);
        int dot = name.lastIndexOf('.');
        for (int i = 1; f.exists() || new File(f.getPath() + ".tmp").exists()
                || new File(f.getPath() + ".parts").exists(); i++) {
            f = new File(dir, dot > 0 ? name.substring(0, dot) + "(" + i + ")" + name.substring(dot) : name + "(" + i + ")");
        }
        return f;
    }

    /** 未完成的任务，正在下载的用内存里带进度的那份。 */
    public static List<AddTaskInfo> getTasks() {
        List<AddTaskInfo> list = DlTaskHelper.getInstance().getAllDownloadInfo(1);
        List<AddTaskInfo> result = new ArrayList<>();
        if (list != null) {
            for (AddTaskInfo info : list) {
                AddTaskInfo l = live.get(info.getId());
                result.add(l != null ? l : info);
            }
        }
        return result;
    }

    public static boolean isRunning(int id) {
        return runs.containsKey(id);
    }

    public static void start(AddTaskInfo info) {
        int id = info.getId();
        if (isRunning(id) || info.getStatus() == 2) {
            return;
        }
        AddTaskInfo t = live.get(id);
        if (t == null) {
            t = info;
            live.put(id, t);
        }
        Run run = new Run();
        runs.put(id, run);
        t.setTaskId(System.currentTimeMillis());
        DlStateDBhelper.getInstance().changeTaskState(id, 1);
        if (t.getTaskType() == 2) {
            startM3u8(t, run);
        } else {
            startHttp(t, run);
        }
        notifyChanged(t);
    }

    private static void startHttp(final AddTaskInfo t, final Run run) {
        RequestParams params = new RequestParams(t.getUrl());
        params.setSaveFilePath(t.getFilePath());
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setCancelFast(true);
        run.cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (runs.get(t.getId()) == run) {
                    t.setFileSize(total);
                    t.setDownSize(current);
                    notifyChanged(t);
                }
            }

            @Override
            public void onSuccess(File result) {
                if (runs.get(t.getId()) == run) {
                    complete(t, result.length());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (runs.get(t.getId()) == run) {
                    stopped(t);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (runs.get(t.getId()) == run) {
                    stopped(t);
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private static void startM3u8(final AddTaskInfo t, final Run run) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long len;
                try {
                    len = M3U8Util.download(t.getUrl(), new File(t.getFilePath()), run.cancel, new M3U8Util.IProgress() {
                        @Override
                        public void onProgress(final int done, final int total) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (runs.get(t.getId()) == run) {
                                        t.setFileSize(total);
                                        t.setDownSize(done);
                                        notifyChanged(t);
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    len = -1;
                }
                final long size = len;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (runs.get(t.getId()) == run) {
                            if (size >= 0) {
                                complete(t, size);
                            } else {
                                stopped(t);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public static void pause(AddTaskInfo info) {
        Run run = runs.get(info.getId());
        if (run == null) {
            return;
        }
        run.cancel.set(true);
        if (run.cancelable != null) {
            run.cancelable.cancel();
        }
        stopped(live.get(info.getId()));
    }

    public static void pauseAll() {
        for (Integer id : new ArrayList<>(runs.keySet())) {
            pause(live.get(id));
        }
    }

    public static void startAll() {
        for (AddTaskInfo info : getTasks()) {
            start(info);
        }
    }

    private static void stopped(AddTaskInfo t) {
        runs.remove(t.getId());
        t.setTaskId(0);
        DlTaskHelper.getInstance().update(t);
        DlStateDBhelper.getInstance().changeTaskState(t.getId(), 0);
        notifyChanged(t);
    }

    private static void complete(AddTaskInfo t, long length) {
        int id = t.getId();
        runs.remove(id);
        live.remove(id);
        t.setTaskId(0);
        t.setStatus(2);
        if (t.getTaskType() != 2) {
            t.setFileSize(length);
            t.setDownSize(length);
        }
        DlTaskHelper.getInstance().update(t);
        DlStateDBhelper.getInstance().delelteByAddTaskId(id);
        CompleteInfo info = new CompleteInfo();
        info.setFileName(t.getFileName());
        info.setFileSize(Formatter.formatFileSize(DownloadInit.globalContext, length));
        info.setEndTime(now());
        info.setAddTaskId(id);
        DlCompleteDBHelper.getInstance().insert(info);
        notifyChanged(t);
    }

    private static void notifyChanged(AddTaskInfo t) {
        for (Listener l : listeners) {
            l.onTaskChanged(t);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
