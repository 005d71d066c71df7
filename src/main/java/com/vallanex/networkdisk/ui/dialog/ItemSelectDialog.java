/*
 * Dialog that lists the given strings with ItemSelectAdapter. When an item is chosen, it passes
 * the string to the caller's callback and then closes. A touch that reaches the dialog itself also
 * closes it.
 */
package com.vallanex.networkdisk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.adapter.ItemSelectAdapter;
import com.vallanex.tools.NetWorkHelper;

import java.util.List;

public class ItemSelectDialog extends Dialog {
    private Context mContext;
    private RecyclerView mRv;
    ItemSelectAdapter iAdapter;

    public ItemSelectDialog(Context context, List<String> res, NetWorkHelper.INetCallBack editCall) {
        super(context, R.style.loadingDialogStyle);
        mContext = context;
        // The caller is told before the dialog closes. If editCall throws, dismiss is skipped and
        // the exception goes back to the adapter.
        iAdapter = new ItemSelectAdapter(mContext, res, new NetWorkHelper.INetCallBack() {
            @Override
            public void onResponse(String msg) throws Exception {
                editCall.onResponse(msg);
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

    /**
     * Dialog.onTouchEvent only gets touches that no view consumed, for example taps outside the
     * list, and any of them closes the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return super.onTouchEvent(event);
    }
}
