package com.vallanex.sniffing.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.vallanex.sniffing.utils.NetWorkHelper;
import com.vallanex.sniffing.utils.SPUtils;

/**
 * 添加自定义磁力搜索引擎（网址中用 xs123 代替搜索词），添加后设为当前引擎并回传名称
 */
public class AddCustomDialog extends AlertDialog {
    private final EditText mNameEd;
    private final EditText mUrlEd;
    private final NetWorkHelper.INetCallBack callBack;

    public AddCustomDialog(Context context, NetWorkHelper.INetCallBack callBack) {
        super(context);
        this.callBack = callBack;
        setTitle("添加自定义磁力引擎");
        LinearLayout lin = new LinearLayout(context);
        lin.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        lin.setPadding(pad, pad, pad, 0);
        mNameEd = new EditText(context);
        mNameEd.setHint("引擎名称");
        mUrlEd = new EditText(context);
        mUrlEd.setHint("网址，搜索词用 xs123 代替");
        lin.addView(mNameEd);
        lin.addView(mUrlEd);
        setView(lin);
        setButton(BUTTON_POSITIVE, "添加", (OnClickListener) null);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    @Override
    public void show() {
        super.show();
        // 输入不全时不关闭
        getButton(BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = mNameEd.getText().toString().trim();
            String url = mUrlEd.getText().toString().trim();
            if (name.isEmpty() || !url.startsWith("http") || !url.contains("xs123")) {
                Toast.makeText(getContext(), "请输入名称和含 xs123 的网址", Toast.LENGTH_SHORT).show();
                return;
            }
            SPUtils.addEngineData(name, url);
            dismiss();
            try {
                callBack.onResponse(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
