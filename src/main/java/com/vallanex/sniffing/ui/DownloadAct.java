package com.vallanex.sniffing.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.vallanex.networkdisk.ui.fg.DownloadFg;
import com.vallanex.sniffing.R;

/**
 * 下载管理页：承载 DownloadFg（下载中 / 已完成两页）。
 */
public class DownloadAct extends AppCompatActivity {

    public static void startBrowser(Context context) {
        Intent intent = new Intent(context, DownloadAct.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout fl = new FrameLayout(this);
        fl.setId(R.id.ac_download_fl);
        setContentView(fl);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ac_download_fl, new DownloadFg()).commit();
        }
    }
}
