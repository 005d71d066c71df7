/*
 * Lists bookmarked websites as a name and a URL, and lets the user open or remove each one.
 * Opening goes through PayHelper.isThrough, and its callback calls BrowAct.startBrowser with the
 * stored URL. Removing deletes the record by id through DBBrowserStarHelper and reloads the whole
 * list from it. The context has to be an Activity, because the open handler casts it to one.
 */
package com.vallanex.networkdisk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.db.DBBrowserStarHelper;
import com.vallanex.networkdisk.model.BrowserStarInfo;
import com.vallanex.networkdisk.ui.act.my.BrowAct;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.PayHelper;
import com.vallanex.tools.model.Result;

import java.util.List;

public class StarActAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list object the caller passed in; reload empties and refills it in place.
     */
    private List<BrowserStarInfo> mData;
    Context context;
    private LayoutInflater mInflate;

    public StarActAdapter(List<BrowserStarInfo> mData, Context context) {
        this.mData = mData;
        this.context = context;
        this.mInflate = LayoutInflater.from(context);
    }


    /**
     * An empty data list leaves the adapter with no rows; unlike HistoryAdapter, no placeholder
     * row is added.
     */
    public void reload(List<BrowserStarInfo> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_act, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_h_add_d_add_lin;
        LinearLayout item_h_add_d_delete_lin;
        TextView item_h_add_d_name_tv;
        LinearLayout mDataLin;
        TextView item_h_add_d_url_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            mDataLin = itemView.findViewById(R.id.item_h_add_d_data_lin);
            item_h_add_d_name_tv = itemView.findViewById(R.id.item_h_add_d_name_tv);
            item_h_add_d_url_tv = itemView.findViewById(R.id.item_h_add_d_url_tv);
            item_h_add_d_delete_lin = itemView.findViewById(R.id.item_h_add_d_delete_lin);
        }

        public void setData(int pos) {
            try {
                final BrowserStarInfo itemData = mData.get(pos);
                String itemDataUrl = itemData.getWebsiteUrl();
                String itemDataName = itemData.getWebsiteName();
                // Names are normalised for display: an empty name becomes "未知", and any other name
                // gets "..." appended unless it already ends with it. For example, "News" is shown
                // as "News..." and "News..." stays as it is. A null name throws here and is caught
                // below, so the row keeps what it showed before.
                if (itemDataName.equals("")) {
                    itemDataName = "未知";
                }
                if (itemDataName.endsWith("...") || itemDataName.equals("未知")) {
                } else {
                    itemDataName = itemDataName + "...";
                }
                item_h_add_d_name_tv.setText(itemDataName);
                item_h_add_d_url_tv.setText(itemDataUrl);
                setListen(itemData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public void setListen(final BrowserStarInfo itemData) {
            // The check uses the fixed string "102" and an empty type instead of anything from the
            // record; the browser starts only from the isThrough callback.
            mDataLin.setOnClickListener(v -> PayHelper.getInstance().isThrough((Activity) context, "102", "", 1, new NetWorkHelper.ICallBack() {
                @Override
                public void onCallBack(Result result) throws Exception {
                    BrowAct.startBrowser(context, itemData.getWebsiteUrl());
                }
            }));
            item_h_add_d_delete_lin.setOnClickListener(v -> {
                // After the delete, the full table is reread and handed to reload, which copies it
                // into mData and redraws.
                DBBrowserStarHelper.getInstance().delete(itemData.getId());
                reload(DBBrowserStarHelper.getInstance().getAllData());
            });
        }
    }
}
