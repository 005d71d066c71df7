package com.vallanex.sniffing.ui.dialog;

import android.content.Context;

import com.vallanex.sniffing.utils.NetWorkHelper;

import java.util.List;

/**
 * 列表选择框：与 networkdisk 的 ItemSelectDialog 相同，只是回调类型属于嗅探模块
 */
public class ItemSelectDialog extends com.vallanex.networkdisk.ui.dialog.ItemSelectDialog {

    public ItemSelectDialog(Context context, List<String> items, NetWorkHelper.INetCallBack callBack) {
        super(context, items, callBack::onResponse);
    }
}
