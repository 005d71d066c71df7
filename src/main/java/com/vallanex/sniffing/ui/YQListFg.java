package com.vallanex.sniffing.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallanex.sniffing.R;
import com.vallanex.sniffing.R2;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.utils.DlTaskManager;
import com.vallanex.tools.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载页的列表（下载中 / 已完成）：数据变化时刷新，长按一行进入/退出选择状态（DownloadFg 换图标）。
 */
abstract class YQListFg<T> extends BaseFragment implements DlTaskManager.Listener {
    @BindView(R2.id.fg_yq_rv)
    RecyclerView mRv;
    @BindView(R2.id.fg_yq_empty_tv)
    TextView mEmptyTv;
    protected final List<T> mData = new ArrayList<>();
    protected RecyclerView.Adapter<?> mAdapter;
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
    protected int getContentId() {
        return R.layout.fg_yq_list;
    }

    @Override
    public void initView() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = createAdapter();
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void initListen() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void processLogic() {
        refreshData();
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
