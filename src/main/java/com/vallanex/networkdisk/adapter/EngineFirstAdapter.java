/*
 * Lists search results and checks in the background whether each result's share link still leads
 * to a file page. On bind, the link's cached state in checkMap decides whether to start an OkHttp
 * request through checkLink or to replay the known outcome. Either way, the outcome reaches the
 * row through mHandler, which updates the spinner and the tv_lose label on the handler's thread.
 * States 1, 2 and 3 double as message codes, so the cache and the handler share one numbering.
 * resetAdapter drops the cache so that links are checked again.
 */
package com.vallanex.networkdisk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.common.utils.CommonUtils;
import com.vallanex.networkdisk.model.SearchResult;
import com.vallanex.networkdisk.ui.view.LinT;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class EngineFirstAdapter extends RecyclerView.Adapter {

    /**
     * Keyed by the decoded link. The states are -1 for pending, 1 when the page has a
     * ".share-file-info" element, 2 when the page lacks it, and 3 when the request or the body
     * read failed. It is concurrent because OkHttp callback threads write it while binding reads
     * it.
     */
    Map<String ,Integer> checkMap = new ConcurrentHashMap<>();
    List<SearchResult> datas = new ArrayList<>();

    private EngineHolder eHolder;
    private OnItemClickListener mOnItemClickListener = null;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Keeps the last list given to loadMore.
     */
    List<SearchResult> collection=null;

    OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Created with no looper argument, so it runs on the thread that builds the adapter. OkHttp
     * callbacks post here instead of touching views from their own threads.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The holder arrives by reference inside the Bundle under "pojo". Every state hides
            // the spinner, states 2 and 3 also show tv_lose, and state 3 empties its text.
            EngineHolder pojo= (EngineHolder) msg.getData().getSerializable("pojo");
            int what = msg.what;
            switch (what) {
                case 1:
                    pojo.spin_kit.setVisibility(View.GONE);
                    break;
                case 2:
                    pojo.spin_kit.setVisibility(View.GONE);
                    pojo.tv_lose.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    pojo.spin_kit.setVisibility(View.GONE);
                    pojo.tv_lose.setVisibility(View.VISIBLE);
                    pojo.tv_lose.setText("");
                    break;
            }
        }
    };

    public EngineFirstAdapter(Context context){
        this.context=context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.engine_item, null);
        eHolder = new EngineHolder(itemView);
        // Holders are not recycled, so a holder captured by a running check is not reused for
        // another row before its result arrives.
        eHolder.setIsRecyclable(false);
        return eHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResult data = datas.get(position);

        EngineHolder pojo = (EngineHolder) holder;
        pojo.tv_time.setText(data.getShareTime());
        pojo.tv_item_title.setText(data.getTitle());
        pojo.tv_link.setText(data.getLink());

        pojo.item_wp_all_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });

        // Results flagged by getShowcart skip the check and show the failure look straight away,
        // the same as state 3.
        if (data.getShowcart()) {
            pojo.spin_kit.setVisibility(View.GONE);
            pojo.tv_lose.setVisibility(View.VISIBLE);
            pojo.tv_lose.setText("");
        } else {
            String url = data.getLink();
            // Decodes three escaped query characters, so "s%3Fk%3D1%26p%3D2" becomes "s?k=1&p=2";
            // other escapes stay as they are.
            if(url.contains("%3F")){
                url=url.replace("%3F", "?");
            }
            if(url.contains("%3D")){
                url = url.replace("%3D", "=");
            }
            if(url.contains("%26")){
                url = url.replace("%26", "&");
            }
            // -1 marks a link whose check is still running
            Integer state = checkMap.get(url);
            // A pending entry is treated like a missing one, so binding again while a check runs
            // sends another request.
            if(state==null||state==-1){
                Log.e("lxy_test", "c--"+url);
                checkMap.put(url, -1);
                checkLink(pojo, url);
            }else{
                // A cached 1, 2 or 3 is replayed as a message with that code, reusing the
                // handler's view updates.
                Bundle bundle = new Bundle();
                bundle.putSerializable("pojo",pojo);
                Message message = new Message();
                message.what = state;
                message.setData(bundle);
                mHandler.sendMessage(message);
                Log.e("lxy_test", "n--"+url);
            }
        }

    }

    public void checkLink(EngineHolder pojo, String link) {
        // An empty link is shown as failed right away. Its checkMap entry stays at -1, so every
        // later bind lands here again.
        if (CommonUtils.isNullOrEmpty(link)) {
            pojo.spin_kit.setVisibility(View.GONE);
            pojo.tv_lose.setVisibility(View.VISIBLE);
            pojo.tv_lose.setText("");
            return;
        }

        // The User-Agent header is replaced with a fixed browser-style value before the request is
        // queued.
        Request request = new Request.Builder().url(link).removeHeader("User-Agent").addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.86 Safari/537.36").build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Message message = new Message();
                message.what = 3;
                // Any network failure is cached as 3, so that link is not requested again until
                // resetAdapter runs.
                checkMap.put(link, 3);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pojo",pojo);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String htmlStr;
                try {
                    htmlStr = response.body().string();
                } catch (IOException e) {
                    // A failed body read is handled exactly like a network failure, as state 3.
                    onFailure(call, e);
                    return;
                }
                Message message = new Message();
                Document doc = Jsoup.parse(htmlStr);

                if (doc != null) {
                    // The HTTP status is not consulted; the verdict rests only on whether the page
                    // has an element with class "share-file-info".
                    Elements select = doc.select(".share-file-info");
                    if (select.size() > 0) {
                        message.what = 1;
                        checkMap.put(link, 1);
                    } else {
                        message.what = 2;
                        checkMap.put(link, 2);
                    }
                } else {
                    message.what = 3;
                    checkMap.put(link, 3);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("pojo",pojo);
                message.setData(bundle);
                mHandler.sendMessage(message);
            }

        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Remark "2" gives view type 2, and anything else, including null, gives type 1.
        String remark = datas.get(position).getRemark();
        if ("2".equals(remark)) {
            return 2;
        } else {
            return 1;
        }
    }

    public void loadMore(List<SearchResult> datas) {
        // Replaces the shown list with the given one rather than appending to it.
        collection=datas;

        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    static class EngineHolder extends RecyclerView.ViewHolder implements Serializable {
        private TextView tv_lose;
        private TextView tv_time;
        private TextView tv_item_title;
        private TextView tv_link;
        private SpinKitView spin_kit;
        private LinT item_wp_all_lin;

        public EngineHolder(View view) {
            super(view);
            ThreeBounce threeBounce = new ThreeBounce();
            spin_kit = view.findViewById(R.id.spin_kit);
            tv_time = view.findViewById(R.id.tv_time);
            tv_link = view.findViewById(R.id.tv_link);
            tv_item_title = view.findViewById(R.id.tv_item_title);
            tv_lose = view.findViewById(R.id.tv_lose);
            item_wp_all_lin = view.findViewById(R.id.item_wp_all_lin);
            spin_kit.setIndeterminateDrawable(threeBounce);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    //设置item监听
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void resetAdapter() {
        try {
            // With the cache empty, each row's link is checked again the next time it is bound.
            checkMap.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
