/*
 * Fragment that runs a keyword search against one of four result sources chosen by mType and lists
 * the results with paging. setmType and setmSearchData must be called before the view is created:
 * onCreateView builds the views, wires the listeners and then triggers the first page load, which
 * switches on mType. Every source reports through the shared ICallBack. Results go to refList,
 * which appends them to the shared list and refreshes the adapter, and failures go to falUI.
 * verifyCode reveals an embedded WebView so the user can pass a check page; navigating away from
 * it reloads page 1. An EventBus "anim" message clears the list and shows the loading spinner.
 */
package com.vallanex.networkdisk.ui.fg.son;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.adapter.EngineFirstAdapter;
import com.vallanex.networkdisk.common.utils.CommonUtils;
import com.vallanex.networkdisk.model.InfromResult;
import com.vallanex.networkdisk.model.SearchResult;
import com.vallanex.networkdisk.parse.CloudDisk;
import com.vallanex.networkdisk.parse.HotSearchParser;
import com.vallanex.networkdisk.parse.WPSSParser;
import com.vallanex.networkdisk.parse.WanZhongParser;
import com.vallanex.networkdisk.ui.act.DetailsAct;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.PayHelper;
import com.vallanex.tools.model.Result;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 各大网盘的二级页面，用来显示各大网盘的数据列表fg，
 */
public class PanFg extends Fragment {
    private String mType;
    private String mSearchData;
    //网盘属性
    public static final String WZ_TYPE = "搜网盘.";
    /**
     * These values, together with WZ_TYPE, are the case labels in loadData; an mType equal to none
     * of them loads nothing.
     */
    public static final String WP_SS_TYPE = "网盘搜搜.";
    public static final String RP_TYPE = "热盘.";
    public static final String WPSSS_TYPE = "网盘搜索手.";

    EngineFirstAdapter adapter;
    RefreshLayout mRL;
    RecyclerView mRv;
    LinearLayout mHintLin;
    LinearLayout mDataLin;
    SpinKitView mLoadView;
    FrameLayout mFl;

    private View rootv = null;

    WebView mWv;

    /**
     * Page last requested; loadData overwrites it from its page string, and the load-more listener
     * increments it first.
     */
    Integer pageNum = 1;
    /**
     * Lets initData start the page-1 load only for the first view this instance creates.
     */
    private boolean isFirstFresh = true;

    /**
     * Results gathered across all pages; item clicks index into this list, so its order must match
     * what the adapter shows.
     */
    List<SearchResult> list = new ArrayList<>();

    public PanFg() {
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setmSearchData(String mSearchData) {
        this.mSearchData = mSearchData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before initView because setWebViwe adds the WebView into mFl and
        // initView configures mRv.
        rootv = inflater.inflate(R.layout.fg_second_engine, container, false);
        mRL = rootv.findViewById(R.id.refresh_second);
        mRv = rootv.findViewById(R.id.recyclerview_second);
        mHintLin = rootv.findViewById(R.id.second_hint_lin);
        mDataLin = rootv.findViewById(R.id.refresh_second_lin);
        mLoadView = rootv.findViewById(R.id.spin_second);
        mFl = rootv.findViewById(R.id.fg_html_wv_fl);
        mRL.setEnableAutoLoadMore(true);
        initView();
        initListen();
        // initData runs last, so the adapter and the load-more listener already exist when the
        // first results arrive.
        initData(savedInstanceState);
        return rootv;
    }

    public void initData(Bundle savedInstanceState) {
        // The guard avoids a second registration, which EventBus rejects with an exception, when
        // the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (isFirstFresh) {
            isFirstFresh = false;
            loadData(mSearchData, "1", true);

        }
    }

    public void initView() {
        setWebViwe();
        adapter = new EngineFirstAdapter(getActivity());

        // Each item slides up from 2.5 times its own height below its final place over 400 ms,
        // decelerating; a delay of 0.1 staggers the children by 40 ms, in order.
        AnimationSet set = new AnimationSet(true);
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 2.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(400);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setStartOffset(0);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set);
        controller.setDelay(0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        mRv.setLayoutAnimation(controller);
        mRv.scheduleLayoutAnimation();


        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setLayoutManager(manager);
        mRv.setHasFixedSize(true);
        mRv.setAdapter(adapter);
    }

    public void initListen() {
        adapter.setmOnItemClickListener(new EngineFirstAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //看看有没有权限
                PayHelper.getInstance().isThrough(getActivity(), "open_pan_fg", "open网盘", 1, new NetWorkHelper.ICallBack() {
                    @Override
                    public void onCallBack(Result result) throws Exception {
                        SearchResult searchResult = list.get(position);
                        Intent intent = new Intent(getActivity(), DetailsAct.class);
                        intent.putExtra("url", searchResult.getLink());
                        startActivity(intent);
                    }
                });
            }
        });

        mRL.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNum is incremented here and loadData parses the same value back, so after
                // page 1 the next request is for page 2.
                pageNum = pageNum + 1;
                loadData(mSearchData, String.valueOf(pageNum), false);
            }
        });
    }

    //设置webview
    public void setWebViwe() {
        // The WebView is created in code and fills mFl; mFl is the container that verifyCode makes
        // visible.
        mWv = new WebView(getContext());
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mFl.addView(mWv, param);

        WebSettings webSettings = mWv.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true); // 启用内置缩放装置
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true); // 启用应用缓存
        webSettings.setDomStorageEnabled(true); // 启用 DOM 缓存
        webSettings.setJavaScriptEnabled(true); // 支持JavaScript
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(requireActivity().getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(getActivity().getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(getActivity().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Exposes InJavaScriptLocalObj to page scripts as java_obj, the name that the script
        // injected in onPageFinished calls.
        mWv.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        mWv.setWebViewClient(new MyWebViewClient(getContext()));
    }

    /**
     * Delivered on the main thread because it changes views; only the "anim" message is handled,
     * putting the page into a loading state before a new search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(InfromResult result) {
        if ("anim".equals(result.getMessage())) {
            list.clear();
            adapter.resetAdapter();
            mDataLin.setVisibility(View.GONE);
            mLoadView.setVisibility(View.VISIBLE);
            mRv.scrollToPosition(0);
        }
    }

    /**
     * 拿到result数据，刷新页面
     */
    public void refList(InfromResult result) {
        // Hides the verification container if a result arrives while it is shown.
        if (mFl.getVisibility() == View.VISIBLE) {
            mFl.setVisibility(View.GONE);
        }
        // A data value such as "clear&&&word" marks a fresh search: the text after the first "&&&"
        // becomes the keyword for later pages and earlier results are dropped. Otherwise the
        // results are appended as the next page.
        if (StringUtils.isNotBlank(result.getData()) && result.getData().contains("clear")) {
            //刷新时清空列表，关键字要改变
            mSearchData = result.getData().split("&&&")[1];
            list.clear();
        }
        list.addAll(result.getList());
        // The whole accumulated list is passed to the adapter, not only the new page.
        adapter.loadMore(list);

        //数据操作
        mDataLin.setVisibility(View.VISIBLE);
        mLoadView.setVisibility(View.GONE);
        mHintLin.setVisibility(View.GONE);
        // Ends the load-more state so the refresh layout can trigger another page.
        mRL.finishLoadMore();

    }

    /**
     * 请求失败执行方法
     */
    public void falUI() {
        if (mFl.getVisibility() == View.VISIBLE) {
            mFl.setVisibility(View.GONE);
        }
        mLoadView.setVisibility(View.GONE);
        // With no results yet, the hint panel takes the list's place; if earlier pages are loaded,
        // they stay visible.
        if (CommonUtils.isNullOrEmpty(list)) {
            mHintLin.setVisibility(View.VISIBLE);
            mDataLin.setVisibility(View.GONE);
        } else {
            mHintLin.setVisibility(View.GONE);
            mDataLin.setVisibility(View.VISIBLE);
        }
        mRL.finishLoadMore();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed together with the view because setWebViwe builds a new WebView each time
        // onCreateView runs.
        mWv.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView keeps the subscription while the view is
        // recreated, which matches the registration guard in initData.
        EventBus.getDefault().unregister(this);
    }

    public void loadData(String mSearchData, String s, boolean b) {
        // A blank keyword returns before pageNum is changed.
        if (StringUtils.isBlank(mSearchData)) {
            return;
        }
        // s must be a decimal integer string, or parseInt throws NumberFormatException.
        pageNum = Integer.parseInt(s);
        // Each branch passes the keyword, page string and flag to one parser and routes its
        // callbacks to refList, falUI or the verification view; the calls in this class pass true
        // for page-1 loads and false for load-more.
        switch (mType) {
            case WPSSS_TYPE://网盘搜索手
                CloudDisk.getHepler(mSearchData, s, b, new ICallBack() {
                    @Override
                    public void onCallBack(InfromResult result) {
                        refList(result);
                    }

                    @Override
                    public void onFaiCallBack() {
                        falUI();
                    }

                    @Override
                    public void verifyCode() {
                        mWv.loadUrl("http://www.repanso.com");
                        mFl.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case WP_SS_TYPE://网盘搜搜
                WPSSParser.getData(mSearchData, s, b, new ICallBack() {
                    @Override
                    public void onCallBack(InfromResult result) {
                        refList(result);
                    }

                    @Override
                    public void onFaiCallBack() {
                        falUI();
                    }

                    @Override
                    public void verifyCode() {
                        mWv.loadUrl("http://www.repanso.com");
                        mFl.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case RP_TYPE://热盘
                HotSearchParser.getHotSearch(mSearchData, s, b, new ICallBack() {
                    @Override
                    public void onCallBack(InfromResult result) {
                        refList(result);
                    }

                    @Override
                    public void onFaiCallBack() {
                        falUI();
                    }

                    @Override
                    public void verifyCode() {
                        mWv.loadUrl("http://www.repanso.com");
                        mFl.setVisibility(View.VISIBLE);
                    }


                });
                break;

            case WZ_TYPE://搜网盘
                WanZhongParser.getWanZhongData(mSearchData, s, b, new ICallBack() {
                    @Override
                    public void onCallBack(InfromResult result) {
                        refList(result);
                    }

                    @Override
                    public void onFaiCallBack() {
                        falUI();
                    }

                    @Override
                    public void verifyCode() {
                        // This source only reveals the container; the WebView keeps whatever page
                        // it last loaded.
                        mFl.setVisibility(View.VISIBLE);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * 网盘返回call
     */
    public interface ICallBack {
        /**
         * Success path: the result's list is appended, and its data string may carry the clear
         * marker read by refList.
         */
        void onCallBack(InfromResult result);

        void onFaiCallBack();

        /**
         * Called when a source asks for a human check; the fragment reveals the WebView so the
         * user can complete it.
         */
        void verifyCode();
    }


    /**
     * window.java_obj.showSource方法
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // Methods marked @JavascriptInterface run on a WebView background thread, not the main
            // thread, so this one only stores the markup in a field.
            mCurrentHtmlData = html;
        }
    }

    //页面Html数据
    String mCurrentHtmlData;

    public class MyWebViewClient extends WebViewClient {
        private Context mContext;

        public MyWebViewClient(Context context) {
            mContext = context;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After each page finishes, injects a script that passes the page's html innerHTML,
            // wrapped in head tags, to java_obj.showSource.
            view.loadUrl("javascript:window.java_obj.showSource('<head>'+" +
                    "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any navigation to a URL without the substring tested here counts as the check being
            // passed: the container is hidden, page 1 is fetched again as a fresh search, and the
            // WebView is sent to a fixed page.
            if (!url.contains("baidu")) {
                mFl.setVisibility(View.GONE);
                loadData(mSearchData, "1", true);
                mWv.loadUrl("https://www.baidu.com/");
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

}
