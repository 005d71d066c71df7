/*
 * Backs a RecyclerView list of scan results. Each row shows the file name, a shortened path and a
 * creation time. The adapter mutates the caller's list in place: reload replaces its contents,
 * addData appends one item, and both redraw every row. Tapping a row posts an "open_torrent" event
 * carrying the file's full path to the default EventBus, so any subscriber there can handle it.
 */
package com.vallanex.tools.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.tools.R;
import com.vallanex.tools.model.MessageEvent;
import com.vallanex.tools.model.ScanResult;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FileScanAdapter extends RecyclerView.Adapter<FileScanAdapter.MyHolder> {
    /**
     * The caller's list object is used and changed directly. Passing this same list to reload
     * would empty it, because clear runs before addAll.
     */
    private List<ScanResult> mScan;
    public Context context;

    public FileScanAdapter(Context act, List<ScanResult> results) {
        this.context = act;
        this.mScan = results;
    }

    public void reload(List<ScanResult> results) {
        mScan.clear();
        mScan.addAll(results);
        notifyDataSetChanged();
    }

    public void addData(ScanResult result){
        mScan.add(result);
        notifyDataSetChanged();
    }

    @Override
    public FileScanAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sacn_result, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(FileScanAdapter.MyHolder holder, int position) {
        ScanResult rd = mScan.get(position);
        holder.fileName.setText(rd.getFileName());
        // Every occurrence of the shared-storage prefix is removed and then the name is appended.
        // For example, "/storage/emulated/0/Download" and "a.torrent" display as
        // "/Download/a.torrent".
        holder.filePath.setText(rd.getFilePath().replace("/storage/emulated/0","")+"/"+rd.getFileName());
        holder.createTime.setText(rd.getCreateTime());
        // The listener is reattached on every bind, so a recycled holder always reports the item
        // it currently shows.
        holder.setListen(rd);
    }

    @Override
    public int getItemCount() {
        return mScan.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;

        TextView fileName;

        TextView filePath;

        TextView createTime;

        public MyHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.scan_result_lin);
            fileName = itemView.findViewById(R.id.file_name_tv);
            filePath = itemView.findViewById(R.id.file_path_tv);
            createTime = itemView.findViewById(R.id.file_create_time_tv);
        }

        public void setListen(ScanResult results) {
            layout.setOnClickListener(v -> {
                MessageEvent messageEvent = new MessageEvent("open_torrent"
                        ,results.getFilePath()+File.separator+results.getFileName());
                EventBus.getDefault().post(messageEvent);
            });
        }
    }
}
