/*
 * Builds a short menu of fixed text entries and turns each tap into actions. When pattern is 0 the
 * entries are "全部暂停", "全部开始" and "编辑"; any other pattern gives only "编辑". Tapping the first entry
 * posts the "all_pause" and "refreshData_DG" MessageEvents, and the second posts "refreshData_DG"
 * and "all_play". Both then report the entry text to the INetCallBack, while "编辑" only reports to
 * the callback. Whatever subscribes to those events decides what they do.
 */
package com.vallanex.networkdisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.networkdisk.R;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.model.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> mData;
    private NetWorkHelper.INetCallBack iCallBack;
    private Context mContext;
    private boolean bShowEdit;
    private String mType = "add";

    /**
     * pattern only decides whether the two pause and start entries come first; "编辑" is always the
     * last entry.
     */
    public MenuAdapter(Context context, int pattern, NetWorkHelper.INetCallBack callBack) {
        List<String> list = new ArrayList<>();
        if (pattern == 0) {
            list.add("全部暂停");
            list.add("全部开始");
        }
        list.add("编辑");
        this.mData = list;
        this.iCallBack = callBack;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_type_select_tv);
        }

        public void setData(int pos) {
            final String typeName = mData.get(pos);

            textView.setText(typeName);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatch is on the displayed text, so these case labels must match the
                    // strings added in the constructor exactly.
                    switch (typeName) {
                        case "全部暂停":
                            try {
                                // Pause posts "all_pause" before the refresh event, whereas the
                                // start branch posts the refresh before "all_play".
                                EventBus.getDefault().post(new MessageEvent("all_pause", ""));
                                EventBus.getDefault().post(new MessageEvent("refreshData_DG", ""));
                                // The callback runs only after both posts. Exceptions from posting
                                // or from the callback are caught here.
                                iCallBack.onResponse("全部暂停");
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                            break;
                        case "全部开始":
                            try {
                                EventBus.getDefault().post(new MessageEvent("refreshData_DG", ""));
                                EventBus.getDefault().post(new MessageEvent("all_play", ""));
                                iCallBack.onResponse("全部开始");
                            } catch (Exception e) {
                                e.getStackTrace();
                            }
                            break;

                        case "编辑":
                            try {
                                iCallBack.onResponse("编辑");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                    }
                }
            });
        }
    }


}
