/*
 * Holds the user in a permission dialog until write access to external storage is granted. The
 * back key is consumed with a toast, outside touches do not close it, and the download button
 * stays disabled until the grant callback enables it. A grant also creates the directory named by
 * each public String field of FileCommon and starts the version check. The notification row opens
 * the system permission settings unless its label was already set to the granted text, which
 * happens at creation when notifications are enabled on a non-vivo device.
 */
package com.vallanex.networkdisk.ui.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallanex.networkdisk.R;
import com.vallanex.tools.FileCommon;
import com.vallanex.tools.OSUtils;
import com.vallanex.tools.ToastUtil;
import com.vallanex.tools.UpdateVersionUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

//申请权限Dialog
public class ReqPerissionDialog extends Dialog {
    Button download_btn;
    TextView tv_inform, tv_read_file;
    Context mContext;

    public ReqPerissionDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_permission_system);

        // Back with repeat count 0 is consumed on both DOWN and UP, but the toast only shows on
        // DOWN, so one press gives one toast. Repeated back events return false and are not
        // consumed here.
        setOnKeyListener((dialogInterface, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    ToastUtil.showToast(mContext, "需要您授权存储权限App才能正常下载");
                }
                return true;
            } else {
                return false; //默认返回 false
            }
        });
        // With back consumed and outside touches ignored, the download button's dismiss is the
        // on-screen way out.
        setCanceledOnTouchOutside(false);
        tv_read_file = findViewById(R.id.get_read_permission);
        tv_inform = findViewById(R.id.get_inform_permission);

        download_btn = findViewById(R.id.download_btn);
        //进入先将下载按钮设置不可点击
        download_btn.setEnabled(false);

        /**
         * 获取文件读取权限
         */
        tv_read_file.setOnClickListener(v -> {
            // Acp asks asynchronously, and the outcome arrives through the listener below.
            Acp.getInstance(mContext).request(new AcpOptions.Builder()
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .build(),
                    new AcpListener() {
                        @Override
                        public void onGranted() {
                            // Folders are created before the button is enabled and before
                            // UpdateVersionUtils runs, so anything started by either can rely on
                            // them.
                            createFolder();
                            ToastUtil.showToast(mContext, "权限获取成功");
                            tv_read_file.setText("已授权");
                            download_btn.setTextColor(Color.parseColor("#4AA6E7"));
                            download_btn.setEnabled(true);
                            UpdateVersionUtils.isUpdateVersion(mContext);
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                            ToastUtil.showToast(mContext, "权限拒绝");
                        }
                    });
        });

        /**
         * 系统通知权限
         */
        tv_inform.setOnClickListener(v -> {
            // Matches the exact text set at creation, so once the label is set, taps do nothing.
            if (tv_inform.getText().toString().equals("已授权")) {
                return;
            }
            OSUtils.openPermissionSetting(mContext);
        });

        /**
         * 下载按钮
         */
        download_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // On vivo devices the label is left unset even when notifications are enabled, so tapping
        // still opens the settings.
        if (OSUtils.isNotificationEnabled(mContext)) {
            //非vivo手机
            if (!OSUtils.isVivo()) {
                tv_inform.setText("已授权");
            }
        }

    }

    /**
     * Reads every public field of FileCommon through reflection, including inherited ones, on a
     * fresh instance so that instance fields also resolve. A field that is not a String, or is
     * null, throws inside the try; that field is skipped and the loop goes on.
     */
    public static void createFolder() {
        Field[] sonClassFields = FileCommon.class.getFields();
        FileCommon son = new FileCommon();


        for (Field field : sonClassFields) {

            try {
                String s = (String) field.get(son);
                File file = new File(s);
                // Existing paths are left alone; mkdirs also creates missing parents, and its
                // result is not checked.
                if (file.exists()) {
                } else {
                    file.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
