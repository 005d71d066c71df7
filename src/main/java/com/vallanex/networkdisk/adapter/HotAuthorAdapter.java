/*
 * Lists WpHot items as a round head image loaded with Glide plus a name taken from getFilename,
 * and reports taps through an OnItemClickListener. The adapter itself is the click listener for
 * every row view: onBindViewHolder stores the row's position as the view's tag, and onClick reads
 * it back and passes it on. loadMore replaces the current items rather than appending to them.
 */
package com.vallanex.networkdisk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.model.WpHot;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HotAuthorAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Items currently shown; loadMore clears and refills this list.
     */
    List<WpHot> datas = new ArrayList<WpHot>();
    private AuthorHolder aHolder;
    private OnItemClickListener mOnItemClickListener = null;
    List<WpHot> collection = null;

    public HotAuthorAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.hot_item_author, null);
        aHolder = new AuthorHolder(view);
        view.setOnClickListener(this);
        return aHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AuthorHolder) {
            AuthorHolder authorHodler = (AuthorHolder) holder;
            WpHot author = datas.get(position);
            Glide.with(context).load(author.getHeadimg()).into(authorHodler.author_head);
            authorHodler.author_name.setText(author.getFilename());
            // The tag is rewritten on every bind, so a recycled view reports the position it
            // currently shows when onClick casts the tag back to int.
            holder.itemView.setTag(position);
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Replaces rather than appends: the passed list is kept in collection, its items are copied
     * into datas, and the whole view is redrawn.
     */
    public void loadMore(List<WpHot> list) {
        collection = list;
        datas.clear();
        datas.addAll(collection);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // When no listener has been set, taps are ignored.
        if (mOnItemClickListener != null) {
            // 注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, and getItemId likewise returns the position, so
        // RecyclerView only reuses a holder for the same position.
        return position;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    class AuthorHolder extends RecyclerView.ViewHolder {

        TextView author_name;
        CircleImageView author_head;

        public AuthorHolder(View itemView) {
            super(itemView);
            author_name = itemView.findViewById(R.id.author_name);
            author_head = itemView.findViewById(R.id.author_head);
        }
    }
}
