/*
 * Shows the privacy policy from a bundled HTML asset in a WebView. A loading dialog stays up until
 * the page has loaded, and tapping the back icon finishes the screen.
 */
package com.vallanex.networkdisk.ui.act.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.ui.base.BaseActivity;
import com.vallanex.tools.DialogUtils;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.StatusBarUtil;
import com.vallanex.tools.ui.LoadDialog;

//隐私政策
public class PriAct extends BaseActivity {
    @BindView(R.id.statement_wv)WebView mWv;
    @BindView(R.id.ac_main_menu_iv)
    ImageView  ivBack;


    @Override
    protected int getContentId() {
        return R.layout.ac_pri;
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("隐私政策");
        // The dialog is dismissed only in onPageFinished, so it stays visible until the WebView
        // reports the page done.
        LoadDialog load = DialogUtils.getLoadDigLo(this, "加载中");
        load.show();

        WebSettings webSettings = mWv.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setGeolocationEnabled(true);
        mWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                load.dismiss();
            }
        });
        // The page receives the app name as n and the feedback QQ number stored in SPUtils as q. A
        // fixed default is used when no number is stored.
        mWv.loadUrl("file:///android_asset/l.html?n="+getResources().getString(R.string.app_name)+
                "&q="+SPUtils.getData("getFeedbackQQ","123456789"));
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#4AA6E7"));
    }

    @Override
    public void initListen() {
        ivBack.setOnClickListener(view -> {
            finish();
        });
    }
}
