/*
 * Base activity that runs one fixed start-up sequence for every subclass. onCreate sets the layout
 * from getContentId, makes the status bar translucent and binds ButterKnife. It then calls
 * initData, initView, initListen and processLogic, in that order. Statistics are reported on
 * resume and pause only when the "one_opne_app" preference is "1". Helpers wire a shared title
 * bar, and loadData runs work off the main thread behind a loading dialog.
 */
package com.vallanex.networkdisk.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mobstat.StatService;
import com.vallanex.networkdisk.R;
import com.vallanex.tools.DialogUtils;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.StatusBarUtil;
import com.vallanex.tools.ui.LoadDialog;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * This stays null if the start-up chain throws before binding, hence the null check in
     * onDestroy.
     */
    private Unbinder unbinder;
    private final static int INVALID_VAL = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single try wraps the whole chain. Any exception is only printed, and every later step
        // is skipped.
        try {
            setContentView(getContentId());
            StatusBarUtil.setTranslucentStatus(this);
            Log.e("baseAct--->", this.getClass().getSimpleName());
            // Binding must come after setContentView, because the bound views have to exist in the
            // inflated layout.
            unbinder = ButterKnife.bind(this);
            initData(savedInstanceState);
            initView();
            initListen();
            processLogic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前布局id
     *
     * @return 返回布局id
     */
    protected abstract int getContentId();

    /**
     * 初始化数据，获得Bundle数据
     *
     * @param savedInstanceState 数据
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化监听器
     */
    public abstract void initListen();

    /**
     * 业务逻辑处理
     */
    public abstract void processLogic();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preference is read on every resume. A missing value defaults to "0", so reporting
        // stays off unless it is exactly "1".
        boolean bOnce = SPUtils.getData("one_opne_app", "0").equals("1") ? true : false;
        if (bOnce) {
            StatService.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean bOnce = SPUtils.getData("one_opne_app", "0").equals("1") ? true : false;
        if (bOnce) {
            StatService.onPause(this);
        }
    }

    /**
     * This needs a layout that contains ac_main_menu_iv. Otherwise findViewById returns null and
     * setting the listener throws.
     */
    public void setBackListen() {
        findViewById(R.id.ac_main_menu_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.general_title_tv)).setText(title);
    }

    /**
     * The runnable runs on the main thread each time the right-hand text is tapped.
     */
    public void setRight(String title, Runnable runnable) {
        TextView rightTv = findViewById(R.id.general_right_tv);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(title);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runnable.run();
            }
        });
    }

    /**
     * Nothing happens once the activity is finishing. The dialog is shown on the caller's thread
     * and the runnable runs on a new thread, so it must not touch views. The dialog is dismissed
     * on the main thread whether or not the runnable throws.
     */
    public void loadData(Runnable runnable) {
        try {
            if (!isFinishing()) {
                LoadDialog loadDigLo = DialogUtils.getLoadDigLo(this, "");
                loadDigLo.show();
                new Thread(() -> {
                    try {
                        //read data on subThread
                        runnable.run();
                        runOnUiThread(() -> {
                            try {
                                loadDigLo.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            try {
                                loadDigLo.dismiss();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * onBackPressed事件回调,告知Fragment
     */
    public interface OnBackListener {
        boolean onBackPressed();
    }
}
