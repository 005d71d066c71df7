/*
 * Shows a browser fragment for a URL passed in the launching intent and, while the activity is
 * alive, watches the system clipboard for copied download links. startBrowser puts the URL under
 * the "b_url" extra, and initData reads it back, wraps it in a WPEngineData and attaches a new
 * BrowberFG to the ac_brow_fg container. initListen registers a clipboard listener and keeps it in
 * clipListener so that onDestroy can unregister that same instance. A back press goes to the
 * fragment first and reaches the default behaviour only if the fragment does not consume it.
 */
package com.vallanex.networkdisk.ui.act.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.common.utils.CommonUtils;
import com.vallanex.networkdisk.model.WPEngineData;
import com.vallanex.networkdisk.ui.base.BaseActivity;
import com.vallanex.networkdisk.ui.fg.son.BrowberFG;
import com.vallanex.tools.StatusBarUtil;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class BrowAct extends BaseActivity {

    /**
     * Created in initData, and onBackPressed still checks it for null before use.
     */
    BrowberFG mFg;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    @Override
    protected int getContentId() {
        return R.layout.ac_brow;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        String url = getIntent().getStringExtra("b_url");
        WPEngineData data = new WPEngineData();
        data.setwData(url);
        mFg = new BrowberFG();
        mFg.setmWpData(data);
        mFg.setmSearchData("");
        getSupportFragmentManager().beginTransaction().add(R.id.ac_brow_fg, mFg).commit();
    }

    @Override
    public void initView() {
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void initListen() {
        // A one-element array lets the anonymous listener update the last event time. Because it
        // starts at 0, the first clipboard change always passes the 1000 ms gate: current epoch
        // millis minus 0 is far above 1000.
        final long [] nowtime = {0};
        ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);// 获取剪切版服务的引用
        if (mClipboardManager != null) {
            mClipboardManager.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {  // 监听剪切版变化
                @Override
                public void onPrimaryClipChanged() {
                    try {
                        long mNewTime = new Date().getTime();
                        // The stored time is updated before the gate, so a burst keeps resetting
                        // the window. For example, with events at T, T+600 and T+1200 ms, the
                        // first passes and the next two are dropped, since each gap is 600 ms.
                        long mTime = mNewTime - nowtime[0];
                        nowtime[0] = mNewTime;
                        Log.e("onPrimaryClipChanged123", "" + nowtime[0]);
                        if(mTime < 1000L) {
                            return;
                        }
                        // No dialog is shown once the activity is finishing.
                        if(isFinishing()) {
                            return;
                        }
                        if (mClipboardManager.hasPrimaryClip()) {
                            ClipData cD = mClipboardManager.getPrimaryClip();
                            // Only the first clip item is examined.
                            ClipData.Item item = cD.getItemAt(0);
                            if (item == null) {
                                return;
                            } else if(item.getText() == null || "".equals(item.getText())) {
                                return;
                            }
                            String html = item.getText().toString().trim();
                            // The prefix test and the launched intent both use the replaceBlank
                            // output, while the log shows the text that was only trimmed.
                            final String link = CommonUtils.replaceBlank(html);
                            Log.w("Lxh", "content:--->" + html);
                            if(!StringUtils.isNotBlank(link)) {
                                return;
                            }
                            // Only text starting with one of these five prefixes counts as a
                            // download link. The test is case-sensitive, so an ordinary http URL
                            // is ignored.
                            if (!link.startsWith("magnet") && !link.startsWith("thunder") && !link.startsWith("ftp") && !link.startsWith("ed2k")
                                    && !link.startsWith("xt=")) {
                                return;
                            }
                            try {
                                // The dialog offers a local download or cancel, and only the OK
                                // button gets a handler here.
                                MessageDialog.show(BrowAct.this, "提示", "您复制了一个下载链接，是否进行下载？", "本地下载", "取消").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        try {
                                            // The link goes to whichever app handles ACTION_VIEW
                                            // for its scheme. If none exists, startActivity throws
                                            // before doDismiss runs, so the dialog stays open and
                                            // the catch only prints the trace.
                                            Intent i = new Intent();
                                            i.setAction(Intent.ACTION_VIEW);
                                            Uri uri = Uri.parse(link);
                                            i.setData(uri);
                                            BrowAct.this.startActivity(i);
                                            baseDialog.doDismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return false;
                                    }
                                }).setCancelable(true);
                            } catch (Exception e) {
                                e.printStackTrace();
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
    public void onBackPressed() {
        // The fragment gets the first chance at the back press, and true from onBack stops it
        // here. If onBack throws, the press falls through to the default handling.
        try {
            if(mFg != null) {
                if(mFg.onBack()) {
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
        super.onDestroy();
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
    }

    /**
     * Static entry point for other screens; the extra key must match the one read in initData.
     */
    public static void startBrowser(Context context, String url) {
        Intent i = new Intent(context, BrowAct.class);
        i.putExtra("b_url", url);
        context.startActivity(i);
    }
}
