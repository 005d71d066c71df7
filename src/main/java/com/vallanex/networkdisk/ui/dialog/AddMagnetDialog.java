/*
 * Full-screen dialog for adding a download. Opening rotates the plus icon from 0° to 135°. Each of
 * the two rows starts AddMagnetAct, in "web" or "magnet" mode, and closes the dialog through
 * _rlClickAction, which turns the icon back. The text field shows a clear icon while it is
 * non-empty. OK passes the typed URL to DownloadUtils.showDownloadInfoAdd, except in video state,
 * where URLs beginning with "magnet" are refused with a toast.
 */
package com.vallanex.networkdisk.ui.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.common.utils.DownloadUtils;
import com.vallanex.networkdisk.ui.act.AddMagnetAct;
import com.vallanex.networkdisk.ui.act.MainAct;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.StatusBarUtil;

public class AddMagnetDialog extends DialogFragment {
    /**
     * Comes from the one-argument constructor, or from the host activity in onCreate.
     */
    private Context context;
    private ImageView ivBtn;
    private RelativeLayout rlClick;
    /**
     * Translation keyframes in pixels, filled once in onCreateView.
     */
    float[] animatorProperty = null;
    int top = 0;
    int bottom = 0;
    private RelativeLayout mLinkLin;
    private RelativeLayout mMagnetLin;

    private TextView mMagnetTv;
    private EditText mEd;
    private Button mOK;
    private ImageView mClearIv;
    /**
     * mClearIv is assigned in initLayout before this watcher is added, so it is set whenever the
     * callback fires.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) {
                return;
            }
            if (s.length() > 0) {
                mClearIv.setVisibility(View.VISIBLE);
            } else {
                mClearIv.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public AddMagnetDialog() {
    }

    public AddMagnetDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the framework restores comes through the no-arg constructor; the host is its context.
        if (context == null) {
            context = getActivity();
        }
        // The style has to be set in onCreate, before the dialog is built, for the Holo theme to
        // apply.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);
    }

    public static final int TORRENT_FILE_CHOOSE_REQUEST = 1017; // 文件选择请求码

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_menu, container);
        // A DialogFragment creates its dialog before onCreateView, so its window can be configured
        // here.
        setImmersiveStatus(getDialog().getWindow(), true);

        // The null check makes this run once per instance. At density 3, top = 930 and bottom =
        // 630, giving the keyframes {630, 60, -30, -30, 0}.
        if (animatorProperty == null) {
            top = dip2px(context, 310);
            bottom = dip2px(context, 210);
            animatorProperty = new float[]{bottom, 60, -30, -30, 0};
        }

        // initLayout assigns ivBtn, so it must run before the open rotation.
        initLayout(context, view);
        _openPopupWindowAction();


        return view;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 310 dp at density 2.75 gives 852.5 + 0.5 = 853.
        return (int) (dpValue * scale + 0.5f);
    }

    private void initLayout(Context context, View view) {
        rlClick = view.findViewById(R.id.pop_rl_click);
        ivBtn = view.findViewById(R.id.pop_iv_img);
        mMagnetTv = view.findViewById(R.id.pop_add_t_2);

        mLinkLin = view.findViewById(R.id.dialog_pop_link_lin);
        mMagnetLin = view.findViewById(R.id.dialog_pop_link_magnet);

        mEd = view.findViewById(R.id.ac_add_magnet_ed);
        mOK = view.findViewById(R.id.ac_add_magnet_ok);
        mClearIv = view.findViewById(R.id.ac_add_magnet_clear_iv);
        mEd.setHint("请输入需要下载的链接");
        rlClick.setOnClickListener(new MViewClick(0, context));
        mLinkLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddMagnetAct.startAct(context, "web");
                _rlClickAction();
            }
        });
        mMagnetLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddMagnetAct.startAct(context, "magnet");
                _rlClickAction();
            }
        });
        mClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEd.setText("");
            }
        });
        mEd.addTextChangedListener(textWatcher);
        mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = mEd.getText().toString();
                // In video state, a URL beginning with "magnet" is rejected and the dialog stays
                // open. Any other text goes through, and an empty field is passed on as an empty
                // string.
                if (SPUtils.isVideoState() && url.startsWith("magnet")) {
                    Toast.makeText(context, "暂不支持此链接下载", Toast.LENGTH_SHORT).show();
                    return;
                }
                DownloadUtils.showDownloadInfoAdd(context, 1, url);
                AddMagnetDialog.this.dismiss();
            }
        });
    }

    Toast toast = null;

    /**
     * One Toast is reused, so quick repeats replace the text instead of queueing new toasts.
     */
    private void showToast(Context context, String info) {
        if (toast == null) {
            toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        } else {
            toast.setText(info);
        }
        toast.show();

    }

    private void _openPopupWindowAction() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivBtn, "rotation", 0F, 135F);
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Runs only after initLayout has bound both views. dismissAllowingStateLoss still closes the
     * dialog after the host has saved its state. The cast needs MainAct.context to hold an
     * Activity.
     */
    public void _rlClickAction() {
        if (ivBtn != null && rlClick != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(ivBtn, "rotation", 135F, 0F);
            animator.setDuration(300);
            animator.start();
            dismissAllowingStateLoss();
            StatusBarUtil.setStatusBarDarkTheme((Activity) MainAct.context, false);
        }

    }

    /**
     * Slides the view from its place to `to` pixels along Y.
     */
    private void _closeAnimation(View ivPop, int time, int to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivPop
                , "translationY", 0F, to);
        animator.setDuration(time);
        animator.start();
    }

    /**
     * Each array entry is a keyframe. With {630, 60, -30, -30, 0}, the view starts 630 px down,
     * overshoots 30 px up and settles at 0.
     */
    private void _startAnimation(View ivPop, int time, float[] to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivPop
                , "translationY", to);
        animator.setDuration(time);
        animator.start();

    }

    /**
     * 沉浸式状态bar （全屏）
     *
     * @param flag   true 黑字 false 白字
     */
    public static void setImmersiveStatus(Window window, boolean flag) {
        if (null == window) {
            return;
        }

        // Each branch below overwrites this starting value. Dark icons
        // (SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) exist only from API 23, so older versions fall back to
        // a stable layout.
        int vis = 1;
        if (flag && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }

        window.getDecorView().setSystemUiVisibility(vis);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw the system bar backgrounds for the transparent status bar
            // colour set next to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        fitsNotchScreen(window);
    }

    /**
     * 适配刘海屏
     */
    private static void fitsNotchScreen(Window window) {

        // layoutInDisplayCutoutMode exists only from API 28. Below that, the window is left as it
        // is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /**
     * Index 0 closes the dialog, and any other index only toasts its value. Only index 0 is
     * created, for the outside click area.
     */
    private class MViewClick implements View.OnClickListener {
        public int index = 0;
        public Context context;

        public MViewClick(int id, Context context) {
            this.index = id;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (index == 0) {
                _rlClickAction();
            } else {
                showToast(context, "index=" + index);
            }
        }
    }
}
