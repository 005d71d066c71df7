/*
 * Provides the base screen that the app's activities extend. onCreate sets the subclass layout,
 * makes the status bar translucent and binds views with ButterKnife. It then calls the four
 * abstract hooks in a fixed order: initData, initView, initListen, processLogic. The binding is
 * released in onDestroy. Helpers wire the shared title bar, which works only if the subclass
 * layout contains those view ids. loadData runs work off the main thread behind a loading dialog.
 * createFolder creates the directory paths listed in FileCommon.
 */
package com.vallanex.tools.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.vallanex.tools.DialogUtils;
import com.vallanex.tools.FileCommon;
import com.vallanex.tools.R;
import com.vallanex.tools.StatusBarUtil;

import java.io.File;
import java.lang.reflect.Field;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set only in onCreate, after the layout exists. It stays null if an earlier step in onCreate
     * throws.
     */
    private Unbinder unbinder;
    private static final int INVALID_VAL = -1;

    /**
     * fragment回退时的一个接口
     */
    public interface OnBackListener {
        boolean onBackPressed();
    }

    /**
     * 设置布局
     *
     * @return 布局的R.layout.
     */
    protected abstract int getContentId();

    /**
     * 初始化数据，并且得到intent/saveInstanceState中的数据
     *
     * @param savedInstanceState
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化视图，如绑定数据，adapter等。
     */
    public abstract void initView();

    /**
     * 初始/设置监听(如果是xml设置的监听，则没必要)
     */
    public abstract void initListen();

    /**
     * 处理数据，如网络请求（耗时请求最好能在异步线程中）
     */
    public abstract void processLogic();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. The layout must be set before ButterKnife.bind so the bound views
        // exist, and binding must come before the hooks so they can use those views. If any step
        // throws, the remaining steps are skipped and the error is only printed, which leaves a
        // partly set-up screen.
        try {
            setContentView(getContentId());
            StatusBarUtil.setTranslucentStatus(this);
            Log.e("baseAct--->", getClass().getSimpleName());
            unbinder = ButterKnife.bind(this);
            initData(savedInstanceState);
            initView();
            initListen();
            processLogic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This null check covers the case where onCreate failed before binding.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 通用标题需要设置返回监听
     */
    public void setBackListen() {
        // Requires the layout to include the shared title view, otherwise findViewById returns
        // null and this call throws.
        findViewById(R.id.ac_main_menu_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置通用标题
     *
     * @param title
     */
    public void setTitle(String title) {
        TextView textView = findViewById(R.id.general_title_tv);
        textView.setText(title);
    }

    /**
     * 设置通用右上角标记
     *
     * @param title
     * @param runnable
     */
    public void setRight(String title, Runnable runnable) {
        // The right-hand label is revealed on demand, and the runnable runs on the UI thread when
        // the label is clicked.
        TextView textView = findViewById(R.id.general_right_tv);
        textView.setVisibility(View.VISIBLE);
        textView.setText(title);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runnable.run();
            }
        });
    }

    /**
     * 数据加载回调
     *
     * @param runnable
     */
    public void loadData(Runnable runnable) {
        try {
            // When the activity is already finishing, no dialog is shown and the runnable never
            // runs. This method must be called on the UI thread because it shows a dialog
            // directly.
            if (!isFinishing()) {
                LoadDialog loadDigLo = DialogUtils.getLoadDigLo(BaseActivity.this, "");
                loadDigLo.show();
                // The runnable runs on a new plain thread, so it must not touch views itself. The
                // dialog is dismissed on the UI thread both when the runnable returns and when it
                // throws an Exception.
                new Thread(() -> {
                    try {
                        runnable.run();
                        runOnUiThread(() -> {
                            try {
                                loadDigLo.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        runOnUiThread(() -> {
                            try {
                                loadDigLo.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * 创建FileCommon中定义的所有目录
     */
    public static void createFolder(Context context) {
        // Every public field of FileCommon is read through an instance, so static and instance
        // fields both work. Each field is expected to hold a String path. A field of another type
        // throws a ClassCastException, which is printed, and the loop moves on to the next field.
        // The result of mkdirs is not checked.
        Class cl = FileCommon.class;
        Field[] fl = cl.getFields();
        FileCommon fileCommon = new FileCommon();
        for (Field f : fl) {
            try {
                String s = (String) f.get(fileCommon);
                File file = new File(s);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
