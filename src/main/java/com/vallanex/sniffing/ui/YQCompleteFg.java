package com.vallanex.sniffing.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.networkdisk.db.DlCompleteDBHelper;
import com.vallanex.networkdisk.db.DlTaskHelper;
import com.vallanex.networkdisk.model.AddTaskInfo;
import com.vallanex.networkdisk.model.CompleteInfo;
import com.vallanex.sniffing.R;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.utils.DlTaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 已完成：最新的在前；点一行显示保存位置，长按进入/退出选择状态（DownloadFg 换图标）。
 */
public class YQCompleteFg extends Fragment implements DlTaskManager.Listener {
    private final List<CompleteInfo> mData = new ArrayList<>();
    private boolean bSelect;
    private CompleteAdapter mAdapter;
    private TextView mEmptyTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DlTaskManager.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_yq_list, container, false);
        RecyclerView rv = view.findViewById(R.id.fg_yq_rv);
        mEmptyTv = view.findViewById(R.id.fg_yq_empty_tv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CompleteAdapter();
        rv.setAdapter(mAdapter);
        refreshData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DlTaskManager.removeListener(this);
    }

    public void refreshData() {
        mData.clear();
        List<CompleteInfo> list = DlCompleteDBHelper.getInstance().getAllData();
        if (list != null) {
            Collections.reverse(list);
            mData.addAll(list);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mEmptyTv.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTaskChanged(AddTaskInfo info) {
        if (info.getStatus() == 2) {
            refreshData();
        }
    }

    private void setSelectMode(boolean select) {
        bSelect = select;
        EventBus.getDefault().post(new MessageEvent(select ? "infoItemSelect" : "re_infoItemSelect", ""));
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
            holder.itemView.setOnClickListener(v -> {
                AddTaskInfo task = DlTaskHelper.getInstance().getById(info.getAddTaskId());
                Toast.makeText(getContext(), task == null ? "文件已不存在" : "已保存到：" + task.getFilePath(),
                        Toast.LENGTH_SHORT).show();
            });
            holder.itemView.setOnLongClickListener(v -> {
                setSelectMode(!bSelect);
                return true;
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
