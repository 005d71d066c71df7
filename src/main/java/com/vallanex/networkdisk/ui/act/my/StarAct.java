/*
 * Lists the saved bookmarks from DBBrowserStarHelper in a vertical RecyclerView, and shows a hint
 * layout instead when there are none.
 */
package com.vallanex.networkdisk.ui.act.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.adapter.StarActAdapter;
import com.vallanex.networkdisk.db.DBBrowserStarHelper;
import com.vallanex.networkdisk.model.BrowserStarInfo;
import com.vallanex.networkdisk.ui.base.BaseActivity;
import com.vallanex.tools.StatusBarUtil;

import java.util.List;

public class StarAct extends BaseActivity {

    @BindView(R.id.ac_bookmarks_rv) RecyclerView mRv;
    StarActAdapter adapter;

    @BindView(R.id.ac_star_hint_lin)    LinearLayout    mHintLin;

    @Override
    protected int getContentId() {
        return R.layout.ac_bookmarks;
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#4AA6E7"));

        // The full bookmark list is read once, in initData.
        List<BrowserStarInfo> allData = DBBrowserStarHelper.getInstance().getAllData();

        // An empty list hides the RecyclerView and shows the hint. A non-empty list does the
        // reverse. Either way, the adapter is attached afterwards.
        if (allData.size()==0){
            mHintLin.setVisibility(View.VISIBLE);
            mRv.setVisibility(View.GONE);
        }else {
            mHintLin.setVisibility(View.GONE);
            mRv.setVisibility(View.VISIBLE);
        }

        // StarActAdapter receives the same list instance used for the emptiness check, along with
        // this activity.
        adapter = new StarActAdapter(allData,this);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(linearLayoutManager);
        mRv.setAdapter(adapter);

    }

    @Override
    public void initView() {
        setTitle("我的收藏");

    }

    @Override
    public void initListen() {
        setBackListen();
    }
}
