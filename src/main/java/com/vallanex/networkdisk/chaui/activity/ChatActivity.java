/*
 * Online support chat screen. On start it loads the whole message history for the user id from
 * SPUtils and shows each message as a plain two-line row. Sending posts the trimmed text, clears
 * the input and reloads the history. mData backs the ArrayAdapter, so every load rewrites it in
 * place and then notifies the adapter.
 */
package com.vallanex.networkdisk.chaui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.common.utils.DataParseTools;
import com.vallanex.networkdisk.ui.base.BaseActivity;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.StatusBarUtil;
import com.vallanex.tools.ToastUtil;
import com.vallanex.tools.model.APICommon;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

/**
 * 在线客服：feedback/getMessage 取本机用户的消息列表 (data 为 [{content, type, createTime}]，type 1 用户 2 客服)，
 * feedback/sendMessage 发送一条 (userId, content)
 */
public class ChatActivity extends BaseActivity {

    private ListView mListView;
    private EditText mEdit;
    /**
     * Shared with mAdapter; it is changed in place and never replaced, so the adapter always sees
     * the current rows.
     */
    private final List<String> mData = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int getContentId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#4AA6E7"));
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.general_title_tv)).setText("在线客服");
        mListView = findViewById(R.id.ac_chat_lv);
        mEdit = findViewById(R.id.ac_chat_et);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mData);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initListen() {
        setBackListen();
        findViewById(R.id.ac_chat_send_tv).setOnClickListener(v -> sendMessage());
    }

    @Override
    public void processLogic() {
        loadMessage();
    }

    private void loadMessage() {
        // Fetches the full history for this user; the reply data is a JSON array parsed with the
        // shared Gson into ChatMessage objects.
        RequestParams rp = NetWorkHelper.getInstance().getXParams(APICommon.GET_MESSAGE);
        rp.addBodyParameter("userId", SPUtils.getSingleValue());
        NetWorkHelper.getInstance().requestByXutils(rp, result -> {
            List<ChatMessage> list = DataParseTools.gson.fromJson(result.getData(),
                    new TypeToken<List<ChatMessage>>() {
                    }.getType());
            // Clearing before refilling makes each load replace the shown history instead of
            // appending to it; a null parse result leaves the list empty.
            mData.clear();
            if (list != null) {
                for (ChatMessage m : list) {
                    // Type 2 is labelled 客服 and any other type 我. A message with type 2, null
                    // createTime and content "hi" becomes "客服  ", a newline, then "hi", since
                    // defaultString turns null into an empty string.
                    mData.add((m.type == 2 ? "客服" : "我") + "  " + StringUtils.defaultString(m.createTime) + "\n" + m.content);
                }
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    private void sendMessage() {
        String content = mEdit.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as blank and nothing is
        // sent.
        if (StringUtils.isBlank(content)) {
            ToastUtil.showToast(this, "输入不能为空");
            return;
        }
        RequestParams rp = NetWorkHelper.getInstance().getXParams(APICommon.SEND_MESSAGE);
        rp.addBodyParameter("userId", SPUtils.getSingleValue());
        rp.addBodyParameter("content", content);
        NetWorkHelper.getInstance().requestByXutils(this, rp, result -> {
            // In the reply callback the input is cleared, then the history is reloaded so the new
            // message shows.
            mEdit.setText("");
            loadMessage();
        });
    }

    /**
     * Gson fills these fields by name from each element of data.
     */
    static class ChatMessage {
        String content;
        int type;
        String createTime;
    }
}
