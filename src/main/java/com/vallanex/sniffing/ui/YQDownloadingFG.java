package com.vallanex.sniffing.ui;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.networkdisk.model.AddTaskInfo;
import com.vallanex.sniffing.R;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.utils.DlTaskManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载中：点一行暂停/继续，长按进入/退出选择状态（DownloadFg 换图标）。
 */
public class YQDownloadingFG extends YQListFg<AddTaskInfo> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected List<AddTaskInfo> loadData() {
        return DlTaskManager.getTasks();
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new TaskAdapter();
    }

    /** MenuAdapter 发的全部暂停/全部开始/刷新 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenuEvent(com.vallanex.tools.model.MessageEvent event) {
        switch (event.getMessage()) {
            case "all_pause":
                DlTaskManager.pauseAll();
                break;
            case "all_play":
                DlTaskManager.startAll();
                break;
            case "refreshData_DG":
                refreshData();
                break;
        }
    }

    @Override
    public void onTaskChanged(AddTaskInfo info) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getId() == info.getId() && info.getStatus() == 1) {
                mData.set(i, info);
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(i);
                }
                return;
            }
        }
        refreshData();
    }

    class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dl_task, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final AddTaskInfo info = mData.get(position);
            boolean running = DlTaskManager.isRunning(info.getId());
            long total = info.getFileSize();
            long done = info.getDownSize();
            holder.nameTv.setText(info.getFileName());
            holder.pb.setProgress(total > 0 ? (int) (done * 100 / total) : 0);
            if (info.getTaskType() == 2) {
                holder.sizeTv.setText(done + "/" + total);
            } else {
                holder.sizeTv.setText(Formatter.formatFileSize(getContext(), done) + "/"
                        + (total > 0 ? Formatter.formatFileSize(getContext(), total) : "--"));
            }
            holder.stateTv.setText(running ? "下载中" : "已暂停");
            setRowListen(holder.itemView, v -> {
                if (DlTaskManager.isRunning(info.getId())) {
                    DlTaskManager.pause(info);
                } else {
                    DlTaskManager.start(info);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView nameTv;
            ProgressBar pb;
            TextView sizeTv;
            TextView stateTv;

            Holder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.item_dl_name_tv);
                pb = itemView.findViewById(R.id.item_dl_pb);
                sizeTv = itemView.findViewById(R.id.item_dl_size_tv);
                stateTv = itemView.findViewById(R.id.item_dl_state_tv);
            }
        }
    }
}
