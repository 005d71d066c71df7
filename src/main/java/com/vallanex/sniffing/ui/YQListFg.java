package com.vallanex.sniffing.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.sniffing.R;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.utils.DlTaskManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载页的列表（下载中 / 已完成）：数据变化时刷新，长按一行进入/退出选择状态（DownloadFg 换图标）。
 */
abstract class YQListFg<T> extends Fragment implements DlTaskManager.Listener {
    protected final List<T> mData = new ArrayList<>();
    protected RecyclerView.Adapter<?> mAdapter;
    private TextView mEmptyTv;
    private boolean bSelect;

    /** 当前的全部数据 */
    protected abstract List<T> loadData();

    protected abstract RecyclerView.Adapter<?> createAdapter();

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
        mAdapter = createAdapter();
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
        mData.addAll(loadData());
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mEmptyTv.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /** 一行的点击；长按切换选择状态 */
    protected void setRowListen(View row, View.OnClickListener onClick) {
        row.setOnClickListener(onClick);
        row.setOnLongClickListener(v -> {
            bSelect = !bSelect;
            EventBus.getDefault().post(new MessageEvent(bSelect ? "infoItemSelect" : "re_infoItemSelect", ""));
            return true;
        });
    }
}
