/*
 * Runs one browser window. It builds a TBS WebView inside mFl, loads mBaseUrl or a search query,
 * and wires the toolbar to back, forward, bookmark, window list, search engine and a page menu.
 * Each resource request the WebView makes passes through shouldInterceptRequest. URLs that
 * VideoFormatUtil accepts are queued for VideoSniffer, whose callback fills mDownloadLinkMap on
 * the UI thread, tints mLinkCheckBtn and shows LinkInfoDialog. clearMap wipes that detection state
 * whenever the page changes. EventBus carries search submissions and load progress, registered in
 * initData and unregistered in onDestroy. mainInit runs only after the storage permission is
 * granted, so mWv and videoSniffer stay null until then.
 */
package com.vallanex.sniffing.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.vallanex.sniffing.R;
import com.vallanex.sniffing.R2;
import com.vallanex.sniffing.bean.DetectedVideoInfo;
import com.vallanex.sniffing.bean.EngineData;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.bean.VideoInfo;
import com.vallanex.sniffing.bean.WebViewProgressUpdateEvent;
import com.vallanex.sniffing.db.BrowWindowInfo;
import com.vallanex.sniffing.db.DBBrowserStarHelper;
import com.vallanex.sniffing.db.DBHistoryHelper;
import com.vallanex.sniffing.db.DBSearchRecordHelper;
import com.vallanex.sniffing.db.DBYoutubeHelper;
import com.vallanex.sniffing.db.DbWindowHelper;
import com.vallanex.sniffing.db.PopHelper;
import com.vallanex.sniffing.ui.dialog.AddCustomDialog;
import com.vallanex.sniffing.ui.dialog.BrowHintDialog;
import com.vallanex.sniffing.ui.dialog.ItemSelectDialog;
import com.vallanex.sniffing.ui.dialog.LinkInfoDialog;
import com.vallanex.sniffing.ui.dialog.SearchEngineDialog;
import com.vallanex.sniffing.utils.BrowUtils;
import com.vallanex.sniffing.utils.ICallBack;
import com.vallanex.sniffing.utils.M3U8Util;
import com.vallanex.sniffing.utils.NetWorkHelper;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.sniffing.utils.UIUtils;
import com.vallanex.sniffing.utils.VideoFormatUtil;
import com.vallanex.sniffing.utils.VideoSniffer;
import com.vallanex.sniffing.utils.WebHelper;
import com.vallanex.tools.StatusBarUtil;
import com.vallanex.tools.ToastUtil;
import com.vallanex.tools.ui.BaseFragment;
import com.vallanex.tools.ui.LoadDialog;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One fragment per browser window. dbId keys its row in DbWindowHelper. mBaseUrl is both the first
 * address loaded and the page that onWebViewProgressUpdateEvent treats as the empty start page.
 */
public class BrowFg extends BaseFragment {

    /**
     * The owning activity, used by the long-press menu to open a link in another window through
     * addFg.
     */
    public BrowAct mBrowAct;
    @BindView(R2.id.search_page_cancel_text_view)
    TextView mCancelTv;
    @BindView(R2.id.login_username_image_view)
    ImageView mFinishIv;
    @BindView(R2.id.edt_url)
    EditText mEdit;
    @BindView(R2.id.linkCheckBtn)
    FloatingActionButton mLinkCheckBtn;
    @BindView(R2.id.mWebViewLayout)
    FrameLayout mFl;
    @BindView(R2.id.searchInputPage)
    RelativeLayout mHintSearchRe;
    /**
     * Row id of this window in DbWindowHelper, set by getFg. onPageFinished looks it up, or
     * creates a record with this id, after every page load.
     */
    private int dbId = 0;
    /**
     * Empty by default; loadOrSearch returns without loading anything when it receives an empty
     * string.
     */
    private String mBaseUrl = "";
    public void setmBrowAct(BrowAct mBrowAct) {
        this.mBrowAct = mBrowAct;
    }
    @BindView(R2.id.mEngineLin)
    LinearLayout mEngineLin;
    @BindView(R2.id.mXBtn)
    View mXBtn;
    @BindView(R2.id.mBackBtn)
    View mBackBtn;
    @BindView(R2.id.mWindowBtn)
    View mWindowBtn;
    @BindView(R2.id.mLinkBtn)
    View mLinkBtn;
    @BindView(R2.id.mRefRe)
    RelativeLayout mRefRe;
    @BindView(R2.id.mWindowTv)
    TextView mWindowTv;
    @BindView(R2.id.mSearchEngineTv)
    TextView mSearchEngineTv;
    @BindView(R2.id.mStarIv)
    ImageView mStarIv;
    /**
     * Used only in audit mode. onPageStarted shows it and the delayed task queued by
     * onPageFinished dismisses it.
     */
    LoadDialog mLoadDialog;
    public void setmBaseUrl(String mBaseUrl) {
        this.mBaseUrl = mBaseUrl;
    }
    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public int getDbId() {
        return dbId;
    }

    /**
     * Factory that sets the activity, start address and window id on plain fields of a new
     * instance, not through an arguments Bundle.
     */
    public static BrowFg getFg(BrowAct act, String baseUrl, int id) {
        BrowFg fg = new BrowFg();
        fg.setmBaseUrl(baseUrl);
        fg.setmBrowAct(act);
        fg.setDbId(id);
        return fg;
    }

    @Override
    protected int getContentId() {
        return R.layout.fg_brow;
    }

    @Override
    public void initData(Bundle bundle) {
        // Registration with the default EventBus is paired with the unregister in onDestroy.
        // Without it neither searchData nor onWebViewProgressUpdateEvent is called. Because the
        // bus is global, every registered BrowFg receives every WebViewProgressUpdateEvent posted.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarDarkTheme(getActivity(),true);
        // Starts with the unfilled star; onPageFinished switches it to the filled drawable when
        // the loaded URL is bookmarked.
        Glide.with(getContext()).load(R.drawable.ic_action_star_brow).into(mStarIv);
    }

    @Override
    public void initListen() {
        mFinishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the search page is hidden, the button closes the activity. If it is showing,
                // the typed text is posted as an "isThrough" event and the search page is closed
                // instead.
                if(mHintSearchRe.getVisibility()==View.GONE){
                    getActivity().finish();
                }else {
                    MessageEvent messageEvent = new MessageEvent("isThrough", mEdit.getText().toString());
                    EventBus.getDefault().post(messageEvent);
                    hideSearchPage(true);
                }
            }
        });
        WebHelper.lisCli(requireContext());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchData(MessageEvent event) {

        try {
            String message = event.getMessage();
            switch (message) {
                case "searchData":
                    String obj = event.getObj().toString();
                    loadOrSearch(obj);
                    DBSearchRecordHelper.getInstance().insert(obj);
                    hideSearchPage(true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void processLogic() {
        // mainInit is called only from onGranted. If the permission is denied, no WebView is
        // created and none of the toolbar listeners set in mainInit are attached.
        XXPermissions.with(getContext())
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        mainInit();
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                    }
                });
        }
    @Override
    public void onResume() {
        super.onResume();
        if(mSearchEngineTv!=null){
            mSearchEngineTv.setText(SPUtils.getSearchEngineName());
        }
        if(mWindowTv!=null){
            mWindowTv.setText(DbWindowHelper.getInstance().getAll().size()+"");
        }
        // mWv is null until the permission callback has run mainInit.
        if(mWv!=null){
            // These literals must stay identical to PC_UA and IPHONE_UA. If they differed from
            // what initWebView set, the comparison below would never match and the page would
            // reload on every resume.
            String pc = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/106.0.0.0 Safari/537.36";
            String ios = "Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1";
            boolean openPcWeb = SPUtils.getData("OPEN_PC_WEB",false);
            String targetUA;
            if(openPcWeb){
                targetUA = pc;
            }else {
                targetUA = ios;
            }
            WebSettings webSettings = mWv.getSettings();
            String nowUA = webSettings.getUserAgentString();
            // Zoom is tied to desktop mode: enabled only when the desktop user agent is chosen.
            webSettings.setBuiltInZoomControls(openPcWeb);
            webSettings.setSupportZoom(openPcWeb);
            // Reloads only when the agent actually changes, so an ordinary resume keeps the
            // current page untouched.
            if(!nowUA.equals(targetUA)){
                webSettings.setUserAgentString(targetUA);
                mWv.reload();
            }
        }
    }
    /**
     * Must run after the permission grant. initWebView comes first because every listener below
     * dereferences mWv, and videoSniffer is built before startSniffer is called near the end.
     */
    private void mainInit() {
        initWebView();
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detection results belong to the page being left, so they are cleared before
                // navigating back.
                clearMap();
                // With no history, only the back button's enabled or disabled look is refreshed.
                if(!mWv.canGoBack()){
                    refreshGoBackButtonStatus();
                    return;
                }
                mWv.goBack();
                refreshGoBackButtonStatus();
            }
        });

        mRefRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the bookmark for the current URL and swaps the star icon to match. The
                // "star" entry of the mLinkBtn menu repeats the same logic.
                String currentUrl = mWv.getUrl();
                //检查当前页面是否存在收藏栏中
                if (DBBrowserStarHelper.getInstance().isStar(currentUrl)) {
                    mStarIv.setImageResource(R.drawable.ic_action_star_brow);
                    DBBrowserStarHelper.getInstance().delete(currentUrl);
                    ToastUtil.showToast(getContext(),"取消书签成功");
                } else {
                    mStarIv.setImageResource(R.drawable.ic_action_star_brow_true);
                    DBBrowserStarHelper.getInstance().insertStar(mWv.getTitle(),currentUrl);
                    ToastUtil.showToast(getContext(),"成功添加书签");
                }
            }
        });
        mLinkCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing detected yet, a hint dialog is shown, passing it the sniffer's
                // image list.
                if(mDownloadLinkMap.size()==0){
                    new BrowHintDialog(getContext(),videoSniffer.getmImageList()).show();
                    return;
                }
                // mData is rebuilt from a snapshot of mDownloadLinkMap each time, so the dialog
                // never shows links from a page that clearMap has since wiped.
                mData.clear();
                for(Map.Entry<String, VideoInfo> entry:mDownloadLinkMap.entrySet()){
                    mData.add(entry.getValue());
                }
                LinkInfoDialog linkInfoDialog = new LinkInfoDialog(getContext(), mData,videoSniffer.getmImageList());
                linkInfoDialog.show();
            }
        });

        //窗口管理
        mWindowBtn.setOnClickListener(view -> {
            // The window-management popup is anchored to the activity's bottomLin view.
            PopHelper.getInstance().showSelectStylePop(getActivity(),R.id.bottomLin);
        });
        mXBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when there is no forward history. The same DBYoutubeHelper delete
                // also runs on refresh and on each loadOrSearch.
                if(mWv.canGoForward()){
                    mWv.goForward();
                    DBYoutubeHelper.getInstance().delete();
                }
            }
        });
        // The sniffer drains detectedTaskUrlQueue, which shouldInterceptRequest fills. Its result
        // callback touches views and dialogs, so all handling is posted to the UI thread.
        videoSniffer = new VideoSniffer(detectedTaskUrlQueue, new VideoSniffer.IDetectedDataCallBack() {
            /* * 检测到的视频
             * */
            @Override
            public void detectedResult(VideoInfo videoInfo) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The map is keyed by video URL, so a URL reported twice is ignored
                            // after its first report.
                            VideoInfo obj = mDownloadLinkMap.get(videoInfo.getUrl());
                            if(obj!=null){
                                return;
                            }
                            Log.e("LHHHH","******成功检测到视频******"+videoInfo.getUrl());
                            mDownloadLinkMap.put(videoInfo.getUrl(), videoInfo);
                            // Tinting with app_def and tagging "1" marks that links exist.
                            // clearMap undoes both, using c777 and "0".
                            @SuppressLint("ResourceType") ColorStateList csl = ContextCompat.getColorStateList(getContext().getApplicationContext(), R.color.app_def);
                            if(mLinkCheckBtn!=null){
                                mLinkCheckBtn.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                                mLinkCheckBtn.setBackgroundTintList(csl);
                                mLinkCheckBtn.setTag("1");
                            }
                            if(mDownloadLinkMap.size()==0){
                                return;
                            }
                            mData.clear();
                            for(Map.Entry<String, VideoInfo> entry:mDownloadLinkMap.entrySet()){
                                VideoInfo value = entry.getValue();
                                // Every entry gets the most recent ".ts" request URL that
                                // shouldInterceptRequest stored under tsKey, or "" if none has
                                // been seen.
                                value.setTsFrag(SPUtils.getData(tsKey,""));
                                mData.add(value);
                            }
                            // AUTO_SHOW_DIALOG_KEY defaults to true. An already open dialog is
                            // refreshed in place; otherwise a new one is created, and it is shown
                            // only while the activity is not finishing.
                            Boolean show = SPUtils.getData("AUTO_SHOW_DIALOG_KEY", true);
                            if(show){
                                if(mLinkInfoDialog!=null&&mLinkInfoDialog.isShowing()){
                                    mLinkInfoDialog.reload(mData,videoSniffer.getmImageList());
                                }else {
                                    mLinkInfoDialog = new LinkInfoDialog(getContext(), mData,videoSniffer.getmImageList());
                                    if(!getActivity().isFinishing()){
                                        mLinkInfoDialog.show();
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        mEngineLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list holds the stored engine names in map key order, with the custom-engine
                // entry appended last.
                Map<String, String> engineData = SPUtils.getEngineData();
                Set<String> keys = engineData.keySet();
                List<String> es = new ArrayList<>(keys);
                // The chosen item comes back as its label and is compared with equals, so this
                // string picks out the custom entry.
                String customName = "*添加自定义磁力引擎";
                es.add(customName);
                SearchEngineDialog searchEngineDialog = new SearchEngineDialog(getContext(), es, new NetWorkHelper.INetCallBack() {
                    @Override
                    public void onResponse(String str) throws Exception {
                        if(str.equals(customName)){
                            AddCustomDialog addCustomDialog =
                                    new AddCustomDialog(getContext(), new NetWorkHelper.INetCallBack() {
                                @Override
                                public void onResponse(String s) throws Exception {
                                    // The add dialog's callback only updates the label; storing
                                    // the new engine is left to AddCustomDialog itself.
                                    mSearchEngineTv.setText(s);
                                }
                            });
                            addCustomDialog.show();
                        }else {
                            // A built-in choice is saved as EngineData(name, url), with the URL
                            // read back from the same map the names came from.
                            String s = engineData.get(str);
                            SPUtils.setSearchEngine(new EngineData(str,s));
                            mSearchEngineTv.setText(str);
                        }

                    }
                });
                searchEngineDialog.show();
            }
        });
        // Tapping the page title opens the search page; the dedicated cancel button closes it.
        pageTitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchPage(false);
            }
        });
        searchInputPageCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchPage(true);
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchPage(true);
                try {
                    // getCurrentFocus can return null, in which case the exception is swallowed
                    // and the keyboard is left as it was.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS );
                } catch (Exception ignored) {
                }

            }
        });
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts the IME "Go" action or a hardware Enter key. event is null for IME
                // actions, hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The loading dialog is purely visual: mHandler dismisses it after 300 ms
                    // whatever happens to the request.
                    final LoadDialog dialog = new LoadDialog(getContext());
                    dialog.show();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    },300);
                    String s = v.getText().toString();
                    MessageEvent messageEvent = new MessageEvent("isThrough", s);
                    EventBus.getDefault().post(messageEvent);
                    // Returning true consumes the action so the editor does not also handle it.
                    return true;
                } else {
                    return false;
                }
            }
        });
        mWv.setOnLongClickListener(new View.OnLongClickListener() {
            // Kept on the listener so the dialog callback below can read the link or image URL
            // captured at the moment of the long press.
            String extra = "";
            @Override
            public boolean onLongClick(View view) {
                WebView.HitTestResult result = mWv.getHitTestResult();
                if (null == result) {
                    return false;
                }
                int type = result.getType();
                extra = result.getExtra();
                // Only image and anchor hits open the menu. Other hit types return false so the
                // WebView's default long-press handling still runs.
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    // 长按的是图片或链接
                } else {
                    return false;
                }

                List<String> res = new ArrayList<>();
                final String openBackground = "后台打开网页";
                final String openNewTab = "新标签打开网页";
                res.add(openBackground);
                res.add(openNewTab);
                ItemSelectDialog itemSelectDialog =
                        new ItemSelectDialog(getContext(), res, new NetWorkHelper.INetCallBack() {
                    @Override
                    public void onResponse(String obj) throws Exception {
                        switch (obj){
                            case openBackground:
                                // Both choices hand the captured URL to the activity. They differ
                                // only in the boolean flag, true for the background choice, and
                                // the window count is refreshed afterwards.
                                mBrowAct.addFg(extra,true);
                                break;
                            case openNewTab:
                                mBrowAct.addFg(extra,false);
                                break;
                        }
                        mWindowTv.setText(DbWindowHelper.getInstance().getAll().size()+"");
                    }
                });
                itemSelectDialog.show();
                return true;
            }
        });
        mLinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> res = new ArrayList<>();
                final String refresh = "刷新";
                final String star = "收藏";
                final String addDownload = "新增下载";
                final String copyUrl = "复制网址";
                final String downloadManager = "下载管理";
                res.add(refresh);
                res.add(star);
                res.add(addDownload);
                res.add(copyUrl);
                res.add(downloadManager);
                ItemSelectDialog itemSelectDialog = new ItemSelectDialog(getContext(), res, new NetWorkHelper.INetCallBack() {
                    @Override
                    public void onResponse(String obj) throws Exception {
                        switch (obj){
                            case refresh:
                                // Refresh clears the DBYoutubeHelper records before reloading, as
                                // loadOrSearch does for a new address.
                                DBYoutubeHelper.getInstance().delete();
                                mWv.reload();
                                break;
                            case star:
                                String currentUrl = mWv.getUrl();
                                //检查当前页面是否存在收藏栏中
                                if (DBBrowserStarHelper.getInstance().isStar(currentUrl)) {
                                    mStarIv.setImageResource(R.drawable.ic_action_star_brow);
                                    DBBrowserStarHelper.getInstance().delete(currentUrl);
                                    ToastUtil.showToast(getContext(),"取消书签成功");
                                } else {
                                    mStarIv.setImageResource(R.drawable.ic_action_star_brow_true);
                                    DBBrowserStarHelper.getInstance().insertStar(mWv.getTitle(),currentUrl);
                                    ToastUtil.showToast(getContext(),"成功添加书签");
                                }
                                break;
                            case addDownload:
                                // Requests the add-link flow through EventBus, carrying this
                                // fragment's Context as the event object.
                                MessageEvent messageEvent = new MessageEvent("main_add_link", getContext());
                                EventBus.getDefault().post(messageEvent);
                                break;
                            case copyUrl:
                                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the WebView's current URL as plain text with a fixed clip
                                // label.
                                ClipData mClipData = ClipData.newPlainText("Label", mWv.getUrl());
                                Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                                cm.setPrimaryClip(mClipData);
                                break;
                            case downloadManager:
                                DownloadAct.start(getContext());
                                break;
                        }
                    }
                });
                itemSelectDialog.show();
            }
        });
        // Sniffing starts only after the WebView and every listener are in place.
        if (videoSniffer != null) {
            videoSniffer.startSniffer();
        }
        if (mWv != null) {
            mWv.resumeTimers();
            mWv.setVisibility(View.VISIBLE);
        }

        // The first-run hint appears once: the "one_brow" flag goes from its default "0" to "1"
        // after showing it. It is skipped entirely in audit mode.
        if (SPUtils.getData("one_brow", "0").equals("0") && !SPUtils.isAudit()) {
            new BrowHintDialog(getContext(),(ICallBack) null).show();
            SPUtils.putData("one_brow", "1");
        }
    }
    /**
     * Mobile agent used when OPEN_PC_WEB is off; onResume compares against an identical literal.
     */
    private static final String IPHONE_UA = "Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1";
    /**
     * Desktop agent used when OPEN_PC_WEB is on; onResume compares against an identical literal.
     */
    private static final String PC_UA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/106.0.0.0 Safari/537.36";
    /**
     * Creates and configures the WebView, attaches both clients and the script bridge, adds it to
     * mFl and loads mBaseUrl. Anything that dereferences mWv must run after this.
     */
    private  void initWebView(){
        mWv = new WebView(getContext());
        // Passing true clears the disk cache files as well as the in-memory cache.
        mWv.clearCache(true);
        WebSettings webSettingsLocal = mWv.getSettings();
        // 启用缓存
        webSettingsLocal.setAppCacheEnabled(true);
        webSettingsLocal.setAllowFileAccessFromFileURLs(false);
        webSettingsLocal.setAllowUniversalAccessFromFileURLs(false);
        // Chooses the starting user agent from the same preference that onResume later re-checks.
        boolean openPcWeb = SPUtils.getData("OPEN_PC_WEB",false);
        if(openPcWeb){
            webSettingsLocal.setUserAgentString(PC_UA);
        }else {
            webSettingsLocal.setUserAgentString(IPHONE_UA);
        }

        webSettingsLocal.setJavaScriptCanOpenWindowsAutomatically(true);
        mWv.requestFocus();//请求焦点
        mWv.resumeTimers();
        // 设置Cookies
        CookieManager.getInstance().setAcceptCookie(true);
        // 设置允许访问文件数据 Allow access to file data
        webSettingsLocal.setAllowFileAccess(true);

        webSettingsLocal.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettingsLocal.setBuiltInZoomControls(true);
        webSettingsLocal.setUseWideViewPort(true);
        webSettingsLocal.setSupportMultipleWindows(false);
        // 启用应用缓存
        webSettingsLocal.setAppCacheEnabled(true);
        // 开启 DOM storage API 功能
        webSettingsLocal.setDomStorageEnabled(true);
        // 支持JavaScript
        webSettingsLocal.setJavaScriptEnabled(true);
        webSettingsLocal.setGeolocationEnabled(true);
        // 设置缓存存储的最大容量
        webSettingsLocal.setAppCacheMaxSize(Long.MAX_VALUE);
        // 设置应用缓存存储的路径
        webSettingsLocal.setAppCachePath(getActivity().getDir("appcache", Context.MODE_PRIVATE).getPath());
        // 设置浏览器的数据库存储的路径缓存地理位置
        webSettingsLocal.setDatabasePath(getActivity().getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettingsLocal.setGeolocationDatabasePath(getActivity().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettingsLocal.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettingsLocal.setBlockNetworkImage(false);
        // https页面不加载http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, an https page is never allowed to load http sub-resources.
            webSettingsLocal.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // These final calls override the earlier setBuiltInZoomControls(true), so zoom follows
        // desktop mode just as onResume sets it.
        webSettingsLocal.setBuiltInZoomControls(openPcWeb);
        webSettingsLocal.setSupportZoom(openPcWeb);
        // The name "java_obj" must match the script injected in onPageFinished, which calls
        // window.java_obj.showSource.
        mWv.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        //复写WebViewClient类
        mWv.setWebViewClient(new MainXWalkResourceClient(mWv));
        mWv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The cached title feeds the toolbar text and each DetectedVideoInfo queued for
                // the sniffer.
                currentTitle =title;
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                // The cached icon is stored into the window record in onPageFinished.
                currentLogo = icon;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                String url = webView.getUrl();
                if(StringUtils.isNotBlank(url)){
                    if(url.contains("youtube")){
                    }
                }
                try {
                    // Compares the URL persisted under "getPageUrl" with the WebView's current
                    // one. Example: saved "a.com/1", now "a.com/2" → currentUrl becomes "a.com/2",
                    // detection is cleared and "a.com/2" is saved. A matching URL leaves the
                    // results intact across progress ticks.
                    String savedUrl = SPUtils.getData("getPageUrl",currentUrl);
                    if(!savedUrl.equals(url)){
                        currentUrl = url;
                        clearMap();
                        SPUtils.putData("getPageUrl",url);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Progress is delivered through EventBus to onWebViewProgressUpdateEvent on the
                // main thread, not by updating the bar directly.
                EventBus.getDefault().post(new WebViewProgressUpdateEvent(newProgress));
            }
        });
        mFl.addView(mWv);
        // With an empty mBaseUrl this returns without loading, leaving a blank page.
        loadOrSearch(mBaseUrl);
    }
    /**
     * Turns user input into a loadable URL: empty input is ignored, input that BrowUtils does not
     * accept as an http URL becomes a search-engine URL, and the scheme is added if missing.
     * Failures are only printed.
     */
    private void loadOrSearch(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            //判断是否是URL
            if (!BrowUtils.isHttpUrl(url)) {
                url = SPUtils.getSearchEngineUrl(url);
            }
            //http写在这里不要动
            boolean startsWith = url.startsWith("http");
            if (!startsWith) {
                url = "http://" + url;
            }
            this.currentUrl = url;
            DBYoutubeHelper.getInstance().delete();
            // The title shows the raw URL until progress events replace it with the page title.
            pageTitleView.setText(url);
            mWv.loadUrl(url);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebViewProgressUpdateEvent(WebViewProgressUpdateEvent event) {
        int progress = event.getProgress();

        if (progress == 100) {
            webViewProgressVIew.setVisibility(View.INVISIBLE);
        } else {
            webViewProgressVIew.setVisibility(View.VISIBLE);
        }

        float flexLeftWeight;
        if (100 - progress > 0) {
            // Example: 25 → 25/75 ≈ 0.33; 50 → 1.0; 80 → 4.0. The weight grows faster as the load
            // nears completion.
            flexLeftWeight = progress / (float)(100 - progress);
        } else {
            // At 100 the divisor would be zero, so a very large weight is used instead.
            flexLeftWeight = 999999f;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, flexLeftWeight);

        webViewProgressVIew.setLayoutParams(params);

        // On the start page the title shows the placeholder and the input is emptied. Elsewhere
        // the title falls back from page title to currentUrl to the placeholder.
        if (mBaseUrl.equals(mWv.getUrl())) {
            pageTitleView.setText("搜索或输入网址");
            mEdit.setText("");
        } else {
            pageTitleView.setText(TextUtils.isEmpty(currentTitle) ? (TextUtils.isEmpty(currentUrl) ? "搜索或输入网址" : currentUrl) : currentTitle);
        }

    }
    private String currentTitle = "";
    /**
     * Last address loaded or seen in onProgressChanged. It is the page URL and referer source for
     * each detected video.
     */
    private String currentUrl = "";
    /**
     * Preference key holding the most recent ".ts" request URL.
     */
    private String tsKey = "tskey";

    private Bitmap currentLogo;
    /**
     * Posts the delayed dismissals of the search loading dialog (300 ms) and the audit overlay
     * (800 ms).
     */
    private Handler mHandler = new Handler();
    /**
     * Filters navigation, keeps bookmark, history and window records current after each load, and
     * feeds resource URLs to the sniffer. The constructor ignores its argument.
     */
    class MainXWalkResourceClient extends WebViewClient {

        public MainXWalkResourceClient(WebView view) {
        }

        // 拦截需要屏蔽的网址
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                Log.e("open_url_1", url);
                // URLs that BrowUtils.isInterceptUrl matches return true, so the WebView does not
                // load them. All others get default handling.
                boolean interceptUrl = BrowUtils.isInterceptUrl(url);
                if(interceptUrl){
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new page start always discards the previous page's detected links.
            clearMap();
            Log.d("MainActivity", "onPageLoadStarted url=" + url);
            Log.e("open_url_2", url);
            // In audit mode, any showing load dialog is replaced with a new one and the WebView is
            // hidden until onPageFinished reveals it.
            if (SPUtils.isAudit()) {
                if(mLoadDialog!=null&&mLoadDialog.isShowing()){
                    mLoadDialog.dismiss();
                }
                mLoadDialog = new LoadDialog(getContext());
                mLoadDialog.show();
                mWv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Sends the page's html innerHTML, wrapped in head tags, to the bridge's showSource,
            // which stores it in mCurrentHtmlData.
            view.loadUrl("javascript:window.java_obj.showSource('<head>'+" +
                            "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            // Resets the star first so a bookmarked previous page's state does not carry over,
            // then sets it filled only if this URL is bookmarked.
            if(mStarIv!=null){
                mStarIv.setImageResource(R.drawable.ic_action_star_brow);
            }


            WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);
            //加载完毕时候，判断这个网址是否収藏了
            if(DBBrowserStarHelper.getInstance().isStar(url)){
                if(mStarIv!=null){
                    mStarIv.setImageResource(R.drawable.ic_action_star_brow_true);
                }
            }
            DBHistoryHelper.getInstance().addHistory(mWv,url);
            // Fetches this window's record by dbId, or creates one with that id. URL, title and
            // icon are overwritten only when non-null, so earlier values survive a missing field.
            BrowWindowInfo browWindowInfo = DbWindowHelper.getInstance().getDataById(dbId);
            if(browWindowInfo==null){
                browWindowInfo = new BrowWindowInfo();
                browWindowInfo.setId(dbId);
            }
            if(mWv!=null&&mWv.getUrl()!=null){
                browWindowInfo.setUrl(mWv.getUrl());
            }
            if(mWv!=null&&mWv.getTitle()!=null){
                browWindowInfo.setTitle(mWv.getTitle());
            }

            if(currentLogo!=null){
                browWindowInfo.setLogo(currentLogo);
            }
            DbWindowHelper.getInstance().addDataOrUpdate(browWindowInfo);
            // In audit mode, UIUtils.deleteElm runs on the page, then after 800 ms the load dialog
            // is dismissed and the WebView shown again.
            if(SPUtils.isAudit()){
                UIUtils.deleteElm(mWv);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(mLoadDialog!=null&&mLoadDialog.isShowing()){
                                mLoadDialog.dismiss();
                            }
                            mWv.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },800);
            }
        }

        // 检测资源请求中的视频地址
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String taskUrl) {
            Log.d("video_start_check", "check taskUrl=" + taskUrl);

            if (VideoFormatUtil.isCheckUrl(taskUrl)) {
                M3U8Util.saveKeyByteFuc(taskUrl,NetWorkHelper.getInstance().getReferer(currentUrl));
                detectedTaskUrlQueue.add(new DetectedVideoInfo(taskUrl,
                        currentUrl, currentTitle));
            }

            // Any URL containing ".ts", such as ".../seg1.ts?x=1", overwrites the stored value, so
            // only the latest one is kept.
            if(taskUrl.contains(".ts")){
                SPUtils.putData(tsKey,taskUrl);
            }
            // Delegating to the superclass lets every request, detected or not, load normally.
            return super.shouldInterceptRequest(view, taskUrl);
        }

    }

    /**
     * Latest page HTML delivered by the script injected in onPageFinished.
     */
    String mCurrentHtmlData;
    //JS调用
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            mCurrentHtmlData = html;
        }
    }

    private WebView mWv;

    @BindView(R2.id.pageTitleButton)
    View pageTitleButton;

    @BindView(R2.id.pageTitleView)
    TextView pageTitleView;

    @BindView(R2.id.webViewProgressView)
    View webViewProgressVIew;

    @BindView(R2.id.searchInputPageCancelButton)
    View searchInputPageCancelButton;

    /**
     * Created in mainInit, so it is null before the permission grant; clearMap and onDestroy both
     * touch it.
     */
    private VideoSniffer videoSniffer;
    /**
     * Kept so a new detection can reload the already open dialog instead of stacking a second one.
     */
    private LinkInfoDialog mLinkInfoDialog;

    /*********************
     * 视频嗅探数据
     **********************/
    Map<String, VideoInfo> mDownloadLinkMap = new ConcurrentHashMap<>();
    /**
     * Scratch list rebuilt from mDownloadLinkMap before each dialog is shown or reloaded.
     */
    private List<VideoInfo> mData = new ArrayList<>();

    /**
     * Shared with VideoSniffer: shouldInterceptRequest adds candidate URLs, the sniffer consumes
     * them, and clearMap empties it on each page change.
     */
    private LinkedBlockingQueue<DetectedVideoInfo> detectedTaskUrlQueue = new LinkedBlockingQueue<>();

    /**
     * Shows the back button as enabled when the WebView has history and disabled otherwise. A null
     * mWv counts as no history.
     */
    private void refreshGoBackButtonStatus() {
        try {
            DBYoutubeHelper.getInstance().delete();
            boolean canGoBack = false;
            if (mWv != null) {
                canGoBack = mWv.canGoBack();
            }
            if (canGoBack) {
                updateBottomButtonStatus(mBackBtn, false);
            } else {
                updateBottomButtonStatus(mBackBtn, true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Expects a ViewGroup with at least two children, and silently returns otherwise. Disabled
     * shows child 1 and hides child 0; enabled does the reverse.
     */
    private void updateBottomButtonStatus(View view, boolean disabled) {
        if (!(view instanceof ViewGroup)) {
            return;
        }

        ViewGroup viewGroup = (ViewGroup) view;

        if (viewGroup.getChildCount() < 2) {
            return;
        }

        if (disabled) {
            viewGroup.getChildAt(0).setVisibility(View.INVISIBLE);
            viewGroup.getChildAt(1).setVisibility(View.VISIBLE);
        } else {
            viewGroup.getChildAt(0).setVisibility(View.VISIBLE);
            viewGroup.getChildAt(1).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops and destroys the WebView, stops the sniffer and unregisters from EventBus. Any
     * exception along the way is printed and the remaining steps are skipped.
     */
    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            if(mWv!=null){
                mWv.pauseTimers();
                mWv.setVisibility(View.GONE);
                mWv.destroy();
            }
            if (videoSniffer != null) {
                videoSniffer.stopSniffer();
            }
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows or hides the search page along with the keyboard. Each branch returns early if the
     * page is already in the requested state, so repeated calls are harmless.
     */
    private void hideSearchPage(boolean hidden) {

        if (hidden) {
            if (mHintSearchRe.getVisibility() != View.VISIBLE) {
                return;
            }

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
            mHintSearchRe.setVisibility(View.GONE);
        } else {
            if (mHintSearchRe.getVisibility() == View.VISIBLE) {
                return;
            }

            mHintSearchRe.setVisibility(View.VISIBLE);
            mEdit.requestFocus();

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is forced open after focus moves to the input field.
            imm.showSoftInput(mEdit, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Returns true when it handled a back press: first by closing the search page, otherwise by
     * going back in history. Returns false when neither applies. clearMap runs on every call, even
     * when false is returned.
     */
    public boolean dispatchKeyEvent() {
        try {
            clearMap();
            if (mHintSearchRe.getVisibility() == View.VISIBLE) {
                hideSearchPage(true);
                return true;
            }

            if (mWv.canGoBack()) {
                mWv.goBack();
                refreshGoBackButtonStatus();
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }
    /**
     * Empties the queue and link map, resets the button tag to "0", clears the sniffer's images
     * and restores the grey tint. Before mainInit, videoSniffer is null; the exception is then
     * caught and the tint lines after it are skipped.
     */
    public void clearMap(){
        try {
            detectedTaskUrlQueue.clear();
            mDownloadLinkMap.clear();
            mLinkCheckBtn.setTag("0");
            videoSniffer.clearImg();
            @SuppressLint("ResourceType") ColorStateList csl = ContextCompat.getColorStateList(getActivity().getApplicationContext(), R.color.c777);
            mLinkCheckBtn.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
            mLinkCheckBtn.setBackgroundTintList(csl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reads a UTF-8 text file into a list, one entry per line, printing each line. If the file
     * cannot be opened, an empty list is returned. A read error part-way returns the lines read so
     * far, and the reader is closed either way.
     */
    public static ArrayList<String> readCsvByBufferedReader(String path) {
        //设置csv路径
        File file = new File(path);
        // Requests read and write permission on the file before opening it; the boolean results
        // are not checked.
        file.setReadable(true);
        file.setWritable(true);

        BufferedReader csvReader = null;
        try {
            //读取
            csvReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<String> arrayList = new ArrayList<>();
        if (csvReader == null) {
            return arrayList;
        }
        String lineText = null;
        try {
            while ((lineText = csvReader.readLine()) != null) {
                //一行行读取加入到集合中
                System.out.println(lineText);
                arrayList.add(lineText);
            }
            System.out.println("csv表格读取行数：" + arrayList.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                csvReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

}
