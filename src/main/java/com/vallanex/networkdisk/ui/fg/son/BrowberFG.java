/*
 * Runs an in-app browser page in a WebView built in code, and collects media links spotted in the
 * page's network requests. openUrl loads a URL made from the engine template in mWpData.
 * MyWebViewClient filters navigation and queues candidate request URLs into detectedTaskUrlQueue.
 * The VideoSniffer started in initListen drains that queue and reports hits back, which are merged
 * into mDownloadLinkMap and shown in a LinkInfoDialog. clearMap resets the queue, the map and the
 * check button whenever the page changes, so links never carry over between pages. setmWpData has
 * to be called before initData, because setWebViwe reads the template from mWpData.
 */
package com.vallanex.networkdisk.ui.fg.son;

import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.common.utils.BrowUtils;
import com.vallanex.networkdisk.common.utils.CommonUtils;
import com.vallanex.networkdisk.common.utils.DataParseTools;
import com.vallanex.networkdisk.common.utils.DownloadUtils;
import com.vallanex.networkdisk.db.DBBrowserStarHelper;
import com.vallanex.networkdisk.model.WPEngineData;
import com.vallanex.networkdisk.model.inf.BackCall;
import com.vallanex.networkdisk.ui.base.BaseFragment;
import com.vallanex.sniffing.bean.DetectedVideoInfo;
import com.vallanex.sniffing.bean.VideoInfo;
import com.vallanex.sniffing.db.DBYoutubeHelper;
import com.vallanex.sniffing.ui.DownloadAct;
import com.vallanex.sniffing.ui.dialog.BrowHintDialog;
import com.vallanex.sniffing.ui.dialog.ItemSelectDialog;
import com.vallanex.sniffing.ui.dialog.LinkInfoDialog;
import com.vallanex.sniffing.utils.ICallBack;
import com.vallanex.sniffing.utils.M3U8Util;
import com.vallanex.sniffing.utils.NetWorkHelper;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.sniffing.utils.VideoFormatUtil;
import com.vallanex.sniffing.utils.VideoSniffer;
import com.vallanex.tools.PayHelper;
import com.vallanex.tools.ToastUtil;
import com.vallanex.tools.model.Result;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;


/**
 * Implements BackCall so the host can pass back presses to onBack, which navigates the WebView
 * history before letting the host handle the press.
 */
public class BrowberFG extends BaseFragment implements BackCall {

    /**
     * Set in initData; while it is still null, setUserVisibleHint skips its first-visit hint
     * because the view is not ready yet.
     */
    private Context context;

    /**
     * Must be called before initData: setWebViwe, openUrl and shouldOverrideUrlLoading all
     * dereference mWpData without a null check.
     */
    public void setmWpData(WPEngineData mWpData) {
        this.mWpData = mWpData;
    }

    /**
     * Supplies the URL template (getwData), the through-host rules used to filter navigation, and
     * the data that BrowUtils.shieldEle applies on every progress tick.
     */
    private WPEngineData mWpData;

    @BindView(R.id.ac_browser_ref_iv)
    ImageView mRefIv;

    /**
     * Not bound from the layout: initData creates it and adds it to mFl, and destroyWebView sets
     * it back to null, which is why openUrl and onBack check it first.
     */
    WebView mWv;
    @BindView(R.id.progressBar1)
    ProgressBar mProgressBar;

    @BindView(R.id.ac_search_b_v)
    View mBV;
    @BindView(R.id.ac_search_b_lin)
    LinearLayout mBLin;

    //field 缓存js信息
    String mCurrentHtmlData;

    @BindView(R.id.ac_html_wv_fl)
    FrameLayout mFl;


    /**
     * Text substituted into the engine template by openUrl when processLogic runs.
     */
    private String mSearchData;

    /**
     * Must be set before processLogic; if it is null, the replace in openUrl throws and the
     * exception is only printed.
     */
    public void setmSearchData(String searchData) {
        this.mSearchData = searchData;
    }

    @BindView(R.id.ac_browser_right_iv)
    ImageView mRightIv;

    @BindView(R.id.ac_browser_left_iv)
    ImageView mLeftIv;


    @BindView(R.id.ac_browser_star_iv)
    ImageView mStarIv;

    @BindView(R.id.ac_brow_add_btn)
    ImageView mMoreBtn;


    @Override
    protected int getContentId() {
        return R.layout.fg_browser;
    }


    /**
     * 一键检测
     */
    @BindView(R.id.ac_home_fab_link_check_btn)
    FloatingActionButton mLinkCheckBtn;

    /**
     * Keyed by media URL, so a URL reported twice is kept once; the sniffer callback adds entries
     * on the UI thread and clearMap empties it.
     */
    Map<String, VideoInfo> mDownloadLinkMap = new ConcurrentHashMap<>();
    /**
     * Rebuilt from mDownloadLinkMap every time a link dialog is shown or reloaded; it is never
     * edited incrementally.
     */
    private List<VideoInfo> mData = new ArrayList<>();

    private LinkInfoDialog mLinkInfoDialog;


    private VideoSniffer videoSniffer;
    /**
     * Producer side is shouldInterceptRequest and consumer side is VideoSniffer, so the blocking
     * queue is the hand-off between the WebView's request callbacks and the sniffer.
     */
    private LinkedBlockingQueue<DetectedVideoInfo> detectedTaskUrlQueue = new LinkedBlockingQueue<>();
    private String currentTitle = "";
    /**
     * Last page URL seen in onProgressChanged; it becomes the referer source and the page URL of
     * every queued detection.
     */
    private String currentUrl = "";
    /**
     * Preferences key that holds the most recent request URL containing ".ts"; each sniffed
     * VideoInfo gets that value through setTsFrag.
     */
    private String tsKey = "tskey";
    private Bitmap currentLogo;

    @Override
    public void initData(Bundle savedInstanceState) {

        context = getContext();
        // The WebView must exist before setWebViwe runs, because every setting and client is
        // applied to mWv.
        mWv = new WebView(getContext());
        mFl.addView(mWv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        setWebViwe();


    }

    @Override
    public void initView() {
        // Animates the bar from its current value to 100 over one second.
        setProgressSmooth(mProgressBar, 100);
    }

    @Override
    public void initListen() {


        // The callback may arrive off the UI thread, and it touches views and dialogs, so all of
        // its work is posted with runOnUiThread.
        videoSniffer = new VideoSniffer(detectedTaskUrlQueue, new VideoSniffer.IDetectedDataCallBack() {
            @Override
            public void detectedResult(final VideoInfo entity) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        try {
                            // A URL already in the map returns early, so each distinct media URL
                            // updates the button and dialog once until clearMap empties the map.
                            VideoInfo entity2 = mDownloadLinkMap.get(entity.getUrl());
                            if (entity2 != null) {
                                return;
                            }
                            Log.e("LHHHH", "******成功检测到视频******" + entity.getUrl());


                            mDownloadLinkMap.put(entity.getUrl(), entity);
                            // Tints the check button with app_def and tags it "1" to mark that
                            // links were found; clearMap switches it back to c777 and "0".
                            ColorStateList colorStateList = ContextCompat.getColorStateList(getContext().getApplicationContext(), R.color.app_def);
                            if (mLinkCheckBtn != null) {
                                mLinkCheckBtn.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                                mLinkCheckBtn.setBackgroundTintList(colorStateList);
                                mLinkCheckBtn.setTag("1");
                            }


                            if (mDownloadLinkMap.size() == 0) {
                                return;
                            }

                            // Copies every map entry into mData and stamps each with the stored ts
                            // URL; for example, three detected links all get the same last-seen ts
                            // URL.
                            mData.clear();
                            Iterator<Map.Entry<String, VideoInfo>> it = mDownloadLinkMap.entrySet().iterator();
                            while (it.hasNext()) {
                                Map.Entry<String, VideoInfo> entry = it.next();
                                VideoInfo entity = entry.getValue();
                                entity.setTsFrag(SPUtils.getData(tsKey, ""));
                                mData.add(entity);
                            }

                            // The preference defaults to true; when it is false, links are still
                            // collected but nothing pops up until the check button is tapped.
                            if (!SPUtils.getData("AUTO_SHOW_DIALOG_KEY", true)) {
                                return;
                            }

                            // An open dialog is refreshed in place instead of being stacked; a new
                            // dialog is not shown if the activity is finishing, since showing a
                            // window there can fail.
                            if (mLinkInfoDialog != null && mLinkInfoDialog.isShowing()) {
                                mLinkInfoDialog.reload(mData, videoSniffer.getmImageList());
                            } else {
                                mLinkInfoDialog = new LinkInfoDialog(getContext(), mData, videoSniffer.getmImageList());
                                if (!getActivity().isFinishing()) {
                                    mLinkInfoDialog.show();
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
            }
        });


        mLinkCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Builds a fresh dialog from the current map; unlike the sniffer callback it does
                // not re-stamp the ts URL. With no links, it shows the hint dialog instead.
                if (mDownloadLinkMap.size() != 0) {
                    mData.clear();
                    Iterator<Map.Entry<String, VideoInfo>> it = mDownloadLinkMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, VideoInfo> entry = it.next();
                        mData.add(entry.getValue());
                    }
                    new LinkInfoDialog(getContext(), mData, videoSniffer.getmImageList()).show();
                } else {
                    new BrowHintDialog(getContext(), videoSniffer.getmImageList()).show();
                }
            }
        });

        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen label comes back as the callback's string, so the list entries and
                // the switch cases must match character for character.
                List<String> data = new ArrayList<>();
                data.add("收藏");
                data.add("复制网址");
                data.add("下载管理");
                new ItemSelectDialog(getContext(), data, new NetWorkHelper.INetCallBack() {
                    @Override
                    public void onResponse(String data) throws Exception {
                        switch (data) {
                            case "收藏":
                                mStarIv.setImageResource(R.drawable.ic_action_star_brow_true);
                                // Stores the WebView's current title and URL, as the star button
                                // does, and shows a confirmation dialog.
                                DBBrowserStarHelper.getInstance().insertStar(mWv.getTitle(), mWv.getUrl());
                                MessageDialog.show((AppCompatActivity) getContext(), "提示", "加入收藏成功");
                                break;
                            case "复制网址":
                                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(
                                        Context.CLIPBOARD_SERVICE);
                                // Copies the WebView's current URL as plain text to the system
                                // clipboard.
                                ClipData mClipData = ClipData.newPlainText("Label", mWv.getUrl());
                                Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                                cm.setPrimaryClip(mClipData);
                                break;
                            case "下载管理":
                                startActivity(new Intent(getContext(), DownloadAct.class));
                                break;
                        }
                    }
                }).show();
            }
        });


        //field 后退
        mLeftIv.setOnClickListener(view1 -> {
            // Links from the current page are dropped before moving back, so the old page's
            // detections do not appear on the previous one.
            clearMap();
            if (mWv.canGoBack()) {
                mWv.goBack();
                // Tag "c" marks a load in progress, so the next tap on the refresh icon stops
                // loading instead of reloading.
                mRefIv.setImageResource(R.drawable.iv_brow_can);
                mRefIv.setTag("c");
            } else {
                ToastUtil.showToast(getContext(), "没有可回退内容");
            }

        });

        mRightIv.setOnClickListener(view12 -> {

            try {
                if (mWv.canGoForward()) {
                    mWv.goForward();
                    mRefIv.setImageResource(R.drawable.iv_brow_can);
                    mRefIv.setTag("c");
                } else {
                    ToastUtil.showToast(getContext(), "没有可前进内容");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        mRefIv.setOnClickListener(view1 -> {
            try {
                // Refresh toggle: any tag other than "r" (that is, "c") stops the load and
                // switches to "r"; tag "r" or no tag reloads and switches to "c". For example,
                // after onPageFinished sets "r", a tap reloads and sets "c", and a second tap
                // stops it.
                if (!ObjectUtils.isEmpty(mRefIv.getTag()) && !mRefIv.getTag().equals("r")) {
                    mWv.stopLoading();
                    mRefIv.setTag("r");
                    mRefIv.setImageResource(R.drawable.iv_brow_re);
                } else {
                    mWv.reload();
                    mRefIv.setImageResource(R.drawable.iv_brow_can);
                    mRefIv.setTag("c");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        mStarIv.setOnClickListener(view1 -> {
            mStarIv.setImageResource(R.drawable.ic_action_star_brow_true);
            DBBrowserStarHelper.getInstance().insertStar(mWv.getTitle(), mWv.getUrl());
            MessageDialog.show((AppCompatActivity) getContext(), "提示", "加入书签成功");
        });

        // videoSniffer is assigned at the top of this method, so consumption of the queue starts
        // once all listeners are attached.
        if (videoSniffer != null) {
            videoSniffer.startSniffer();
        }

    }

    @Override
    public void processLogic() {
        openUrl(mSearchData);


    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (context == null) {
            return;
        }

        if (isVisibleToUser) {
            // Shows the browsing hint on the first visible pass when the "one_brow" flag is still
            // "0" and SPUtils.isAudit() is false, then sets the flag to "1" so it is not shown
            // again.
            if (SPUtils.getData("one_brow", "0").equals("0") && !SPUtils.isAudit()) {
                new BrowHintDialog(context, (ICallBack) null).show();
                SPUtils.putData("one_brow", "1");
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("test1", "onResume");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is torn down first, then queued 1001 messages are removed so the polling
        // handler stops re-posting the injection scripts.
        destroyWebView();
        mHandler.removeMessages(1001);
    }

    public void destroyWebView() {

        try {
            if (mWv != null) {
                // Loading an empty document and clearing history before detaching and destroying
                // stops the page's work; setting the field to null makes later openUrl and onBack
                // calls do nothing.
                mWv.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mWv.clearHistory();
                if (mFl != null) {
                    mFl.removeAllViews();
                }
                mWv.destroy();
                mWv = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openUrl(String url) {
        try {
            if (mWv == null) {
                return;
            }
            // String.replace substitutes every "%s%s%" in the template; for example, a template
            // "search?q=%s%s%" with url "cat" loads "search?q=cat".
            mWv.loadUrl(mWpData.getwData().replace("%s%s%", url));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onBack() {


        // Clears detected links and calls DBYoutubeHelper.delete() on every back press, whether or
        // not the WebView can go back.
        clearMap();
        DBYoutubeHelper.getInstance().delete();
        // Returns true when the WebView consumed the press by going back; false tells the host to
        // handle it.
        if (mWv != null && mWv.canGoBack()) {
            mWv.goBack();
            return true;
        }
        return false;
    }


    public void setWebViwe() {

        WebSettings set = mWv.getSettings();
        // JavaScript has to stay enabled because the page HTML is read through the java_obj bridge
        // by injected scripts; the cache, database and geolocation paths are private app
        // directories from getDir.
        set.setAllowFileAccess(true);
        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        set.setSupportZoom(true);
        set.setBuiltInZoomControls(true);
        set.setUseWideViewPort(true);
        set.setSupportMultipleWindows(false);
        set.setAppCacheEnabled(true);
        set.setDomStorageEnabled(true);
        set.setJavaScriptEnabled(true);
        set.setGeolocationEnabled(true);
        set.setAppCacheMaxSize(Long.MAX_VALUE);
        set.setAppCachePath(this.requireActivity().getDir("appcache", Context.MODE_PRIVATE).getPath());
        set.setDatabasePath(this.getActivity().getDir("databases", Context.MODE_PRIVATE).getPath());
        set.setGeolocationDatabasePath(this.getActivity().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        set.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // The name "java_obj" must match the window.java_obj calls in the scripts injected by
        // onPageFinished and mHandler.
        mWv.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        // The client receives the raw template, which its constructor shortens for its own mUrl
        // field.
        mWv.setWebViewClient(new MyWebViewClient(getContext(), mWpData.getwData()));
        mWv.setWebChromeClient(new WebChromeClient() {      //设置加载进度条

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The title is attached to every detection queued afterwards, so it follows
                // whichever page is loading.
                currentTitle = s;
            }

            @Override
            public void onReceivedIcon(WebView webView, Bitmap icon) {
                super.onReceivedIcon(webView, icon);
                currentLogo = icon;
            }

            @Override
            public void onProgressChanged(WebView view, int i) {    //获取当前地址链接

                try {

                    // Values below 100 are shown directly; at 100 the bar is left alone, because
                    // onPageFinished hides it.
                    if (i != 100) {
                        mProgressBar.setProgress(i);
                    }

                    // Runs on every progress tick, so the shielding rules are applied again as the
                    // page fills in.
                    BrowUtils.shieldEle(view, mWpData);
                    String url = view.getUrl();


                    if (StringUtils.isNotBlank(url) && url.contains("youtube")) {
                    }

                    try {
                        // Detects a page change by comparing with the URL last saved under
                        // "getPageUrl"; for example, saved A and reported B sets currentUrl to B,
                        // clears links and saves B, and later ticks on B leave the links alone.
                        String recordUrl = SPUtils.getData("getPageUrl", currentUrl);
                        if (!recordUrl.equals(url)) {
                            currentUrl = url;
                            clearMap();
                            SPUtils.putData("getPageUrl", url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // File downloads from the page are not handled by the WebView; the URL goes to
        // BrowUtils.showDownloadDialog.
        mWv.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                BrowUtils.showDownloadDialog(getContext(), url));
    }


    /**
     * Animates the bar's "progress" property to newValue over 1000 ms with ease-in-out timing.
     */
    private void setProgressSmooth(ProgressBar pb, int newValue) {
        ObjectAnimator animator = ObjectAnimator
                .ofInt(pb, "progress", newValue)
                .setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }


    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // The page calls this asynchronously, so any later read of mCurrentHtmlData sees the
            // last capture that arrived, not necessarily the one just requested.
            mCurrentHtmlData = html;

        }

    }


    /**
     * Message 1001 drives a polling loop: it requests the HTML, and once a capture containing
     * "ntop-nav" has arrived it removes the listed elements; otherwise it tries again after 200
     * ms.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                try {
                    // Each entry is "kind%%%name"; for example, "id%%%menu-area" splits into
                    // ["id", "menu-area"] and removes the element with that id, while class
                    // entries remove the first element with that class.
                    String[] esid = {"class%%%se-page-hd-content", "class%%%searchboxtop", "id%%%menu-area", "class%%%se-ft-wrap", "id%%%page-copyright", "id%%%page-tips", "class%%%ntop-nav", "class%%%m-tab-bar m-bar-panel m-container-max"};
                    mWv.loadUrl("javascript:window.java_obj.showSource('<head>'+"
                            + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    // The check reads the capture from an earlier round, because the injection
                    // just above returns through the bridge asynchronously.
                    if (mCurrentHtmlData != null && mCurrentHtmlData.contains("ntop-nav")) {
                        // The bound of 8 matches the length of esid; adding an entry without
                        // raising the bound leaves that entry unused.
                        for (int i = 0; i < 8; i++) {
                            String[] esid2 = esid[i].split("%%%");
                            if (esid2[0].equals("id")) {
                                mWv.loadUrl("javascript:window.java_obj.showSource(document.getElementById('" + esid2[1] + "').remove());");
                            } else if (esid2[0].equals("class")) {
                                mWv.loadUrl("javascript:window.java_obj.showSource(document.getElementsByClassName('" + esid2[1] + "')[0].remove());");
                            }
                        }
                        mHandler.removeMessages(1001);
                    } else {
                        Log.e("lxy_h", "0");

                        // Re-posts itself to this handler; the loop ends only when the marker is
                        // found, or when onPageFinished or onDestroyView removes message 1001.
                        sendEmptyMessageDelayed(1001, 200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Filters navigation, queues request URLs that may be media, and updates toolbar state when a
     * page starts and finishes.
     */
    public class MyWebViewClient extends WebViewClient {
        private Context mContext;
        private String mUrl;

        public MyWebViewClient(Context context, String url) {
            this.mContext = context;
            this.mUrl = url;
            // If the regex finds a non-blank match for a dot-delimited word, mUrl becomes that
            // match without dots; for example, ".example." becomes "example". Otherwise the full
            // template is kept.
            String s = DataParseTools.getStringByRagular("\\.\\w+\\.", url);
            if (StringUtils.isNotBlank(s)) {
                this.mUrl = s.replaceAll("\\.", "");
            }
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            Log.d("video_start_check", "check taskUrl=" + url);
            // Each request the page makes is checked; for a candidate, M3U8Util.saveKeyByteFuc
            // runs with a referer derived from the current page, and then the URL is queued with
            // that page's URL and title.
            if (VideoFormatUtil.isCheckUrl(url)) {
                M3U8Util.saveKeyByteFuc(url, NetWorkHelper.getInstance().getReferer(currentUrl));
                detectedTaskUrlQueue.add(new DetectedVideoInfo(url, currentUrl, currentTitle));
            }

            // Any URL containing ".ts" overwrites the stored value, so the most recent one wins.
            if (url.contains(".ts")) {
                SPUtils.putData(tsKey, url);
            }


            // Defers to the default behaviour, so the request itself is not changed here.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("hui241", url);
            mProgressBar.setVisibility(View.INVISIBLE);

            // The star icon is reset first and then set again only if the loaded URL is
            // bookmarked, so the icon from the previous page does not carry over.
            if (mStarIv != null) {
                mStarIv.setImageResource(R.drawable.ic_action_star_brow);
            }
            view.getSettings().setJavaScriptEnabled(true);
            if (DBBrowserStarHelper.getInstance().isStar(url) && mStarIv != null) {
                mStarIv.setImageResource(R.drawable.ic_action_star_brow_true);
            }

            // Marks the page idle so the next tap on the refresh icon reloads.
            if (mRefIv != null) {
                mRefIv.setTag("r");
                mRefIv.setImageResource(R.drawable.iv_brow_re);
            }

            // Captures the whole document into mCurrentHtmlData through the java_obj bridge.
            view.loadUrl("javascript:window.java_obj.showSource('<head>'+" +
                    "document.getElementsByTagName('html')[0].innerHTML+'</head>');");


            BrowUtils.addHistory(view, url);
            BrowUtils.isIntercept(mWv);
            // Cancels any poll left over from the previous page; it restarts only when the current
            // URL contains "weibo.c".
            mHandler.removeMessages(1001);

            String url2 = mWv.getUrl();
            if (StringUtils.isNotBlank(url2) && url2.contains("weibo.c")) {
                mHandler.sendEmptyMessage(1001);
            }


            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                Log.e("hui242", url);
                // Returning true stops the WebView from loading the URL. URLs rejected by the
                // through-host rules are dropped before any other check, so every scheme branch
                // below only sees allowed URLs.
                if (!BrowUtils.isThroughHost(url, mWpData.getThroughHost())) {
                    return true;
                }

                Log.e("HHH", url);

                // These app schemes are swallowed silently, with no prompt.
                if (url.startsWith("intent://") || url.startsWith("youku") || url.startsWith("bilibili") ||
                        url.startsWith("baidu")) {
                    Log.e("Shield", url);
                    return true;
                }

                // Download-style links open a dialog with download, cancel and share buttons
                // instead of loading; "share" hands the URL to another app through
                // openFileThirdApp.
                if (url.startsWith("magnet") || url.startsWith("thunder") || url.startsWith("xt=")) {
                    try {
                        MessageDialog.show((AppCompatActivity) getContext(), "提示", "您复制了一个下载链接，是否进行下载？",
                                "下载", "取消", "分享").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                DownloadUtils.showDownloadInfoAdd(getContext(), 1, url);
                                return false;
                            }
                        }).setOnOtherButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                try {
                                    com.vallanex.tools.DataParseTools.openFileThirdApp(getContext(), url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }
                        }).setCancelable(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    return true;
                }


                // Asks before launching the app for these schemes; the URL is only handled inside
                // the dialog, and true is returned at once so the WebView does not try to load it.
                if (url.startsWith("bdnetdisk://") || url.startsWith("baiduyun://")) {
                    MessageDialog.show((AppCompatActivity) mContext, "提示", "是否打开百度网盘？", "确定", "取消")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    Intent intent;
                                    try {
                                        intent = Intent.parseUri(url,
                                                Intent.URI_INTENT_SCHEME);
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                        intent = null;
                                    }
                                    // Adding the browsable category and clearing the component and
                                    // selector means the parsed URI cannot name an explicit
                                    // target, so only activities that accept browsable intents can
                                    // handle it.
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setComponent(null);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                        intent.setSelector(null);
                                    }

                                    List<ResolveInfo> activityInfo = mContext.getPackageManager()
                                            .queryIntentActivities(intent,
                                                    0);

                                    // Launches only when at least one activity resolves;
                                    // startActivityIfNeeded with -1 does not expect a result.
                                    if (activityInfo.size() > 0) {
                                        requireActivity().startActivityIfNeeded(intent, -1);
                                    }

                                    // After the launch attempt, a missing package leads to an
                                    // install prompt that opens the download page, except for the
                                    // "vivo" channel, which only gets a notice.
                                    if (!CommonUtils.checkAppInstalled(mContext, "com.baidu.netdisk")) {
                                        if (com.vallanex.tools.SPUtils.getChannel().equals("vivo")) {
                                            MessageDialog.show((AppCompatActivity) mContext, "提示",
                                                    "检测到您还没有安装百度网盘，请您检查是否已安装该应用?");
                                        } else {
                                            MessageDialog.show((AppCompatActivity) mContext, "下载提示",
                                                    "检测到您还没有安装百度网盘，是否立即安装?", "确定", "取消")
                                                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                        @Override
                                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                                            Uri uri = Uri.parse("https://pan.baidu.com/download");
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                            startActivity(intent);
                                                            return false;
                                                        }
                                                    });
                                        }


                                    }
                                    return false;
                                }
                            }).setCancelable(true);

                    return true;
                }

                if (url.startsWith("tbpb://tieba") || url.startsWith("com.baidu.tieba")) {
                    // With the target app not installed, the link is dropped silently; otherwise
                    // the user is asked before the same browsable-only launch is attempted.
                    if (!CommonUtils.checkAppInstalled(mContext, "com.baidu.tieba")) {
                        return true;
                    }
                    MessageDialog.show((AppCompatActivity) mContext, "提示", "该网页想要打开百度贴吧，是否允许？", "确定", "取消")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    Intent intent;
                                    try {
                                        intent = Intent.parseUri(url,
                                                Intent.URI_INTENT_SCHEME);
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                        intent = null;
                                    }
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setComponent(null);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                        intent.setSelector(null);
                                    }

                                    List<ResolveInfo> activityInfo = mContext.getPackageManager()
                                            .queryIntentActivities(intent,
                                                    0);

                                    if (activityInfo.size() > 0) {
                                        requireActivity().startActivityIfNeeded(intent, -1);
                                    }
                                    return false;
                                }
                            }).setCancelable(true);
                    return true;
                }

            }

            // Anything CommonUtils.isURL rejects is handed to openUrlApp and never loaded in the
            // WebView.
            if (!CommonUtils.isURL(url)) {
                CommonUtils.openUrlApp(getContext(), url);
                return true;

            }

            //field 如果加载新页面 自动重置
            if (mRefIv != null) {
                mRefIv.setImageResource(R.drawable.iv_brow_can);
                mRefIv.setTag("c");
            }


            // Shows the bar again for the new load; onProgressChanged advances it and
            // onPageFinished hides it.
            mProgressBar.setVisibility(View.VISIBLE);
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Each new load drops detections from the previous page before the new page's requests
            // start arriving.
            clearMap();

            Log.e("huiTest", "onPageStarted");

            // For share-link URLs matching these patterns, the WebView container stays hidden
            // until PayHelper.isThrough calls back; if it never calls back, the page stays hidden.
            if (url.contains("yun.baidu.com/share/") || url.contains("pan.baidu.com/share/link?") ||
                    url.contains("pan.baidu.com/s/") || url.contains("yun.baidu.com/s/")) {
                mFl.setVisibility(View.GONE);
                PayHelper.getInstance().isThrough(getActivity(), "open_pan_fg", "open网盘", 1, new com.vallanex.tools.NetWorkHelper.ICallBack() {
                    @Override
                    public void onCallBack(Result result) throws Exception {
                        mFl.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                mFl.setVisibility(View.VISIBLE);
            }
            super.onPageStarted(view, url, favicon);
        }
    }


    /**
     * Resets all link-detection state: pending queue items, found links, the sniffer's image list
     * and the check button's tag and tint.
     */
    public void clearMap() {
        try {
            // Emptying the queue too keeps the sniffer from reporting requests that were queued
            // for the page being left.
            detectedTaskUrlQueue.clear();
            mDownloadLinkMap.clear();
            mLinkCheckBtn.setTag("0");
            videoSniffer.clearImg();
            ColorStateList colorStateList = ContextCompat.getColorStateList(getActivity().getApplicationContext(), R.color.c777);
            mLinkCheckBtn.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
            mLinkCheckBtn.setBackgroundTintList(colorStateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
