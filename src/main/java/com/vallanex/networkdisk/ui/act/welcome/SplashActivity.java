/*
 * Shows a full-screen splash and, once the callback given to CommonUtils.showPriDialog runs,
 * refreshes the local engine table from the server while an entrance animation plays.
 * getEngineData clears the table, requests engine info, stores each returned row and then raises
 * bGetEngine; the same flag is raised on failure. The main-thread handler polls that flag and
 * calls openMain, which forwards the launch intent to MainAct and finishes the splash. onDestroy
 * clears the handler's queue so polling stops with the activity.
 */
package com.vallanex.networkdisk.ui.act.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.common.utils.CommonUtils;
import com.vallanex.networkdisk.common.utils.DataParseTools;
import com.vallanex.networkdisk.db.DbEngineHelper;
import com.vallanex.networkdisk.model.WPEngineData;
import com.vallanex.networkdisk.ui.act.MainAct;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.OSUtils;
import com.vallanex.tools.model.Result;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class SplashActivity extends Activity {
    /**
     * Set to true only in the engine callbacks: after every returned row is stored, so MainAct never
     * opens before the engine table is filled, or when the request fails.
     */
    private boolean bGetEngine = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this field, which for
     * an Activity is the main thread. Message 1 polls bGetEngine and re-posts itself every 1000 ms
     * until it is true or the splash is destroyed. The checks fall at 1500, 2500, 3500 ms and so
     * on; while the flag stays false the splash never leaves.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (bGetEngine) {
                    openMain();
                } else {
                    mhandler.sendMessageDelayed(mhandler.obtainMessage(1), 1000);
                }
            }
        }
    };

    /**
     * bGetEngine is checked again so a direct call cannot open MainAct early. The launch intent is
     * reused, so its extras and flags carry over to MainAct, and finish() keeps the splash out of
     * the back stack.
     */
    private void openMain() {
        try {
            if (bGetEngine) {
                Intent intent = getIntent();
                intent.setClass(this, MainAct.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // layoutInDisplayCutoutMode exists only from API 28, so older versions skip this
            // block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_splash);
        // Each branch picks one way to lay the content under the notch. MIUI gets its own window
        // flags.
        if (!OSUtils.isMiui()) {
            setGoogleNotch();
        } else {
            setMIUINotch();
        }
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When a launcher tap only brings an already running task to the front, the splash closes
        // at once, so the app is not started a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The fetch, the animation and the first poll all wait for this callback, so nothing is
        // loaded or polled until showPriDialog runs it.
        CommonUtils.showPriDialog(this, () -> {
            // 获取引擎信息
            try {
                getEngineData();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // mNameIv is only found here, inside the callback. Until then it is null.
            mNameIv = findViewById(R.id.ac_we_tv);
            AlphaAnimation aa = new AlphaAnimation(0, 1);
            aa.setDuration(1500);
            mNameIv.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.alipo_we);
            mNameIv.startAnimation(animation);
            // This is the first poll, 1500 ms after the callback runs. Later polls re-post
            // themselves from handleMessage.
            mhandler.sendMessageDelayed(mhandler.obtainMessage(1), 1500);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages ends the poll loop, so openMain cannot run on a destroyed
        // activity.
        mhandler.removeCallbacksAndMessages(null);
    }

    private void setGoogleNotch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//Android P
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    private void setMIUINotch() {
        try {
            // The method is looked up by reflection. Where Window has no addExtraFlags, the
            // exception only logs and the splash goes on without these flags.
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(getWindow(), 0x00000100 | 0x00000200 | 0x00000400);
        } catch (Exception e) {
            Log.i("launch", "addExtraFlags not found.");
        }
    }

    /**
     * 隐藏状态栏，保持布局稳定
     */
    protected void hideBottomUIMenu() {
        try {
            View decorView = getWindow().getDecorView();
            int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getEngineData() {
        // The table is emptied before the request. Afterwards it holds only this response's rows,
        // or nothing if the request fails.
        DbEngineHelper.getInstance().deleteData();
        RequestParams rp = NetWorkHelper.getInstance().getXParams(com.vallanex.tools.model.APICommon.GET_ENGINE_INFO);
        NetWorkHelper.getInstance().requestByXutils(rp, new NetWorkHelper.ICallBackByString() {
            @Override
            public void onCallBack(Result result) throws Exception {
                Type type = new TypeToken<ArrayList<WPEngineData>>() {
                }.getType();
                // Gson yields null for null or empty data; then no row is stored.
                List<WPEngineData> resList = DataParseTools.gson.fromJson(result.getData(), type);
                for (WPEngineData data : resList != null ? resList : new ArrayList<WPEngineData>()) {
                    DbEngineHelper.getInstance().addEngineData(data);
                }
                bGetEngine = true;
            }

            @Override
            public void onFaiCallBack() {
                // Nothing more will come; MainAct opens with the engine table empty.
                bGetEngine = true;
            }
        });
    }

    ImageView mNameIv;
}
