package com.vallanex.sniffing.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallanex.networkdisk.ui.fg.DownloadFg;
import com.vallanex.sniffing.R;
import com.vallanex.tools.ui.BaseActivity;

/**
 * 下载管理页：承载 DownloadFg（下载中 / 已完成两页）。
 */
public class DownloadAct extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, DownloadAct.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.ac_download;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ac_download_fl, new DownloadFg()).commit();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListen() {

    }

    @Override
    public void processLogic() {

    }
}
