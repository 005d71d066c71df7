package com.vallanex.sniffing.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vallanex.sniffing.utils.NetWorkHelper;

import java.util.List;

/**
 * 列表选择框：点选一项后关闭并回传该项
 */
public class ItemSelectDialog extends AlertDialog {

    public ItemSelectDialog(Context context, List<String> items, NetWorkHelper.INetCallBack callBack) {
        super(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            try {
                callBack.onResponse(items.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        setView(listView);
    }
}
