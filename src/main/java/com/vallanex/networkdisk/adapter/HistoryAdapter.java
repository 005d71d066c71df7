/*
 * Shows saved search records in a RecyclerView, with a placeholder row when none are stored.
 * reload reads every record from DBSearchRecordHelper, swaps them into the shared mData list and
 * redraws. Each row's delete button removes its record by id and then calls reload. Tapping a
 * record's name goes through PayHelper.isThrough, and its callback opens SearchAct with the
 * record's text, engine and type as extras. The context must be an Activity, because the click
 * handler casts it to one.
 */
package com.vallanex.networkdisk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.db.DBSearchRecordHelper;
import com.vallanex.networkdisk.model.SearchRecordInfo;
import com.vallanex.networkdisk.ui.act.SearchAct;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.PayHelper;
import com.vallanex.tools.model.Result;

import java.util.List;
import java.util.Objects;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * Backing list passed in by the caller; reload clears and refills this same object, so the
     * caller's list changes too.
     */
    private List<SearchRecordInfo> mData;
    private Context context;
    private LayoutInflater mInflate;

    public HistoryAdapter(Context context, List<SearchRecordInfo> mData) {
        this.mData = mData;
        this.context = context;
        this.mInflate = LayoutInflater.from(context);
    }

    /**
     * Reload always leaves at least one row: when the database returns no records, one
     * SearchRecordInfo with text "暂无" is added, and setData recognises that text and draws the row
     * without type, delete button or click handling. The item is added to the list that getAllData
     * returned, so that list has to accept additions.
     */
    public void reload() {
        List<SearchRecordInfo> allData = DBSearchRecordHelper.getInstance().getAllData();
        if (allData.size() == 0) {
            SearchRecordInfo searchRecordInfo = new SearchRecordInfo();
            searchRecordInfo.setRecord_str("暂无");
            allData.add(searchRecordInfo);
        }
        mData.clear();
        mData.addAll(allData);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteIv;
        TextView nameTv;
        TextView typeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_history_name_tv);
            typeTv = itemView.findViewById(R.id.item_history_type_tv);
            deleteIv = itemView.findViewById(R.id.item_history_delete_iv);
        }

        /**
         * Listeners are cleared in the placeholder branch because holders are recycled and may
         * still carry handlers from a previous record. Any exception while binding is printed, and
         * the row keeps what it showed before.
         */
        public void setData(int pos) {
            try {
                final SearchRecordInfo itemData = mData.get(pos);
                if (itemData.getRecord_str().equals("暂无")) {
                    nameTv.setText(itemData.getRecord_str());
                    typeTv.setVisibility(View.GONE);
                    deleteIv.setVisibility(View.GONE);
                    nameTv.setOnClickListener(null);
                    deleteIv.setOnClickListener(null);
                } else {
                    nameTv.setText(itemData.getRecord_str());
                    typeTv.setText(itemData.getRecord_type());
                    // Visibility is set back explicitly because this holder may last have shown
                    // the placeholder, which hid both views.
                    typeTv.setVisibility(View.VISIBLE);
                    deleteIv.setVisibility(View.VISIBLE);
                    setListen(itemData);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public void setListen(final SearchRecordInfo itemData) {
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SearchAct is started only inside the isThrough callback, so the search opens
                    // only when PayHelper invokes that callback. The record's text and type are
                    // passed to the check.
                    PayHelper.getInstance().isThrough((Activity) context, itemData.getRecord_str(), itemData.getRecord_type(), 1, new NetWorkHelper.ICallBack() {
                        @Override
                        public void onCallBack(Result result) throws Exception {
                            Intent intent = new Intent(context, SearchAct.class);
                            intent.putExtra("search_content", itemData.getRecord_str());
                            intent.putExtra("current_engine", itemData.getRecord_engine());
                            intent.putExtra("current_engine_type", itemData.getRecord_type());
                            Objects.requireNonNull(context).startActivity(intent);
                        }
                    });

                }
            });

            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by the record's database id, then reload rereads the whole table
                    // instead of removing one row, which also brings back the placeholder when the
                    // last record goes.
                    DBSearchRecordHelper.getInstance().delete(itemData.getId());
                    reload();
                }
            });
        }
    }


}
