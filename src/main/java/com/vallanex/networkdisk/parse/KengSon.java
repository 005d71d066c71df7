/*
 * Collects disk-share search rows and hot lists, publishing each result on the default EventBus.
 * getKengSonData launches an OkHttp GET from an empty AsyncTask's onPostExecute and parses
 * .user-share anchors on success. On failure it retries with st=0 as an xUtils POST that parses
 * .item anchors, and both paths turn an href into an open_url link. getHotAuthor and getResource
 * POST a stored id and a type to HOT_QUERYREF and post the returned WpHot list as a
 * ResultHotAuthor. They then store the last item's id under a SPUtils key so the next call sends
 * it.
 */
package com.vallanex.networkdisk.parse;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.vallanex.networkdisk.common.utils.DataParseTools;
import com.vallanex.networkdisk.model.InfromResult;
import com.vallanex.networkdisk.model.ResultHotAuthor;
import com.vallanex.networkdisk.model.SearchResult;
import com.vallanex.networkdisk.model.WpHot;
import com.vallanex.tools.DateUtils;
import com.vallanex.tools.LogcatHelper;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.model.Result;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class KengSon {
    /**
     * Prefix for each result link; the id cut from an item's href is appended to it.
     */
    public static String open_url = "http://www.kengso.com/open?id=";

    /**
     * The returned list is the one the response handlers fill later, so at return it is still
     * empty. Callers get the rows from the EventBus post, or from this list once a handler has
     * run.
     */
    public static List<SearchResult> getKengSonData(final String content, final String pagenum, final boolean isclear) {
        final List<SearchResult> list = new ArrayList<>();
        final String url = "http://www.kengso.com/s?wd=" + Uri.encode(content) + "&st=4&p=" + pagenum;
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The primary request uses st=4 and adds username and password parameters
                // alongside the URL's own wd, st and p.
                OkHttpUtils.get().url(url).addParams("username", "demo_user").addParams("password", "YOUR_PASSWORD")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.w("Lxh", "onError: ");

                                // The fallback repeats keyword and page with st set to 0 and sends
                                // them as an xUtils POST.
                                final String url = "http://www.kengso.com/s?wd=" + Uri.encode(content) + "&st=0&p=" + pagenum;
                                RequestParams xParams = new RequestParams(url);
                                x.http().post(xParams, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        try {
                                            Element body = Jsoup.parse(s);
                                            Elements elements = body.select(".item").select("a");
                                            for (Element element : elements) {
                                                SearchResult result = new SearchResult();
                                                String[] split = element.attr("href").split("/");
                                                String[] split1 = split[4].split(".html");
                                                String url = open_url + split1[0];
                                                String tt = element.select(".filename").first().text();
                                                String shareTime = element.select(".l-time").first().text();
                                                result.setTitle(tt);
                                                result.setShareTime(shareTime);
                                                result.setLink(url);
                                                result.setShowcart(true);
                                                list.add(result);
                                            }
                                            InfromResult result = new InfromResult();
                                            result.setMessage("inform");
                                            if (isclear)
                                                result.setData("clear&&&" + content);
                                            result.setList(list);
                                            EventBus.getDefault().post(result);
                                        } catch (Exception e) {
                                            LogcatHelper.getInstance().log(e);
                                            InfromResult result = new InfromResult();
                                            result.setMessage("first_guess");
                                            EventBus.getDefault().post(result);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable throwable, boolean b) {
                                        InfromResult result = new InfromResult();
                                        result.setMessage("first_guess");
                                        EventBus.getDefault().post(result);
                                    }

                                    @Override
                                    public void onCancelled(CancelledException e) {

                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Document doc = Jsoup.parse(response);
                                if (doc != null) {
                                    // Only anchors directly under ul > li inside .user-share are
                                    // read.
                                    Elements elements = doc.select(".user-share").select("ul > li > a");
                                    for (Element a : elements) {
                                        SearchResult result = new SearchResult();
                                        String[] split = a.attr("href").split("/");
                                        String[] split1 = split[4].split(".html");
                                        String url = open_url + split1[0];
                                        String tt = a.select(".l-title").first().text();
                                        // This path stores the l-size text in the share-time
                                        // field, while the fallback uses l-time.
                                        String size = a.select(".l-size").first().text();
                                        result.setTitle(tt);
                                        result.setShareTime(size);
                                        result.setLink(url);
                                        result.setShowcart(true);
                                        list.add(result);
                                    }
                                    InfromResult result = new InfromResult();
                                    result.setMessage("inform");
                                    if (isclear)
                                        result.setData("clear&&&" + content);
                                    result.setList(list);
                                    EventBus.getDefault().post(result);
                                }
                            }
                        });
            }
        };
        // Starting the task is what sends the request; nothing is fetched before this line.
        task.execute();
        return list;
    }
    /**
     * Uses SPUtils key hot_author_id, default 0, as a cursor. It is sent as id with type 2, and a
     * non-empty reply moves it to the last item's id.
     */
    public static void  getHotAuthor(){
        int hot_author_id = Integer.valueOf(SPUtils.getData("hot_author_id", 0));
        RequestParams xParams = new RequestParams(com.vallanex.tools.model.APICommon.HOT_QUERYREF);
        xParams.addBodyParameter("id",String.valueOf(hot_author_id));
        xParams.addBodyParameter("type","2");
        x.http().post(xParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Only a successful Result is handled; a failed one, a network error or a
                // cancellation posts nothing.
                Result result = DataParseTools.gson.fromJson(s, Result.class);

                if (result.isSuccess()){
                    List<WpHot> list = JSONObject.parseArray(result.getData(), WpHot.class);
                    if (!list.isEmpty())
                        SPUtils.putData("hot_author_id",list.get(list.size()-1).getId().intValue());
                    // The WpHot list is posted as-is under message author_hot; an empty reply
                    // still posts an empty list.
                    ResultHotAuthor hotAuthor = new ResultHotAuthor();
                    hotAuthor.setMessage("author_hot");
                    hotAuthor.setList(list);
                    EventBus.getDefault().post(hotAuthor);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Same cursor pattern as getHotAuthor but with key hot_resource_id and type 1, and the items
     * are converted to SearchResult rows before posting.
     */
    public static void getResource(){
        // Created per call and captured by the callback, so rows from separate calls do not mix.
        List<SearchResult> relist = new ArrayList<>();
        int hro = Integer.valueOf(SPUtils.getData("hot_resource_id", 0));
        RequestParams xParams = new RequestParams(com.vallanex.tools.model.APICommon.HOT_QUERYREF);
        xParams.addBodyParameter("id",String.valueOf(hro));
        xParams.addBodyParameter("type","1");
        x.http().post(xParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Result result = DataParseTools.gson.fromJson(s, Result.class);
                if (result.isSuccess()){
                    List<WpHot> list = JSONObject.parseArray(result.getData(), WpHot.class);
                    if (!list.isEmpty())
                        SPUtils.putData("hot_resource_id",list.get(list.size()-1).getId().intValue());
                    for (WpHot hot : list){
                        SearchResult searchResult = new SearchResult();
                        searchResult.setTitle(hot.getFilename());
                        // Share time comes from DateUtils.RepDate applied to the item's createt
                        // value; link and title are copied from url and filename.
                        searchResult.setShareTime(DateUtils.RepDate(hot.getCreatet()));
                        searchResult.setShowcart(false);
                        searchResult.setLink(hot.getUrl());
                        relist.add(searchResult);
                    }
                    ResultHotAuthor hotAuthor = new ResultHotAuthor();
                    hotAuthor.setMessage("resource_hot");
                    // The converted rows travel in searchlist under message resource_hot, not in
                    // list as with author_hot.
                    hotAuthor.setSearchlist(relist);
                    EventBus.getDefault().post(hotAuthor);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
