/*
 * Menu dialog whose entries come from MenuAdapter for the given type. Only the "编辑" entry is
 * forwarded to the caller's callback. Every choice closes the dialog, as does a touch that reaches
 * the dialog itself.
 */
package com.vallanex.networkdisk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.adapter.MenuAdapter;
import com.vallanex.tools.NetWorkHelper;

public class MenuDialog extends Dialog {
    private Context mContext;
    private RecyclerView mRv;
    MenuAdapter iAdapter;

    public MenuDialog(Context context, int type, NetWorkHelper.INetCallBack editCall) {
        super(context, R.style.loadingDialogStyle);
        mContext = context;
        iAdapter = new MenuAdapter(mContext, type, new NetWorkHelper.INetCallBack() {
            @Override
            public void onResponse(String msg) throws Exception {
                // msg must be non-null here, because equals is called on it. Any other entry only
                // closes the dialog.
                if (msg.equals("编辑")) {
                    editCall.onResponse(msg);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_type_select);
        mRv = findViewById(R.id.dialog_type_select_rv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRv.setAdapter(iAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return super.onTouchEvent(event);
    }
}
