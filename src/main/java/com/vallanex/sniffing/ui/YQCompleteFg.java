package com.vallanex.sniffing.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.networkdisk.db.DlCompleteDBHelper;
import com.vallanex.networkdisk.db.DlTaskHelper;
import com.vallanex.networkdisk.model.AddTaskInfo;
import com.vallanex.networkdisk.model.CompleteInfo;
import com.vallanex.sniffing.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 已完成：最新的在前；点一行显示保存位置，长按进入/退出选择状态（DownloadFg 换图标）。
 */
public class YQCompleteFg extends YQListFg<CompleteInfo> {

    @Override
    protected List<CompleteInfo> loadData() {
        List<CompleteInfo> list = DlCompleteDBHelper.getInstance().getAllData();
        if (list == null) {
            return new ArrayList<>();
        }
        Collections.reverse(list);
        return list;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new CompleteAdapter();
    }

    @Override
    public void onTaskChanged(AddTaskInfo info) {
        if (info.getStatus() == 2) {
            refreshData();
        }
    }

    class CompleteAdapter extends RecyclerView.Adapter<CompleteAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dl_complete, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final CompleteInfo info = mData.get(position);
            holder.nameTv.setText(info.getFileName());
            holder.infoTv.setText(info.getFileSize() + "    " + info.getEndTime());
            setRowListen(holder.itemView, v -> {
                AddTaskInfo task = DlTaskHelper.getInstance().getById(info.getAddTaskId());
                Toast.makeText(getContext(), task == null ? "文件已不存在" : "已保存到：" + task.getFilePath(),
                        Toast.LENGTH_SHORT).show();
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView infoTv;

            Holder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.item_dl_c_name_tv);
                infoTv = itemView.findViewById(R.id.item_dl_c_info_tv);
            }
        }
    }
}
