/*
 * Shows a row of buttons, one per label, that act as tabs for a MorePreloadViewPager. mType holds
 * the label of the selected tab and starts at the first list entry. A click moves the pager to
 * that position and redraws every row, so only buttons with the selected label take the highlight
 * color.
 */
package com.vallanex.networkdisk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.networkdisk.R;
import com.vallanex.tools.ui.MorePreloadViewPager;

import java.util.List;

public class EngineAdapter extends RecyclerView.Adapter<EngineAdapter.ViewHolder> {

    private List<String> mData;
    private MorePreloadViewPager vp;
    private String mType;
    private Context context;

    public EngineAdapter(List<String> leftData, Context context, MorePreloadViewPager viewPager) {
        // The list must be non-empty here, or get(0) throws.
        this.mType = leftData.get(0);
        this.mData = leftData;
        this.vp = viewPager;
        this.context = context;
    }

    /**
     * mData is the caller's list itself, so reload changes that list too.
     */
    public void reload(List<String> datas) {
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EngineAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_engine, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EngineAdapter.ViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        Button mItemBtn;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mItemBtn = itemView.findViewById(R.id.item_engine_e_btn);
        }

        public void setData(int position) {
            try{
                String itemData = mData.get(position);
                // Selection is compared by text, so two entries with the same label would both
                // show as selected.
                if(mType.equals(itemData)){
                    mItemBtn.setTextColor(Color.parseColor("#4AA6E7"));
                    mItemBtn.setText(itemData);
                }else {
                    mItemBtn.setText(itemData);
                    mItemBtn.setTextColor(Color.parseColor("#444444"));
                }
                setListen(itemData, position);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        public void setListen(String itemData, int position){
            mItemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing false jumps to the page without a smooth scroll, and the list
                    // position is used directly as the page index.
                    vp.setCurrentItem(position, false);
                    mType = itemData;
                    // A full refresh is needed because the previously selected row must lose its
                    // highlight as well.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
