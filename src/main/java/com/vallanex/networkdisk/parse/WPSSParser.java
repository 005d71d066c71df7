/*
 * Fetches one page of a web search with a desktop browser User-Agent and passes disk-share rows to
 * a PanFg.ICallBack. getData starts an empty AsyncTask whose onPostExecute issues the OkHttp GET.
 * onResponse turns each anchor inside div.item-title into a SearchResult and delivers them through
 * onCallBack. A network error or parse exception goes to onFaiCallBack.
 */
package com.vallanex.networkdisk.parse;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.vallanex.networkdisk.common.utils.CommonUtils;
import com.vallanex.networkdisk.model.InfromResult;
import com.vallanex.networkdisk.model.SearchResult;
import com.vallanex.networkdisk.ui.fg.son.PanFg;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WPSSParser {
    public static void getData(String content, String page, final boolean isclear,final PanFg.ICallBack callBack) {
        // Keyword is Uri-encoded into q, and the page string goes into p.
        final String urls = "http://www.wpsousuo.cn/search?q=" + Uri.encode(content) + "&p=" + page;
        final List<SearchResult> list = new ArrayList<>();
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
                String ua = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/534.50 (KHTML, like Gecko) Version/5.1 Safari/534.50";
                OkHttpUtils.get().addHeader("User-Agent", ua).url(urls).build().execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFaiCallBack();

                        Log.w("Lxh", "onError: ");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Document doc = Jsoup.parse(response);
                            Elements select = doc.select("div.item-title").select("a");
                            for (Element a : select) {
                                SearchResult result = new SearchResult();
                                String tt = a.text();
                                // Title is the anchor's full text. The page supplies no time, so
                                // the share time comes from CommonUtils.randomDate with two fixed
                                // timestamp strings.
                                String shareTime =  CommonUtils.randomDate("2018-06-07 01:26:40", "2021-09-01 01:26:40");
                                // The site's host is prefixed to the href, so a relative /s/abc
                                // becomes an absolute link on that host.
                                String url = "http://www.wpsousuo.cn" + a.attr("href");
                                result.setTitle(tt);
                                result.setShareTime(shareTime);
                                result.setLink(url);
                                result.setShowcart(true);
                                list.add(result);
                            }
                            // An empty match still reaches onCallBack with an empty list; only an
                            // exception counts as failure.
                            InfromResult result = new InfromResult();
                            if (isclear)
                                result.setData("clear&&&" + content);
                            result.setList(list);
                            callBack.onCallBack(result);
                        } catch (Exception e) {
                            // Rows collected before the exception are discarded.
                            callBack.onFaiCallBack();
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        task.execute();
    }

}
