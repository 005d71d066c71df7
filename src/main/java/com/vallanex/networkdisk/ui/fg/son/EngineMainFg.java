/*
 * Fragment that fetches a comma-separated list of hints from a system-configuration request and
 * shows them in a two-column grid. The request is built in initView and keyed by mType plus a
 * fixed suffix, so setmType must be called before initView runs; otherwise the key begins with
 * "null". On success the data string is split on commas into adapter items, and on any failure a
 * single placeholder entry is shown instead. The remaining BaseFragment hooks have empty bodies
 * here.
 */
package com.vallanex.networkdisk.ui.fg.son;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.adapter.EngineHintAdapter;
import com.vallanex.networkdisk.ui.base.BaseFragment;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.model.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 引擎选择fg
 */
public class EngineMainFg extends BaseFragment {
    @BindView(R.id.fg_engine_vp_tv)
    public TextView mTv;
    @BindView(R.id.fg_engine_hint_rv)
    public RecyclerView mHintRv;

    /**
     * Engine type, used both as the prefix of the configuration key and as an argument to the hint
     * adapter.
     */
    private String mType;

    public void setmType(String mType) {
        this.mType = mType;
    }

    @Override
    public void initView() {
        RequestParams params = NetWorkHelper.getInstance().getXParams(com.vallanex.tools.model.APICommon.GET_SYS_COF);
        // For an mType of "X", the key sent is "Xsys_new".
        params.addBodyParameter("key", mType + "sys_new");
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(params, new NetWorkHelper.ICallBack() {
            @Override
            public void onCallBack(Result result) throws Exception {
                // The callback tests success itself, and both branches build a grid, so the list
                // never stays without an adapter once a response arrives.
                if (result.isSuccess()) {
                    // A data value of "a,b,c" gives three items; Arrays.asList returns a
                    // fixed-size list backed by the split array.
                    List<String> strings = Arrays.asList(result.getData().split(","));
                    EngineHintAdapter adapter = new EngineHintAdapter(strings, mType, getContext());
                    // Two columns, vertical scrolling, not reversed; the same layout is used in
                    // both branches.
                    GridLayoutManager manager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
                    mHintRv.setLayoutManager(manager);
                    mHintRv.setAdapter(adapter);
                } else {
                    // Fallback with one placeholder item, shown whenever the request does not
                    // report success.
                    List<String> stringList = new ArrayList<>();
                    stringList.add("暂无");
                    EngineHintAdapter adapter = new EngineHintAdapter(stringList, mType, getContext());
                    GridLayoutManager manager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
                    mHintRv.setLayoutManager(manager);
                    mHintRv.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initListen() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getContentId() {
        return R.layout.fg_engine_main;
    }

    @Override
    public void processLogic() throws Exception {

    }




}
