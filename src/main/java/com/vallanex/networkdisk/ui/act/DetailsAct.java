/*
 * Shows a shared-file link inside an embedded WebView. The incoming URL is partly decoded, then
 * matched against several substrings that pick how it is resolved: by scraping an intermediate
 * page, by a JSON lookup, or by loading it directly with replayed cookies. A background request
 * fetches the same URL with a desktop user agent and sets isVaild when the page holds a
 * share-file-info element; onPageFinished reads that flag when navigation ends on a specific error
 * URL. Injected JavaScript trims page elements and reports HTML through the java_obj bridge, whose
 * showSource can set isColse so that the next key event finishes the activity. Custom-scheme links
 * are handed to external apps, with an install prompt when the target package is missing.
 */
package com.vallanex.networkdisk.ui.act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.common.utils.CommonUtils;
import com.vallanex.networkdisk.common.utils.ShareUtils;
import com.vallanex.networkdisk.model.InfromResult;
import com.vallanex.networkdisk.ui.base.BaseActivity;
import com.vallanex.tools.DialogUtils;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.StatusBarUtil;
import com.vallanex.tools.ToastUtil;
import com.vallanex.tools.ui.LoadDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DetailsAct extends BaseActivity {


    @BindView(R.id.ac_detail_back_iv)
    ImageView mBackIv;


    @BindView(R.id.progressBar1)
    ProgressBar mProgressBar;

    @BindView(R.id.tv_copy)
    TextView tv_copy;
    @BindView(R.id.tv_share)
    TextView tv_share;


    @BindView(R.id.webview_show)
    WebView webview_show;


    /**
     * Assigned in getContentId and used as the Context for package queries, toasts and dialogs;
     * the MessageDialog calls cast it to AppCompatActivity, which holds because it is this
     * activity.
     */
    private Context mContext;

    /**
     * Holds the "url" intent extra after %3F, %3D and %26 are decoded; the copy and share buttons
     * use this value, not whatever page the WebView later shows.
     */
    String url = "";

    /**
     * Written on OkHttp's callback thread by the desktop user-agent check in initData and read in
     * onPageFinished; it stays false until that response arrives and contains a .share-file-info
     * element.
     */
    private boolean isVaild = false;

    /**
     * Once true, the WebView key listener finishes the activity on the next key event of any code
     * instead of going back in history; set by the error-page branch of onPageFinished or by
     * showSource finding a cancellation phrase.
     */
    private boolean isColse = false;


    @Override
    protected int getContentId() {
        mContext = this;
        return R.layout.activity_details;
    }

    @Override
    public void initView() {

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The isRegistered check keeps a repeated initData from registering twice, which EventBus
        // rejects with an exception; onDestroy undoes this registration.
        eventbus = EventBus.getDefault();
        if (!eventbus.isRegistered(this)) {
            eventbus.register(this);
        }

        SPUtils.putData("one_open_baidu", "0");
        InfromResult infromResult = new InfromResult();
        // Registration above must happen first, because this post is delivered to this activity's
        // own evevt subscriber, which waits three seconds and then shakes baidu_ad_iv.
        infromResult.setMessage("shake");
        EventBus.getDefault().post(infromResult);


        url = getIntent().getStringExtra("url");

        // Only these three escapes are decoded, e.g. "s/abc%3Fpwd%3Dx1%26a%3Db" becomes
        // "s/abc?pwd=x1&a=b"; any other percent-escape is left encoded.
        if (url.contains("%3F")) {
            url = url.replace("%3F", "?");
        }

        if (url.contains("%3D")) {
            url = url.replace("%3D", "=");
        }
        if (url.contains("%26")) {
            url = url.replace("%26", "&");
        }

        // Identifies as a desktop Chrome browser; the response of this request is used only to
        // decide isVaild and is never shown.
        Request build = new Request.Builder()
                .url(url)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.86 Safari/537.36")
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Runs asynchronously alongside the WebView setup below; a network failure is ignored and
        // leaves isVaild at false.
        okHttpClient.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any exception while reading or parsing the body is printed and leaves
                    // isVaild unchanged; an empty selection sets it to false.
                    Document parse = Jsoup.parse(response.body().string());
                    if (null != parse) {
                        Elements select = parse.select(".share-file-info");
                        if (select.size() > 0) {
                            isVaild = true;
                        } else {
                            isVaild = false;
                        }
                    } else {
                        isVaild = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#4AA6E7"));
        WebSettings settings = webview_show.getSettings();

        // JavaScript must be on for the javascript: URLs injected below and for the java_obj
        // bridge; LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even a stale
        // one.
        settings.setJavaScriptEnabled(true);//允许JS执行
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //缓存网页数据
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);//设置可以访问文件
        settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        settings.setSupportMultipleWindows(true);
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        // Exposes InJavaScriptLocalObj to page scripts as window.java_obj, so every injected
        // snippet below hands its expression result to showSource.
        webview_show.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        webview_show.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                try {
                    // The bar is hidden only at exactly 100; every other value shows it and
                    // updates the progress.
                    if (newProgress == 100) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(newProgress);
                    }
                } catch (Exception e) {

                }

                // These injections run on each progress update, so removals repeat while the page
                // builds; when getElementsByClassName finds nothing, indexing [0] makes the script
                // fail inside the page and that one removal is skipped, and the $ calls depend on
                // the page itself defining jQuery.
                view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByClassName('box')[0].remove());");
                view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByClassName('banner')[0].remove());");
                view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByClassName('close-active')[0].remove());");
                view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByClassName('active-msg')[0].remove());");
                view.loadUrl("javascript:window.java_obj.showSource($(\".activity-icon\").remove());");
                view.loadUrl("javascript:window.java_obj.showSource($(\"iframe\").remove());");
                view.loadUrl("javascript:window.java_obj.showSource($(\".ad-block\").remove());");
                view.loadUrl("javascript:window.java_obj.showSource($(\"#ad-platform-tips\").remove());");
                view.loadUrl("javascript:window.java_obj.showSource($(\".copyright\").remove());");
                view.loadUrl("javascript:window.java_obj.showSource($(\".normal-download\").remove());");
                // Sends the inner HTML of the first .content element, wrapped in html tags, to
                // showSource, which logs it and checks it for the cancellation phrase that sets
                // isColse.
                view.loadUrl("javascript:window.java_obj.showSource('<html>'+document.getElementsByClassName('content')[0].innerHTML+'</html>');");

            }
        });
        webview_show.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                
                    // Repeats a subset of the removals once loading finishes, since elements added
                    // late in loading can escape the progress-time pass.
                    view.loadUrl("javascript:window.java_obj.showSource($(\".download\").remove());");
                    view.loadUrl("javascript:window.java_obj.showSource($(\".banner\").remove());");
                    view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByClassName('close-active')[0].remove());");
                    view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByClassName('active-msg')[0].remove());");

                    // An exact match on this error URL combined with a positive desktop check
                    // means the share exists but is not shown on mobile: isColse is set so any key
                    // closes the screen, and the first paragraph is replaced with a notice that
                    // details show only in a desktop browser.
                    if (url.equals("https://pan.baidu.com/wap/error?err_num=-1")) {
                        if (isVaild) {
                            isColse = true;
                            view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByClassName('content')[0].getElementsByTagName('p')[0].innerHTML='该资源详情仅能在电脑浏览器中显示!');");


                            // Inserted inside a single-quoted JavaScript string literal, so this
                            // markup must not contain single quotes or the injected script breaks;
                            // the button calls a jump() function that the page is expected to
                            // provide.
                            String content = "<p data-v-ebacfc26=\"\">该资源详情仅能在电脑浏览器中显示!</p><button onclick=\"jump()\" data-v-50fbc2e4=\"\" data-v-8cebe922=\"\" class=\"save m-button m-button-big m-group-btn\"><span data-v-50fbc2e4=\"\" class=\"icon\"></span>保存到网盘</button>";

                            view.loadUrl("javascript:window.java_obj.showSource(document.getElementsByClassName('body')[0].getElementsByTagName('p')[0].innerHTML='" + content + "');");
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {


                // Stores the cookies for each intercepted URL under "cook"; a later initData that
                // loads a pan.baidu or yun.baidu link replays them through synCookies.
                String cookieStr = CookieManager.getInstance().getCookie(url);

                Log.w("Lxh", "url----------------: " + url);

                SPUtils.putDataApply("cook", cookieStr);

                // Filled only by the two custom-scheme branches below; the last branch loads the
                // URL in place and never uses it.
                Intent intent = null;

                if (url.startsWith("bdnetdisk://") || url.startsWith("baiduyun://")) {
                    // Worked case: initData set the flag to "0", so the first app-scheme link
                    // flips it to "1" and returns true with nothing launched; the second and later
                    // links in this screen proceed to the launch below.
                    if (SPUtils.getData("one_open_baidu", "0").equals("0")) {
                        SPUtils.putData("one_open_baidu", "1");
                        return true;
                    }
                    try {
                        // URI_INTENT_SCHEME lets the link carry intent fields such as action,
                        // package and extras, which is why the component and selector are cleared
                        // right after.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    // Adding BROWSABLE and clearing the component, and below the selector, makes
                    // the intent resolve only through its data and categories, not through an
                    // explicit target named inside the link.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    //处理自动跳转的问题
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    PackageManager pm = mContext.getPackageManager();
                    //查询所有符合 intent 跳转目标应用类型的应用，注意此处为 queryIntentActivities 而不是 resolveActivity
                    List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                    // Starts the intent only when at least one activity matches; when none does,
                    // the launch is skipped and the install check below still runs.
                    if (list.size() > 0) {
                        startActivityIfNeeded(intent, -1);
                    }

                    // This check runs whether or not the launch above happened, so a missing
                    // package leads to the prompt below.
                    if (!CommonUtils.checkAppInstalled(mContext, "com.baidu.netdisk")) {
                        // One channel value gets an information-only dialog; every other channel
                        // gets a confirm dialog whose OK opens a store page through RateToOther
                        // for a second channel value, or a download web page in a browser
                        // otherwise.
                        if (SPUtils.getChannel().equals("vivo")){
                            MessageDialog.show((AppCompatActivity) mContext, "提示", "检测到您还没有安装百度网盘，请您检查是否已安装该应用?");
                        }else {
                            MessageDialog.show((AppCompatActivity) mContext, "下载提示", "检测到您还没有安装百度网盘，是否立即安装?", "确定", "取消").setOnOkButtonClickListener(new
                                                                                                                                                                OnDialogButtonClickListener() {
                                                                                                                                                                    @Override
                                                                                                                                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                                                                                                                                        if
                                                                                                                                                                                (SPUtils.getChannel().equals("huawei")) {
                                                                                                                                                                            CommonUtils.RateToOther(DetailsAct.this, "com.baidu" +
                                                                                                                                                                                    ".netdisk");
                                                                                                                                                                        } else {
                                                                                                                                                                            Uri uri = Uri.parse("https://pan.baidu.com/download");
                                                                                                                                                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                                                                                                                                            startActivity(intent);
                                                                                                                                                                        }

                                                                                                                                                                        return false;
                                                                                                                                                                    }
                                                                                                                                                                });
                        }

                    }
                    // Returning true stops the WebView from trying to load the custom scheme
                    // itself.
                    return true;
                } else if (url.startsWith("qklink://")) {


                    // Same launch-then-check flow as the branch above, with no first-click skip,
                    // and checking a different package.
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    //处理自动跳转的问题
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    PackageManager pm = mContext.getPackageManager();
                    //查询所有符合 intent 跳转目标应用类型的应用，注意此处为 queryIntentActivities 而不是 resolveActivity
                    List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                    if (list.size() > 0) {
                        startActivityIfNeeded(intent, -1);
                    }

                    // Prompt logic mirrors the branch above, with a different package name and
                    // download page.
                    if (!CommonUtils.checkAppInstalled(mContext, "com.quark.browser")) {
                        if (SPUtils.getChannel().equals("vivo")){
                            MessageDialog.show((AppCompatActivity) mContext, "下载提示", "检测到您还没有安装夸克网盘，请您先前往vivo应用商店安装应用");

                        }else {
                            MessageDialog.show((AppCompatActivity) mContext, "下载提示", "检测到您还没有安装夸克网盘，是否立即安装?", "确定", "取消").setOnOkButtonClickListener(new
                                                                                                                                                                OnDialogButtonClickListener() {
                                                                                                                                                                    @Override
                                                                                                                                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                                                                                                                                        if
                                                                                                                                                                                (SPUtils.getChannel().equals("huawei")) {
                                                                                                                                                                            CommonUtils.RateToOther(DetailsAct.this, "com" +
                                                                                                                                                                                    ".quark.browser");
                                                                                                                                                                        } else {
                                                                                                                                                                            Uri uri = Uri.parse("https://pan.quark" +
                                                                                                                                                                                    ".cn/");
                                                                                                                                                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                                                                                                                                            startActivity(intent);
                                                                                                                                                                        }

                                                                                                                                                                        return false;
                                                                                                                                                                    }
                                                                                                                                                                });
                        }


                    }


                    return true;

                } else {

                    // Keeps every ordinary link inside this WebView instead of handing it to an
                    // outside browser.
                    view.loadUrl(url);
                    return true;
                }
            }

        });


        // These checks are independent, so a URL matching more than one substring starts more than
        // one load, and whichever finishes last decides the page shown.
        if (url.contains("repanso")) {
            TransfRPUrl(url);
        }

        if (url.contains("wpsousuo")) {
            TransfWPSSUrl(url);
        }

        // This path requires an "=" as well, so kengso links without a query-like part are
        // ignored.
        if (url.contains("kengso") && url.contains("=")) {

            TransfUrl(url);


        }


        // Only this branch loads the URL directly; cookies saved under "cook" by an earlier screen
        // are set for this URL first so the page loads with that session.
        if (url.contains("pan.baidu") || url.contains("yun.baidu") ) {
            if (url.contains("%3F")) {
                url = url.replace("%3F", "?");
            }

            if (url.contains("%3D")) {
                url = url.replace("%3D", "=");
            }
            if (url.contains("%26")) {
                url = url.replace("%26", "&");
            }
            synCookies(this, url, SPUtils.getData("cook", ""));
            webview_show.loadUrl(url);
        }

        if (url.contains("www.tebaidu.com")) {
            getBaiduUrl(url);
        }


    }

    //www.tebaidu.com
    private void getBaiduUrl(String url) {


        // Resolves the link in two POST requests: the first page's first anchor inside
        // div.main-xzfx gives an intermediate URL, and the own text of that page's first paragraph
        // is taken as the final link.
        RequestParams requestParams = new RequestParams(url);
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Document parse = Jsoup.parse(result);
                Element h1_tag = parse.select("div.main-xzfx").select("a").first();
                // When no anchor is found, a parse-error toast is shown and nothing loads.
                if (CommonUtils.isNullOrEmpty(h1_tag)) {
                    ToastUtil.showToast(DetailsAct.this, "解析出错");

                } else {
                    String linkUrl = h1_tag.attr("href");
                    RequestParams requestParams = new RequestParams(linkUrl);
                    x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {

                            // Returns early when the WebView binding is gone, so a response that
                            // arrives late does not touch a missing view.
                            if (webview_show==null){return;}
                            Document parse = Jsoup.parse(result);
                            String text = parse.select("p").first().ownText();
                            // The paragraph text is loaded only when it is non-empty and contains
                            // "baidu"; any other text is silently dropped.
                            if (!CommonUtils.isNullOrEmpty(text) && text.contains("baidu")) {
                                webview_show.loadUrl(text);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Does nothing for null or empty cookies; otherwise it enables cookies and stores the string
     * for this URL, and the CookieSyncManager calls flush it on older platform versions.
     */
    public void synCookies(Context context, String url, String cookies) {

        if (!CommonUtils.isNullOrEmpty(cookies)) {
            CookieSyncManager.createInstance(context);
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cookies);//cookies是在http请求时获取的cookie
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Fetches the page and loads the src of its first iframe; a page without iframes gives an
     * empty string, so nothing is loaded.
     */
    private void TransfUrl(String url) {

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.w("Lxh", "onError: ");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Skips the response when the WebView binding is gone.
                        if (webview_show==null){return;}
                        Document document = Jsoup.parse(response);
                        Elements iframe = document.select("iframe");
                        String url = iframe.isEmpty() ? "" : iframe.first().attr("src");

                        if (!CommonUtils.isNullOrEmpty(url)) {

                            // The load is posted through runOnUiThread because WebView methods
                            // must be called on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webview_show.loadUrl(url);
                                }
                            });

                        }


                    }
                });

    }

    /**
     * Fetches the page and loads the href of the second anchor inside div.down.
     */
    private void TransfWPSSUrl(String url) {

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.w("Lxh", "onError: ");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (webview_show==null){return;}
                        try {
                            Document document = Jsoup.parse(response);
                            Elements iframe = document.select("div.down").select("a");
                            // Index 1 means the second link; fewer than two anchors throws, the
                            // catch below prints it, and nothing is loaded.
                            String url = iframe.get(1).attr("href");
                            if (!CommonUtils.isNullOrEmpty(url)) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webview_show.loadUrl(url);
                                    }
                                });


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

    }

    private void TransfRPUrl(String url) {
        try {
            // Takes the part between "to/" and ".html", e.g. ".../to/abc123.html" gives "abc123";
            // split treats ".html" as a regex, so its dot matches any character, and a URL without
            // "to/" throws and is caught below.
            String[] tmp = url.split("to/")[1].split(".html");
            String timeStamp = tmp[0];
            String apiUrl = "http://share.panmeme.com/share/get?urlmd5=" + timeStamp;


            NetWorkHelper.getInstance().requestNetByOkhttp(this, apiUrl, timeStamp, new NetWorkHelper.INetCallBack() {

                @Override
                public void onResponse(String response) throws Exception {

                    // The response's "data" field is turned back into text and parsed again, then
                    // its "url" and "password" fields are read; a missing field throws out of this
                    // callback.
                    JSONObject jsonObject = new JSONObject(new JSONObject(response).get("data").toString());
                    String baseUrl = jsonObject.get("url").toString();
                    String pwd = new JSONObject(new JSONObject(response).get("data")
                            .toString()).get("password").toString();


                    // The resolved page loads first, then the extraction code is shown in a dialog
                    // only when it is not blank.
                    webview_show.loadUrl(baseUrl);
                    if (StringUtils.isNotBlank(pwd)) {
                        MessageDialog.show(DetailsAct.this, "提示", "该资源的提取码为：" + pwd);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void initListen() {

        // The back icon closes the screen without stepping back through WebView history.
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Copies the original link from url, not the page currently shown.
        tv_copy.setOnClickListener(v -> {
            ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("Label", url);
            myClipboard.setPrimaryClip(myClip);
            ToastUtil.showToast(mContext, "已复制");
        });

        tv_share.setOnClickListener(v -> {

            try {
                // The loading dialog is shown and dismissed around the shareFile call, so it is
                // visible only while that call runs.
                LoadDialog loadDigLo = DialogUtils.getLoadDigLo(mContext, "");
                loadDigLo.show();
                // Appends a newline, tab padding and a signature line to the shared link.
                ShareUtils.shareFile(mContext, url + "\n\t\t\t\t\t\t\t\t --分享自万种搜索");
                loadDigLo.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(mContext, "分享程序出现了一下问题");
            }
        });


        webview_show.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // With isColse set, a key-down of any code finishes and consumes the event; other
                // actions also finish but return false. Without it, Back with history goes back
                // one page, and anything else falls through to the default handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isColse) {
                        DetailsAct.this.finish();
                        return true;
                    }
                    if (i == KeyEvent.KEYCODE_BACK && webview_show.canGoBack()) {
                        webview_show.goBack();
                        return true;
                    }
                } else {
                    if (isColse) {
                        DetailsAct.this.finish();
                    }
                }
                return false;
            }
        });

    }


    @Override
    public void processLogic() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the bus stops delivering to a destroyed
        // activity.
        eventbus.unregister(this);
    }

    EventBus eventbus = null;


    /**
     * The only target of the shake animation; evevt skips the animation while this is null.
     */
    ImageView baidu_ad_iv;

    /**
     * Runs on the main thread and reacts only to the "shake" message that initData posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void evevt(InfromResult infromResult) {
        if ("shake".equals(infromResult.getMessage())) {

            new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPreExecute() {

                }


                @Override
                protected Void doInBackground(Void... voids) {
                    // The three-second wait runs off the main thread in doInBackground; an
                    // interruption is printed and the animation still follows in onPostExecute.
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {

                    try {
                        // onPostExecute runs on the main thread, so the view can be animated here;
                        // the null check skips it when no view is set.
                        if (baidu_ad_iv != null) {
                            Animation shakeAnim = AnimationUtils.loadAnimation(DetailsAct.this, R.anim.shake);
                            baidu_ad_iv.startAnimation(shakeAnim);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }.execute();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 获取统一的Banner浮层参数
     *
     * @return 浮层的参数
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // 重新计算当前屏幕尺寸
        Point screenSize = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Full screen width and a height of width/6.4 rounded, e.g. a 1080-pixel-wide screen gives
        // 1080 by 169 (168.75 rounded).
        return new FrameLayout.LayoutParams(
                screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }


    /**
     * Keeps every navigation inside the WebView and, after each page finishes, removes
     * .activity-icon and iframe elements and sends the whole body HTML to showSource.
     */
    final class MyWebViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        public void onPageFinished(WebView view, String url) {

            view.loadUrl("javascript:window.java_obj.showSource($(\".activity-icon\").remove());");
            view.loadUrl("javascript:window.java_obj.showSource($(\"iframe\").remove());");
            view.loadUrl("javascript:window.java_obj.showSource('<html>'+document.getElementsByTagName" +
                    "('body')[0].innerHTML+'</html>');");
            super.onPageFinished(view, url);


        }
    }


    /**
     * Methods here are reachable from page JavaScript as window.java_obj because of the
     * JavascriptInterface annotation and the addJavascriptInterface call in initData.
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            Log.w("Lxh0", "showSource: ========================" + html);
            // Text containing "被取消了" ("was cancelled") sets isColse, so the next key event closes
            // the screen; the flag is never cleared here.
            if (html.contains("被取消了")) {
                isColse = true;
            }

        }
    }


}
