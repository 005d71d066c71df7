package com.vallanex.sniffing.ui.dialog;

import android.content.Context;

import com.vallanex.sniffing.utils.NetWorkHelper;

import java.util.List;

/**
 * 搜索引擎选择
 */
public class SearchEngineDialog extends ItemSelectDialog {

    public SearchEngineDialog(Context context, List<String> names, NetWorkHelper.INetCallBack callBack) {
        super(context, names, callBack);
        setTitle("选择搜索引擎");
    }
}
