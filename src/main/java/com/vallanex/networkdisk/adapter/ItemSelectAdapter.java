/*
 * Shows a list of strings in a RecyclerView, one item_type_select row each, and tapping a row's
 * text passes that exact string to the callback given at construction. The list is held by
 * reference, not copied, so callers change it and then notify the adapter.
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

import java.util.List;

/**
 * 选项列表：点击一行把该行文字交给回调
 */
public class ItemSelectAdapter extends RecyclerView.Adapter<ItemSelectAdapter.ViewHolder> {
    private final Context mContext;
    private final List<String> mData;
    private final NetWorkHelper.INetCallBack iCallBack;

    public ItemSelectAdapter(Context context, List<String> data, NetWorkHelper.INetCallBack callBack) {
        this.mContext = context;
        this.mData = data;
        this.iCallBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_type_select, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is captured at each bind, so a recycled holder gets a new listener that reports
        // the string now shown.
        final String item = mData.get(position);
        holder.textView.setText(item);
        holder.textView.setOnClickListener(v -> {
            // Any exception from the callback is printed and swallowed, so a failing handler does
            // not crash the tap.
            try {
                iCallBack.onResponse(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_type_select_tv);
        }
    }
}
