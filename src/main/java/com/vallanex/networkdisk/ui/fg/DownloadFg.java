/*
 * Hosts a two-page download list: a ViewPager of in-progress and completed fragments, with a
 * MagicIndicator title strip kept in step through MyPageChangeListener. The fragment registers
 * with EventBus in initData and unregisters in onDestroy, and the MessageEvents it receives either
 * open the add-download info or switch the menu icon between delete and edit. A floating button
 * adds the magnet dialog fragment, and the menu icon opens MenuDialog, whose callback starts
 * SettingsActivity. Each resume refreshes the storage line from a preference and the current
 * memory figures.
 */
package com.vallanex.networkdisk.ui.fg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.common.utils.DownloadUtils;
import com.vallanex.networkdisk.ui.base.BaseActivity;
import com.vallanex.networkdisk.ui.base.BaseFragment;
import com.vallanex.networkdisk.ui.dialog.AddMagnetDialog;
import com.vallanex.networkdisk.ui.dialog.MenuDialog;
import com.vallanex.networkdisk.ui.view.ScaleTransitionPagerTitleView;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.ui.YQCompleteFg;
import com.vallanex.sniffing.ui.YQDownloadingFG;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.tools.MemInfoUtils;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.ui.MorePreloadViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.proninyaroslav.libretorrent.ui.settings.SettingsActivity;

//下载列表主页
public class DownloadFg extends BaseFragment implements BaseActivity.OnBackListener {
    private static final String TAG_OPEN_FILE_ERROR_DIALOG = "open_file_error_dialog";

    //分页相关

    @BindView(R.id.magic_indicator6)
    MagicIndicator mMagicIndicator;
    /**
     * These fields are set by DownloadFg_ViewBinding from the ids in the annotations and set back
     * to null by its unbind, so they hold views only between the two.
     */
    @BindView(R.id.fg_new_d_vp)
    MorePreloadViewPager mVp;
    @BindView(R.id.fg_new_d_m_v)
    View mMV;
    @BindView(R.id.fg_new_d_m_iv)
    ImageView mMeunIv;
    @BindView(R.id.fg_Linear_btn)
    LinearLayout mDeleteLin;
    @BindView(R.id.fg_delete_btn)
    Button mDeleteBtn;
    @BindView(R.id.fg_select_btn)
    Button mSelectBtn;
    @BindView(R.id.fg_new_d_list)
    LinearLayout mListLin;

    @BindView(R.id.fg_new_d_mask_fl)
    FrameLayout mMaskFl;
    @BindView(R.id.ac_main_memory_tv)
    TextView mMemoryTv;

    @BindView(R.id.addTask)
    FloatingActionButton addTask;


    /**
     * Created anew in each initVP call and handed to the pager adapter in this order: page 0, then
     * page 1.
     */
    private YQDownloadingFG mDownloadingFg;
    private YQCompleteFg mCompleteFg;

    /**
     * Preference value, where "y" means the storage line may be shown; it is reloaded in each
     * showMemory call.
     */
    String bShowMemory = "y";   //是否显示储存空间大小

    @Override
    protected int getContentId() {
        return R.layout.fg_download_yq;
    }


    @Override
    public void processLogic() throws Exception {

    }

    @Override
    public void initData(Bundle bundle) {
        // Paired with the unregister in onDestroy; EventBus throws if the same subscriber
        // registers twice without unregistering.
        EventBus.getDefault().register(this);
    }

    /**
     * Set in initView from the simple class name of the hosting activity.
     */
    private boolean bMainContext = true;

    @Override
    public void initView() {
        // A simple-name comparison, so a subclass or a renamed activity gives false. Both branches
        // hide the list row and show the indicator.
        if (requireActivity().getClass().getSimpleName().equals("MainAct")) {
            bMainContext = true;
        } else {
            bMainContext = false;
        }
        // The pager gets its adapter and page listener before the indicator gets its navigator.
        initVP();
        if (bMainContext) {
            mListLin.setVisibility(View.GONE);
            mMagicIndicator.setVisibility(View.VISIBLE);
            initMagicIndicator();
        } else {
            mListLin.setVisibility(View.GONE);
            mMagicIndicator.setVisibility(View.VISIBLE);
            initMagicIndicator();
        }

    }


    @Override
    public void initListen() {
        addTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the fragment is detached, requireNonNull throws; the exception is printed
                    // and the tap does nothing.
                    FragmentManager fm = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                    AddMagnetDialog addMagnetDialog =
                            new AddMagnetDialog(getActivity());
                    // commitAllowingStateLoss lets the dialog be added even after state has been
                    // saved, at the cost of the add being lost if state is restored.
                    fm.beginTransaction().add(addMagnetDialog, "commentDialog").commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mListLin.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View v) {
                // This fragment's own subscriber ignores "mListLin", so the event only matters to
                // other subscribers.
                EventBus.getDefault().post(new MessageEvent("mListLin", ""));
            }
        });

        mMeunIv.setOnClickListener(v -> {
            // Page index 2 maps to type 2, index 1 to type 1, and anything else to 0. With two
            // pages, the completed tab gives 1 and the in-progress tab gives 0.
            int type = 1;
            if (mVp.getCurrentItem() == 2) {
                type = 2;
            } else if (mVp.getCurrentItem() == 1) {
                type = 1;
            } else {
                type = 0;
            }
            // The callback starts settings whatever result string it is given.
            new MenuDialog(getContext(), type, new NetWorkHelper.INetCallBack() {
                @Override
                public void onResponse(String result) throws Exception {
                    startActivity(new Intent(getContext(), SettingsActivity.class));
                }
            }).show();
        });


    }


    /**
     * EventBus订阅事件
     * 订阅 模式是MAIN
     * 在UI线程中执行，因此，不能有耗时操作，否则有可能ANR
     * 此处可做更新UI的操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDownloadDialog(MessageEvent messageEvent) {
        // The payload must be "type%%%url". For example, "torrent%%%x" passes mode 2 with url x,
        // and any other type passes mode 1. A payload without the separator yields a one-element
        // array, and reading strs[1] throws.
        if (messageEvent.getMessage().equals("showDownloadDialog")) {
            String str = messageEvent.getObj().toString();
            String[] strs = str.split("%%%");
            String type = strs[0];
            String url = strs[1];
            if (type.startsWith("torrent")) {
                DownloadUtils.showDownloadInfoAdd(getContext(), 2, url);
            } else {
                DownloadUtils.showDownloadInfoAdd(getContext(), 1, url);
            }
        } else if (messageEvent.getMessage().equals("infoItemSelect")) {
            // In selection mode the menu shows the delete icon and carries tag "d";
            // "re_infoItemSelect" restores the edit icon and tag "m".
            mListLin.setVisibility(View.GONE);
            mMeunIv.setImageResource(R.drawable.ic_delete_white_24dp);
            mMeunIv.setTag("d");
        } else if (messageEvent.getMessage().equals("re_infoItemSelect")) {
            mListLin.setVisibility(View.GONE);
            mMeunIv.setImageResource(R.drawable.ic_edit_main);
            mMeunIv.setTag("m");

        }
    }

    /**
     * 解注册
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void setSort(int clickType) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a preference changed in another screen shows up on return.
        showMemory();
    }


    public void showMemory() {
        // Defaults to "y" when the key is missing. The line only shows while the delete bar is
        // hidden.
        bShowMemory = SPUtils.getData("is_show_memory", "y");
        if (bShowMemory.equals("y") && mDeleteLin.getVisibility() == View.GONE) {
            mMemoryTv.setVisibility(View.VISIBLE);
            String systemTotalSize = MemInfoUtils.getSysTotalSize(getContext());
            String systemAvailableSize = MemInfoUtils.getSystemAvailableSize(getContext());
            // Reads as available over total, using strings already formatted by MemInfoUtils.
            mMemoryTv.setText("手机剩余内存：" + systemAvailableSize + "/共" + systemTotalSize);
        } else {
            mMemoryTv.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化MagicIndicator
     */
    private void initMagicIndicator() {
        // The two titles match the two pager fragments in order, so a title's index is a valid
        // page for setCurrentItem.
        List<String> mDataList = new ArrayList<>();
        mDataList.add("下载中");
        mDataList.add("已完成");

        mMagicIndicator.setBackgroundColor(Color.parseColor("#4AA6E7"));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The normal and selected colors are the same, so text color does not change when
                // a title is selected.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mVp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the fixed 12dp width instead of the title's width; a 3dp
                // radius on a 6dp line rounds the ends fully. dip2px converts each dp value for
                // the device density.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 6));
                indicator.setLineWidth(UIUtil.dip2px(context, 12));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
    }

    /**
     * 初始化主页ViewPager
     */
    public void initVP() {
        List<Fragment> fragmentList = new ArrayList<>();

        mDownloadingFg = new YQDownloadingFG();
        mCompleteFg = new YQCompleteFg();

        fragmentList.add(mDownloadingFg);
        fragmentList.add(mCompleteFg);
        // The child fragment manager ties the pages to this fragment's lifecycle; getItem returns
        // the fixed instances built above.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        mVp.setAdapter(adapter);
        mVp.setOnPageChangeListener(new MyPageChangeListener());
    }

    PopupWindow edWindow = null;

    /**
     * Consumes back only while edWindow is non-null and showing, dismissing it; otherwise it
     * returns false so the activity handles back.
     */
    @Override
    public boolean onBackPressed() {
        try {
            if (edWindow != null && edWindow.isShowing()) {
                edWindow.dismiss();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Forwards each pager callback to the indicator so the title strip follows swipes.
     */
    public class MyPageChangeListener implements MorePreloadViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
            mMagicIndicator.onPageScrolled(i, v, i1);
        }

        @Override
        public void onPageSelected(int i) {
            mMagicIndicator.onPageSelected(i);
            // Changing page closes an open delete bar and then reruns showMemory, since the memory
            // line is only shown while that bar is hidden.
            if (mDeleteLin.getVisibility() == View.VISIBLE) {
                mDeleteLin.setVisibility(View.GONE);
                showMemory();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            mMagicIndicator.onPageScrollStateChanged(i);
        }
    }
}
