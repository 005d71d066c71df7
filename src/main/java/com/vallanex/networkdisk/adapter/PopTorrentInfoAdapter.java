/*
 * Shows the files of a torrent or link as a checklist and lets the caller read back which ones the
 * user kept. Check state lives on each TorrentData through isbCheck/setbCheck: row clicks, the
 * checkbox and selectState write it, and getDeselectIndexs and getSelectIndexSize read it. Sizes
 * are shown formatted, except when type starts with ftp, http or ed2k, where the size text is
 * blank. An empty list triggers a toast at construction.
 */
package com.vallanex.networkdisk.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.networkdisk.ApplicationData;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.model.TorrentData;
import com.vallanex.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PopTorrentInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TorrentData> mData;
    private Context context;
    private LayoutInflater mInflate;
    private String type;

    public PopTorrentInfoAdapter(List<TorrentData> mData, Context context, String type) {
        this.mData = mData;
        this.context = context;
        this.type = type;
        if (mData.size() == 0) {
            ToastUtil.showToast(context, "该种子不包含可下载资源");
        }
        this.mInflate = LayoutInflater.from(context);
    }

    /**
     * Returns the stored getPosition values of unchecked items in list order, not their indexes in
     * mData. For example, three items checked true, false, false with positions 0, 1, 2 give {1,
     * 2}; a fully checked list gives an empty array.
     */
    public int[] getDeselectIndexs() {
        List<Integer> list = new ArrayList<>();
        for (TorrentData torrentData : mData) {
            if (!torrentData.isbCheck()) {
                list.add(torrentData.getPosition());
            }
        }
        int[] ints = new int[list.size()];
        int i = 0;
        for (Integer integer : list) {
            ints[i] = integer;
            i++;
        }
        return ints;
    }

    /**
     * Returns the sizes of checked items in list order. It carries no positions, so its array does
     * not line up entry by entry with the one from getDeselectIndexs.
     */
    public long[] getSelectIndexSize() {
        List<Long> list = new ArrayList<>();
        for (TorrentData torrentData : mData) {
            if (torrentData.isbCheck()) {
                list.add(torrentData.getSize());
            }
        }
        long[] ints = new long[list.size()];
        int i = 0;
        for (Long integer : list) {
            ints[i] = integer;
            i++;
        }
        return ints;
    }

    /**
     * Only the exact text "全选" checks every item; any other string unchecks every item.
     */
    public void selectState(String state) {
        if (state.equals("全选")) {
            for (TorrentData torrentData : mData) {
                torrentData.setbCheck(true);
            }
        } else {
            for (TorrentData torrentData : mData) {
                torrentData.setbCheck(false);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_torrent_info, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder) holder).setData(position);
        ((ViewHolder) holder).setListen(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView sizeTv;
        CheckBox checkBox;
        LinearLayout mAll;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.item_torrent_name_tv);
            sizeTv = itemView.findViewById(R.id.item_torrent_size_tv);
            checkBox = itemView.findViewById(R.id.item_torrent_check_rb);
            mAll = itemView.findViewById(R.id.item_torrent_info_lin);
        }

        public void setData(int pos) {
            final TorrentData itemData = mData.get(pos);

            nameTv.setText(itemData.getName());
            // ftp, http and ed2k types get an empty size text, and every other type shows the size
            // through formatFileSize.
            if (type.startsWith("ftp") || type.startsWith("http") || type.startsWith("ed2k")) {
                sizeTv.setText("");
            } else {
                sizeTv.setText(getMB(itemData.getSize()));
            }

            checkBox.setChecked(itemData.isbCheck());
        }

        /**
         * The listeners capture the TorrentData fetched here and are set again on every bind, so a
         * recycled holder writes to the item it currently shows.
         */
        public void setListen(final int position) {
            final TorrentData itemData = mData.get(position);
            checkBox.setOnClickListener(view -> {
                // The CheckBox has already toggled itself when this runs, so its new state is
                // copied into the item.
                itemData.setbCheck(checkBox.isChecked());
            });
            mAll.setOnClickListener(view -> {
                // A click anywhere on the row toggles the box by hand, then stores the result the
                // same way.
                checkBox.setChecked(!checkBox.isChecked());
                itemData.setbCheck(checkBox.isChecked());
            });


        }

        private String getMB(long lp) {
            // Formats with ApplicationData.globalContext, so that context must be set before any
            // row binds.
            return Formatter.formatFileSize(ApplicationData.globalContext, lp);
        }
    }

}
