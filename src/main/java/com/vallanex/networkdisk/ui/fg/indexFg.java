/*
 * Drives the home search screen. initView loads the search classes from DbEngineHelper into
 * mClassArray, then builds a four-column class grid and a pager with one EngineMainFg per class in
 * the same order, so a pager position is also an index into mClassArray. Tapping the edit box
 * raises the search block with animationStar and then shows the history list; a back press runs
 * animationStop to lower it again. searchData takes the trimmed text and the current page's class
 * and passes them to PayHelper, and only its callback opens SearchAct, stores the record and logs
 * an analytics event. onResume and the clear-all dialog reload the history through refRecord.
 */
package com.vallanex.networkdisk.ui.fg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.adapter.EngineAdapter;
import com.vallanex.networkdisk.adapter.HistoryAdapter;
import com.vallanex.networkdisk.adapter.ViewpageAdapter;
import com.vallanex.networkdisk.common.utils.BrowUtils;
import com.vallanex.networkdisk.db.DBSearchRecordHelper;
import com.vallanex.networkdisk.db.DbEngineHelper;
import com.vallanex.networkdisk.model.SearchRecordInfo;
import com.vallanex.networkdisk.model.inf.BackCall;
import com.vallanex.networkdisk.ui.act.SearchAct;
import com.vallanex.networkdisk.ui.act.my.BrowAct;
import com.vallanex.networkdisk.ui.base.BaseFragment;
import com.vallanex.networkdisk.ui.fg.son.EngineMainFg;
import com.vallanex.tools.DateUtils;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.PayHelper;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.ToastUtil;
import com.vallanex.tools.model.Result;
import com.vallanex.tools.ui.MorePreloadViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.xutils.common.util.DensityUtil;

/**
 * Home search screen. The tag on mEngineRv holds the mode: "b" is the resting layout with
 * logo and date, "t" is the raised search layout with history. Both listeners and onBack read it,
 * so it must be set before the first touch or back press.
 */
public class indexFg extends BaseFragment implements BackCall  {

    @BindView(R.id.fg_engine_data_rv)
    RecyclerView mEngineRv;
    @BindView(R.id.fg_index_engine_vp)
    MorePreloadViewPager mViewPager;

    @BindView(R.id.fg_index_search_ed)
    EditText mEdit;
    @BindView(R.id.fg_index_search_rv)
    RelativeLayout mEditRv;
    @BindView(R.id.fg_index_search_lin)
    LinearLayout mHintLin;
    @BindView(R.id.fg_index_app_lin)
    LinearLayout mAppLogoLin;
    @BindView(R.id.fg_index_ani_lin)
    LinearLayout mAniLin;
    @BindView(R.id.fg_index_cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.fg_index_date_lin)
    LinearLayout mDateLin;
    @BindView(R.id.fg_index_day_c_tv)
    TextView mDayTv;
    @BindView(R.id.fg_index_week_tv)
    TextView mWeekTv;
    @BindView(R.id.fg_index_appedit_iv)
    ImageView mAppLogoEIv;
    @BindView(R.id.fg_index_search_hint_tv)
    TextView mSearchHintTv;
    //顶部搜索历史布局
    @BindView(R.id.fg_index_history_lin)
    LinearLayout mHistoryLin;
    @BindView(R.id.fg_engine_record_lin)
    RelativeLayout mHisLin;
    @BindView(R.id.fg_engine_record_delete_tv)
    TextView mDeleteTv;
    @BindView(R.id.fg_engine_record_delete_rv)
    RecyclerView mHistoryRv;


    /**
     * Class names in database order, filled once in initView and indexed by pager position in
     * searchData and onPageSelected.
     */
    private String[] mClassArray;
    Context mContext;

    /**
     * One child page per entry of mClassArray, appended in initEngineVp; a second call to that
     * method would append a second set.
     */
    List<Fragment> volist = new ArrayList<>();

    /**
     * Registered on mEdit in initListen; every callback is empty, so typing itself triggers
     * nothing here.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected int getContentId() {
        return R.layout.fg_index;
    }

    @Override
    public void initData(Bundle bundle) {
        mContext = getActivity();
    }

    @Override
    public void initView() {

        // Index 0 is read below, so at least one class must come back from the database.
        List<String> list = DbEngineHelper.getInstance().getClassData();

        mClassArray = list.toArray(new String[list.size()]);

        mSearchHintTv.setText("点击搜索" + mClassArray[0] + "资源");

        //init mEngineRv
        initEngineRv();

        //初始化 indexVp
        initEngineVp();

        //日期显示
        mDayTv.setText("" + DateUtils.getdayTime());
        mWeekTv.setText(DateUtils.getDayOfWeekTime());

    }

    @Override
    public void initListen() {
        mEdit.addTextChangedListener(textWatcher);

        //edit 点击事件监听
        mEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the finger lifts, so one tap runs this once; the tag check keeps
                // the raise animation from starting again while already in search mode.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    if (mEngineRv.getTag().equals("b")) {
                        //开始动画
                        animationStar();
                    }

                    // Focus is forced before asking for the keyboard, because showSoftInput works
                    // on the focused view.
                    mEdit.setFocusable(true);
                    mEdit.setFocusableInTouchMode(true);
                    mEdit.requestFocus();
                    try {
                        //显示输入法框
                        InputMethodManager imm = (InputMethodManager) mEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEdit, 0);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
                // Returning false leaves the event to the EditText, so its own cursor and focus
                // handling still run.
                return false;
            }
        });

        mEdit.setOnKeyListener((view, keyCode, keyevent) -> {
            // Enter delivers both a down and an up event; searching only on up runs the search
            // once per key press, and returning false still lets the EditText see the key.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (keyevent.getAction() == KeyEvent.ACTION_UP) {
                    searchData();
                }
            }
            return false;
        });

        //搜索
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchData();
            }
        });

        //查看万年历
        mDateLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowAct.startBrowser(getContext(),"https://m.rili.com.cn");
            }
        });

        //清空搜索记录
        mDeleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.show((AppCompatActivity) getContext(), "提示", "是否清空历史搜索记录？", "确认", "取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Clears every stored record, then refRecord rebuilds the list,
                                // which now shows the placeholder row and hides this delete
                                // button.
                                DBSearchRecordHelper.getInstance().deleteAll();
                                refRecord();
                                return false;
                            }
                        });
            }
        });

    }

    @Override
    public void processLogic() throws Exception {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBack() {
        // Consumes back only in raised mode, lowering the block instead of leaving; in resting
        // mode false lets the host handle back.
        if(mEngineRv.getTag().equals("t")){
            animationStop();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads history each time the screen returns, so a record inserted by a search appears
        // after coming back from SearchAct.
        refRecord();
    }

    /**
     * 搜索
     */
    public void searchData() {
        String data = mEdit.getText().toString().trim();

        // Whitespace-only input counts as blank: "  " trims to "" and only the toast is shown.
        if (StringUtils.isBlank(data)) {
            ToastUtil.showToast(getContext(), "请您输入搜索内容");
            return;
        }

        //屏蔽关键词检测
        if(BrowUtils.isShield(data)){
            // Reached for text that BrowUtils.isShield flags; the box keeps its text and no search
            // or record follows.
            MessageDialog.show((AppCompatActivity) getContext(), "提示",
                    "暂未找到与此相关的内容");
            return;
        }


        //关闭键盘
        try {
            // getCurrentFocus can return null when nothing has focus; the catch turns that or any
            // other failure into a no-op so the search still goes ahead.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){

        }

        // The box is cleared before the asynchronous check, so the text and class are captured
        // below for the callback, which may run after the user has moved to another page.
        mEdit.setText("");

        int currentItem = mViewPager.getCurrentItem();
        // Relies on initEngineVp adding pages in mClassArray order: page 2 searches
        // mClassArray[2].
        String currentType = mClassArray[currentItem];

        String editData = data;
        // The search screen, the stored record and the analytics event all happen only inside this
        // callback, so if it is never called none of them occur.
        PayHelper.getInstance().isThrough(getActivity(), editData, currentType, 1, new NetWorkHelper.ICallBack() {
            @Override
            public void onCallBack(Result result) throws Exception {

                Intent intent = new Intent(getContext(),SearchAct.class);
                intent.putExtra("search_content",editData);
                intent.putExtra("current_engine_type",currentType);
                startActivity(intent);

                //记录到数据库
                DBSearchRecordHelper.getInstance().insert(editData, currentType,"*多引擎搜索");

                //对搜索数据进行统计
                Map<String,Object> map = new HashMap<>();

                map.put("search_data",editData);
                map.put("search_type",currentType);
                map.put("search_engine","*多引擎搜索");

                // Sends the search text, class and engine label as one custom analytics event.
                MobclickAgent.onEventObject(getContext(), "search_use", map);//自定义参数事件

            }
        });

    }

    //开始动画
    public void animationStar() {
        //隐藏
        mEdit.setHint("输入资源名称");
        mHintLin.setVisibility(View.GONE);
        mDateLin.setVisibility(View.INVISIBLE);
        mAppLogoLin.setVisibility(View.INVISIBLE);
        // The tag switches at once, not at animation end, so a second tap or a back press during
        // the slide already sees search mode.
        mEngineRv.setTag("t");
        mCancelTv.setVisibility(View.VISIBLE);
        // Lift distance is the block's top within its parent minus 40 dp: with top 600 px on a 3x
        // screen, 40 dp is 120 px, so px is 480 and the block slides up 480 px, stopping 40 dp
        // below the parent's top.
        float px = mAniLin.getTop() - DensityUtil.dip2px(40);
        // Saved only for the log in animationStop; the return animation does not read it.
        SPUtils.putData("mAniLin_px",""+px);
        Log.e("mAniLin_px",""+px);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAniLin, "translationY", 0, -px).setDuration(400);
        // History is positioned and shown only after the 400 ms slide ends, so it appears once the
        // block has reached the top.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //显示搜索历史
                showHistory();
                mHistoryLin.setVisibility(View.VISIBLE);
            }
        });
        animator.start();

        mAppLogoEIv.setVisibility(View.VISIBLE);
    }

    //取消动画
    public void animationStop() {
        //关闭键盘
        try {
            // Same guarded keyboard close as in searchData.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){

        }

        mHistoryLin.setVisibility(View.GONE);
        mAppLogoEIv.setVisibility(View.GONE);

        mEdit.setHint("");
        // Clears any typed text so the next raise starts with an empty box.
        mEdit.setText("");
        mHintLin.setVisibility(View.VISIBLE);
        mDateLin.setVisibility(View.VISIBLE);
        mAppLogoLin.setVisibility(View.VISIBLE);
        mEngineRv.setTag("b");

        mCancelTv.setVisibility(View.GONE);

        Log.e("mAniLin_px",""+SPUtils.getData("mAniLin_px"));
        // Both ends are near zero, so the block goes straight from its raised offset back to rest
        // rather than sliding down over the 400 ms.
        ObjectAnimator.ofFloat(mAniLin, "translationY", 0, 0.1f).setDuration(400)
                .start();
    }


    //显示顶部 矮搜索记录 搜索历史
    public void showHistory() {
        try {
            int margins = DensityUtil.dip2px(10);
            // Places history below the block: with mAniLin 1500 px tall, the pager 1200 px and 10
            // dp = 30 px on a 3x screen, topMargin = 1500 - 1200 + 30 = 330.
            int topMargin = mAniLin.getHeight() - mViewPager.getHeight() + margins;

            // Built as RelativeLayout params, so mHistoryLin's parent must be a RelativeLayout for
            // these margins to apply.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            params.topMargin = topMargin;
            params.leftMargin = margins;
            params.rightMargin = margins;

            mHistoryLin.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * 初始化 mEngineRv
     */
    private void initEngineRv() {

        // Copied into a resizable list for the adapter, which also receives the pager.
        List<String> list = new ArrayList<>(Arrays.asList(mClassArray));

        EngineAdapter engineAdapter = new EngineAdapter(list, getContext(), mViewPager);

        // Four classes per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        mEngineRv.setLayoutManager(manager);
        mEngineRv.setAdapter(engineAdapter);
        // Without VIP display the grid is hidden and the hint drops the class name, though
        // onPageSelected writes a class name back on any page change.
        if (!SPUtils.isShowVIP()) {
            mEngineRv.setVisibility(View.GONE);
            mSearchHintTv.setText("点击搜索资源");
        }
    }

    /**
     * 初始化 下方Vp 用于搜索
     */
    public void initEngineVp() {

        for (String s : mClassArray) {
            EngineMainFg fg = new EngineMainFg();
            fg.setmType(s);
            volist.add(fg);
        }


        // Child fragment manager because the pages are nested inside this fragment and follow its
        // lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();
        ViewpageAdapter adapter = new ViewpageAdapter(fragmentManager, volist);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setbSlide(true);

        //vp监听
        mViewPager.setOnPageChangeListener(new MorePreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mViewPager.setCurrentItem(i);
                // Keeps the hint in step with the page the user swiped to.
                mSearchHintTv.setText("点击搜索" + mClassArray[i] + "资源");

                // Recomputes the history margins on each page change, since they depend on the
                // pager's current height.
                showHistory();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * Rebuilds history from the database with a new adapter on every call.
     */
    public void refRecord() {
        List<SearchRecordInfo> list = DBSearchRecordHelper.getInstance().getAllData();
        // With no records a single placeholder row is shown and the delete button hidden; adding
        // that row needs the helper to return a mutable list.
        if (list.size() == 0) {
            SearchRecordInfo info = new SearchRecordInfo();
            info.setRecord_str("暂无");
            mDeleteTv.setVisibility(View.GONE);
            list.add(info);
        } else {
            mDeleteTv.setVisibility(View.VISIBLE);
        }

        HistoryAdapter adapter = new HistoryAdapter(getContext(), list);

        mHistoryRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mHistoryRv.setAdapter(adapter);

    }

}
