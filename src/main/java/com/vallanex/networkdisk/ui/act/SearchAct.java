/*
 * Runs a search screen: it reads a query and a category from the launching Intent, builds one
 * pager page per engine of that category, and labels the tabs with Roman numerals. adapterlist and
 * mDataList are filled together in the same order, with one page and one name per engine. Pressing
 * Enter runs the PayHelper.isThrough check and, unless the reply is shield_data, reruns the query
 * on every page, saves a search record and sends an analytics event. Picking another category
 * restarts the activity with the new extras. Copying text that looks like a download link prompts
 * a dialog.
 */
package com.vallanex.networkdisk.ui.act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.networkdisk.ApplicationData;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.adapter.ViewpageAdapter;
import com.vallanex.networkdisk.common.utils.BrowUtils;
import com.vallanex.networkdisk.common.utils.CommonUtils;
import com.vallanex.networkdisk.common.utils.DownloadUtils;
import com.vallanex.networkdisk.db.DBSearchRecordHelper;
import com.vallanex.networkdisk.db.DbEngineHelper;
import com.vallanex.networkdisk.model.InfromResult;
import com.vallanex.networkdisk.model.WPEngineData;
import com.vallanex.networkdisk.ui.base.BaseActivity;
import com.vallanex.networkdisk.ui.fg.son.BrowberFG;
import com.vallanex.networkdisk.ui.fg.son.PanFg;
import com.vallanex.networkdisk.ui.view.ColorFlipPagerTitleView;
import com.vallanex.tools.DataParseTools;
import com.vallanex.tools.LogcatHelper;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.PayHelper;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.StatusBarUtil;
import com.vallanex.tools.ToastUtil;
import com.vallanex.tools.model.Result;
import com.vallanex.tools.ui.MorePreloadViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class SearchAct extends BaseActivity {
    /**
     * Trimmed query. It is set from the Intent and replaced by each Enter search that passes the
     * blank and shield checks, so a later category switch carries the newest text.
     */
    private String mSearchData;
    /**
     * Engine names, one per page, kept in step with adapterlist. Only its size is read when the
     * tab labels are built.
     */
    private List<String> mDataList = new ArrayList<>();
    @BindView(R.id.search_ed)
    EditText search_ed;
    @BindView(R.id.tv_close)
    ImageView tv_close;
    @BindView(R.id.iv_del)
    ImageView iv_del;
    @BindView(R.id.myviewpager)
    MorePreloadViewPager myviewpager;
    @BindView(R.id.magic_indicator7)
    MagicIndicator magicIndicator;
    @BindView(R.id.ac_search_img_spinner)
    NiceSpinner mSpinner;
    /**
     * Pages backing the pager. Each one is a PanFg or a BrowberFG, and the Enter and back handlers
     * cast on that basis.
     */
    private List<Fragment> adapterlist = new ArrayList<>();
    /**
     * Category from the current_engine_type extra. It feeds the hint, the engine lookup, the
     * spinner preselection and the saved records.
     */
    private String mType;
    /**
     * Engine label stored with records and analytics. initData sets it to the multi-engine marker,
     * which makes processLogic load every engine of mType.
     */
    private String currentEngine;

    private Context context;
    /**
     * Held in a field so onDestroy can unregister the same listener instance that initListen
     * registered.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    @Override
    protected int getContentId() {
        // Kept so toasts and dialogs can use it; the shield dialog casts it to AppCompatActivity,
        // so it must be this activity.
        context = this;
        return R.layout.activity_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        mSearchData = getIntent().getStringExtra("search_content");
        // Trimmed without a null check, so the Intent must carry search_content or this throws
        // NullPointerException.
        mSearchData = mSearchData.trim();
        currentEngine = "*多引擎搜索";
        mType = getIntent().getStringExtra("current_engine_type");
        // Same requirement for current_engine_type.
        mType = mType.trim();
    }

    @Override
    public void initView() {
        /* viewpager */
        FragmentManager fm = getSupportFragmentManager();
        ViewpageAdapter adapter = new ViewpageAdapter(fm, adapterlist);
        myviewpager.setAdapter(adapter);
        // Offscreen page limit of four, so several neighbouring engine pages are kept instead of
        // being rebuilt on each swipe.
        myviewpager.setOffscreenPageLimit(4);
        myviewpager.setCurrentItem(0);
        search_ed.setText(mSearchData);
        // Puts the cursor after the prefilled query, e.g. index 3 for a three-character query.
        search_ed.setSelection(mSearchData.length());
        search_ed.setHint("点击搜索" + mType + "资源");
        /*下拉列表*/
        initSp();
    }

    @Override
    public void initListen() {
        // The clear button empties the field. INVISIBLE keeps the button's layout space, unlike
        // the GONE used by the focus and text listeners.
        iv_del.setOnClickListener(v -> {
            search_ed.setText("");
            iv_del.setVisibility(View.INVISIBLE);
        });
        /*关闭当前页面*/
        tv_close.setOnClickListener(v -> {
            // Hiding the keyboard throws when getCurrentFocus returns null. The exception is
            // swallowed so the screen still closes.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(SearchAct.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {

            }

            finish();
        });

        // Forwards pager scroll and selection events to the tab strip so the indicator follows
        // swipes. Tab taps go the other way, through initMagicIndicator.
        myviewpager.setOnPageChangeListener(new MorePreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                myviewpager.setCurrentItem(position);
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

        // The delete button is visible only while the field has focus. Losing focus removes it
        // from the layout.
        search_ed.setOnFocusChangeListener((v, hasFocus) -> {
            try {
                if (hasFocus) {
                    iv_del.setVisibility(View.VISIBLE);
                } else {
                    iv_del.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //s.toString()判断变化之后是否还是有文字

                //如果有文字
                if (s == null) return;
                // Shows the delete button whenever the edited text is non-empty and hides it once
                // the field becomes empty.
                if (s.length() > 0) {
                    iv_del.setVisibility(View.VISIBLE);
                } else {//没有变化之后文字的长度是0
                    iv_del.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search_ed.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A delete key on an already blank field hides the clear button. This check runs
                // on both the key-down and key-up events.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (StringUtils.isBlank(search_ed.getText())) {
                        iv_del.setVisibility(View.INVISIBLE);
                    }
                }
                // Only the key-down half of Enter starts a search, so one press does not search
                // twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        // Uses the application context to hide the keyboard; any failure is only
                        // logged so the search still proceeds.
                        InputMethodManager imm = (InputMethodManager) ApplicationData.globalContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } catch (Exception e) {
                        Log.e("Lxh", "onKey: " + e.getMessage());
                    }

                    final String search_content = search_ed.getText().toString().trim();
                    // A blank query is refused with a toast. Returning false leaves the key event
                    // unconsumed.
                    if (StringUtils.isBlank(search_content)) {
                        ToastUtil.showToast(context, "请您输入搜索内容");
                        return false;
                    }
                    // Queries that BrowUtils.isShield matches get a not-found dialog before any
                    // network call is made.
                    if (BrowUtils.isShield(search_content)){
                        MessageDialog.show(SearchAct.this, "提示", "暂未找到与此相关的内容");
                        return false;
                    }
                    // Stored before the check so a category switch in initSp reuses this query.
                    mSearchData = search_content;
                    // The callback's result message decides the outcome: shield_data only shows a
                    // blocked-resource dialog, and any other message reruns the search on every
                    // page.
                    PayHelper.getInstance().isThrough(SearchAct.this, search_content, mType, 1, new NetWorkHelper.ICallBack() {
                        @Override
                        public void onCallBack(Result result) throws Exception {
                            try {
                                if ("shield_data".equals(result.getMessage())) {
                                    MessageDialog.show((AppCompatActivity) context, "提示", "该资源属于违规资源," +
                                            "已被屏蔽.", "确定")
                                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    return false;
                                                }
                                            });
                                } else {
                                    // Posts an InfromResult with the message anim on the default
                                    // EventBus before the pages reload, for any subscriber to it.
                                    InfromResult inform = new InfromResult();
                                    inform.setMessage("anim");
                                    EventBus.getDefault().post(inform);
                                    // Each page reruns the query. PanFg pages load page "1" with
                                    // the flag true, and every other page is cast to BrowberFG and
                                    // opens the query. Any other Fragment type throws
                                    // ClassCastException, which the catch below logs.
                                    for (Fragment engine : adapterlist) {
                                        if (engine instanceof PanFg) {
                                            ((PanFg) engine).loadData(search_content, "1", true);
                                        } else {
                                            ((BrowberFG) engine).openUrl(search_content);
                                        }
                                    }
                                    //保存搜索记录
                                    DBSearchRecordHelper.getInstance().insert(search_content, mType, currentEngine);
                                    /*保存行为数据*/
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("search_data", search_content);
                                    map.put("search_type", mType);
                                    map.put("search_engine", currentEngine);

                                    // Records the query, category and engine label as a search_use
                                    // analytics event.
                                    MobclickAgent.onEventObject(SearchAct.this, "search_use", map);
                                }

                            } catch (Exception e) {
                                // Failures anywhere in handling the result are logged rather than
                                // rethrown, so the key listener keeps working.
                                LogcatHelper.getInstance().log(e);
                            }
                        }
                    });
                }
                // Returns false in every case, so this listener never consumes the key and the
                // EditText still gets it.
                return false;
            }
        });
        // One-element array so the anonymous listener can update the last-change time. It starts
        // at 0, so the first clipboard change always passes the one-second check.
        final long[] nowtime = {0};
        final ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (mClipboardManager != null) {
            // Stored in clipListener so onDestroy can remove this exact instance.
            mClipboardManager.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    try {
                        long time = new Date().getTime();
                        long elapsed = time - nowtime[0];
                        nowtime[0] = time;
                        Log.e("onPrimaryClipChanged123", nowtime[0] + "");
                        // Debounce: a change within 1000 ms of the previous one is ignored. For
                        // example, changes at t=5000 and t=5600 give an elapsed time of 600, so
                        // only the first can prompt. The timestamp updates even for ignored
                        // changes, so changes arriving every 600 ms keep being dropped.
                        if (elapsed < 1000) {
                            return;
                        }
                        // No dialog is opened for an activity that is already finishing.
                        if (isFinishing()) return;
                        if (mClipboardManager.hasPrimaryClip()) {

                            ClipData clipData = mClipboardManager.getPrimaryClip();
                            // Only the first item of the clip is examined.
                            ClipData.Item item = clipData.getItemAt(0);
                            if (item == null) return;
                            // Items without text, such as URI-only clips, are ignored.
                            if (item.getText() == null || "".equals(item.getText())) return;
                            String content = item.getText().toString().trim();
                            // The replaceBlank result is what gets tested and passed on; the
                            // trimmed content is only logged.
                            final String str = CommonUtils.replaceBlank(content);
                            Log.w("Lxh", "content:--->" + content);
                            if (StringUtils.isNotBlank(str)) {
                                // Only text starting with magnet, thunder or xt= triggers the
                                // prompt. The match is case-sensitive, so MAGNET text is ignored.
                                if (str.startsWith("magnet") || str.startsWith("thunder") || str.startsWith("xt=")) {
                                    // The ok button passes the text to
                                    // DownloadUtils.showDownloadInfoAdd with mode 1. The other
                                    // button hands it to DataParseTools.openFileThirdApp. The
                                    // cancel button adds no action.
                                    MessageDialog messageDialog = MessageDialog.show(SearchAct.this, "提示", "您复制了一个下载链接，是否进行下载？", "下载", "取消", "分享");
                                    messageDialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            DownloadUtils.showDownloadInfoAdd(SearchAct.this, 1, str);
                                            return false;
                                        }
                                    }).setOnOtherButtonClickListener(new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog dialog, View v) {
                                            try {
                                                // A failure to open another app is only printed, so
                                                // the dialog callback still returns normally.
                                                DataParseTools.openFileThirdApp(SearchAct.this, str);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return false;
                                        }
                                    }).setCancelable(true);
                                }

                            }


                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void processLogic() {
        // The swipe hint keeps appearing until its ok button stores on_serch_data=1. It is not
        // cancelable, and closing it with the other button leaves the flag at 0.
        if (SPUtils.getData("on_serch_data", "0").equals("0")) {
            MessageDialog.show(this, "提示", "左右滑动 即可查看更多引擎的搜索结果哦~", "不再提示", "关闭").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    SPUtils.putData("on_serch_data", "1");
                    return false;
                }
            }).setCancelable(false);
        }
        // With the multi-engine marker, every engine name of mType from DbEngineHelper gets a
        // page. Otherwise only currentEngine gets one and the tab strip is hidden.
        if (currentEngine.equals("*多引擎搜索")) {
            List<String> enginelist = DbEngineHelper.getInstance().getEngineNameByType(mType);
            moreEngineSearch(enginelist);
        } else {
            magicIndicator.setVisibility(View.GONE);
            List<String> enginelist = new ArrayList<>();
            enginelist.add(currentEngine);
            moreEngineSearch(enginelist);
        }
        /*tab标签*/
        initMagicIndicator();
    }

    /**
     * Appends a page to adapterlist and a name to mDataList for each entry, in list order. The
     * four fixed names get a PanFg whose type is the raw name, and the marker name is skipped. Any
     * other name becomes a BrowberFG only if DbEngineHelper has an engine for mType and that name.
     * Duplicate names give duplicate pages.
     */
    public void moreEngineSearch(List<String> list) {
        for (String data : list) {
            switch (data) {
                //多引擎
                case "*多引擎搜索":
                    break;
                case "网盘搜索手.":
                    PanFg fragemnt = new PanFg();
                    fragemnt.setmSearchData(mSearchData);
                    fragemnt.setmType(data);
                    mDataList.add("网盘搜索手");
                    adapterlist.add(fragemnt);
                    break;
                case "热盘.":
                    PanFg fragemnt1 = new PanFg();
                    fragemnt1.setmSearchData(mSearchData);
                    fragemnt1.setmType(data);
                    mDataList.add("热盘.");
                    adapterlist.add(fragemnt1);
                    break;
                case "搜网盘.":
                    PanFg fragemnt2 = new PanFg();
                    fragemnt2.setmSearchData(mSearchData);
                    fragemnt2.setmType(data);
                    mDataList.add("搜网盘");
                    adapterlist.add(fragemnt2);
                    break;

                case "网盘搜搜.":
                    PanFg fragemnt3 = new PanFg();
                    fragemnt3.setmSearchData(mSearchData);
                    fragemnt3.setmType(data);
                    mDataList.add("网盘搜搜.");
                    adapterlist.add(fragemnt3);
                    break;
                default:
                    WPEngineData wpData = DbEngineHelper.getInstance().getEngineByTypeAndName(mType, data);
                    // Skipping here adds to neither list, so the two lists stay aligned.
                    if (wpData == null)
                        continue;
                    BrowberFG browerFg = new BrowberFG();
                    browerFg.setmWpData(wpData);
                    browerFg.setmSearchData(mSearchData);
                    mDataList.add(data);
                    adapterlist.add(browerFg);
                    break;

            }

        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back goes to the current page first: a BrowberFG whose onBack returns true consumes
            // the press. A PanFg page fails the cast and an empty list throws; both are caught,
            // and the activity then handles back normally.
            BrowberFG fragment = (BrowberFG) adapterlist.get(myviewpager.getCurrentItem());
            if (fragment != null) {
                if (fragment.onBack()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the clipboard listener added in initListen, so it no longer fires for this
        // destroyed activity.
        super.onDestroy();
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Tab labels are Roman numerals by position rather than engine names; only the size of
        // mDataList matters.
        List<String> strings = changeMagicData(mDataList);
        // Scroll pivot at 65% of the strip width decides where the selected tab settles when the
        // strip scrolls.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null label list yields no tabs instead of throwing.
                return strings == null ? 0 : strings.size();
            }

            //设置标题标签 可换成图标
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(strings.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#20aae1"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the pager listener then updates the
                        // indicator.
                        myviewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            //设置下划线
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the fixed 12 dp width below instead of the title width. A 6 dp
                // height with a 3 dp radius gives fully rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 6));
                indicator.setLineWidth(UIUtil.dip2px(context, 12));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // The line's start edge accelerates and its end edge decelerates, so it stretches
                // and then catches up during a swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#20aae1"));

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Fills the category spinner from DbEngineHelper and preselects the first entry equal to
     * mType. If no entry matches, the spinner keeps its default selection.
     */
    public void initSp() {
        final List<String> classList = DbEngineHelper.getInstance().getClassData();
        //适配器
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, classList);
        // Both the adapter and attachDataSource receive the same classList, so positions match the
        // category names.
        mSpinner.setAdapter(arr_adapter);
        mSpinner.attachDataSource(classList);
        mSpinner.setBackgroundResource(R.drawable.textview_round_border);
        mSpinner.setTextColor(Color.parseColor("#777777"));
        mSpinner.setTextSize(14);
        for (int i = 0; i < classList.size(); i++) {
            if (mType.equals(classList.get(i))) {
                mSpinner.setSelectedIndex(i);
                break;
            }
        }
        mSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                final String item = parent.getItemAtPosition(position).toString();
                // Choosing a category runs isThrough for the current query under the new category.
                // The callback then starts a fresh SearchAct with both extras and finishes this
                // one, so the pages are rebuilt for the new mType. The result is not inspected;
                // any callback restarts the screen.
                PayHelper.getInstance().isThrough(SearchAct.this, mSearchData, item, 1, new NetWorkHelper.ICallBack() {
                    @Override
                    public void onCallBack(Result result) throws Exception {
                        Intent i = new Intent(SearchAct.this, SearchAct.class);
                        i.putExtra("search_content", mSearchData);
                        i.putExtra("current_engine_type", item);
                        startActivity(i);
                        finish();
                    }
                });


            }
        });
    }

    /**
     * Maps each index of data to a Roman-numeral label; only the size of data is read. Indices
     * from 16 up have no case and add nothing, so 17 engines produce 16 labels.
     */
    public List<String> changeMagicData(List<String> data) {
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            switch (i) {
                case 0:
                    arrayList.add("Ⅰ");
                    break;
                case 1:
                    arrayList.add("Ⅱ");
                    break;
                case 2:
                    arrayList.add("Ⅲ");
                    break;
                case 3:
                    arrayList.add("Ⅳ");
                    break;
                case 4:
                    arrayList.add("Ⅴ");
                    break;
                case 5:
                    arrayList.add("Ⅵ");
                    break;
                case 6:
                    arrayList.add("Ⅶ");
                    break;
                case 7:
                    arrayList.add("Ⅷ");
                    break;
                case 8:
                    arrayList.add("Ⅸ");
                    break;
                case 9:
                    arrayList.add("Ⅹ");
                    break;
                case 10:
                    arrayList.add("Ⅺ");
                    break;
                case 11:
                    // From this index on, each label is built from two characters, Ⅹ followed by a
                    // second numeral.
                    arrayList.add("ⅩⅡ");
                    break;
                case 12:
                    arrayList.add("ⅩⅢ");
                    break;
                case 13:
                    arrayList.add("ⅩⅣ");
                    break;
                case 14:
                    arrayList.add("ⅩⅤ");
                    break;
                case 15:
                    arrayList.add("ⅩⅥ");
                    break;
            }
        }
        // Returns a new list and leaves the input unchanged.
        return arrayList;
    }

}
