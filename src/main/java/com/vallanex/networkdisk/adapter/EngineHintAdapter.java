/*
 * Shows a list of hint strings for one engine type. Tapping a hint runs a check through
 * PayHelper.isThrough and, in its callback, opens SearchAct for that hint and records the search
 * in DBSearchRecordHelper. mType is fixed at construction and is passed along with every tap.
 */
package com.vallanex.networkdisk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.db.DBSearchRecordHelper;
import com.vallanex.networkdisk.db.DbEngineHelper;
import com.vallanex.networkdisk.ui.act.SearchAct;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.PayHelper;
import com.vallanex.tools.model.Result;

import java.util.List;

public class EngineHintAdapter extends RecyclerView.Adapter<EngineHintAdapter.ViewHolder> {

    private List<String> mData;
    private String mType;
    private Context context;
    private LayoutInflater mInflate;

    /**
     * context must be an Activity, since the click handler casts it for PayHelper.
     */
    public EngineHintAdapter(List<String> leftData, String mType, Context context) {
        this.mData = leftData;
        this.context = context;
        this.mType = mType;
        this.mInflate = LayoutInflater.from(context);
    }

    /**
     * mData is the caller's list, so reload also changes that list.
     */
    public void reload(List<String> datas) {
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EngineHintAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_engine_hint, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EngineHintAdapter.ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mItemTv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemTv = itemView.findViewById(R.id.item_engine_hint_tv);
        }

        public void setData(int position) {
            try {
                String itemData = mData.get(position);

                mItemTv.setText(itemData);

                mItemTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "暂无" placeholder entry does nothing when tapped.
                        if (itemData.equals("暂无")) {
                            return;
                        }
                        // Navigation happens only inside the callback given to
                        // PayHelper.isThrough, which also receives the hint, the engine type and
                        // 1.
                        PayHelper.getInstance().isThrough((Activity) context, itemData, mType, 1, new NetWorkHelper.ICallBack() {
                            @Override
                            public void onCallBack(Result result) throws Exception {
                                Intent intent = new Intent(context, SearchAct.class);
                                intent.putExtra("search_content", itemData);
                                // getEngineByType(mType) must return at least one engine, or
                                // get(0) throws inside the callback. The first entry's name is
                                // what SearchAct receives as current_engine.
                                intent.putExtra("current_engine", DbEngineHelper.getInstance().getEngineByType(mType).get(0).getwName());
                                intent.putExtra("current_engine_type", mType);
                                context.startActivity(intent);
                                // The record is stored after the activity is started, with the
                                // same hint, type and engine name as the extras; the engine is
                                // looked up a second time for it.
                                DBSearchRecordHelper.getInstance().insert(itemData,mType, DbEngineHelper.getInstance().getEngineByType(mType).get(0).getwName());
                            }
                        });

                    }
                });

            } catch (Exception e) {
                // The try covers binding only, so exceptions thrown later in the click listener or
                // the callback are not caught here.
                e.printStackTrace();
            }
        }
    }
}
