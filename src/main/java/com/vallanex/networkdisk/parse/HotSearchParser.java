/*
 * Fetches one page of a web search with a desktop browser User-Agent and hands parsed disk-share
 * rows to a PanFg.ICallBack. getHotSearch starts an empty AsyncTask whose onPostExecute issues the
 * OkHttp GET. onResponse reads each anchor under li.clearfix into a SearchResult with title, time
 * and link. An empty page that mentions a verification code goes to verifyCode instead of
 * onCallBack.
 */
package com.vallanex.networkdisk.parse;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.vallanex.networkdisk.model.InfromResult;
import com.vallanex.networkdisk.model.SearchResult;
import com.vallanex.networkdisk.ui.fg.son.PanFg;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HotSearchParser {
    public static void getHotSearch(String content, String page, final boolean isclear, final PanFg.ICallBack callBack) {
        // Keyword is Uri-encoded into wd, type is fixed at 0, and the page string goes into p.
        final String urls = "http://www.repanso.com/q?wd=" + Uri.encode(content) + "&type=0&p=" + page;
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
                // Sent as the User-Agent header so the request presents as a desktop browser.
                String ua = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/534.50 (KHTML, like Gecko) Version/5.1 Safari/534.50";
                OkHttpUtils.get().addHeader("User-Agent", ua).url(urls).build().execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onFaiCallBack();

                        Log.w("Lxh", "onError: ");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Element body = Jsoup.parse(response);
                        Elements links = body.select("li.clearfix").select("a");
                        for (Element element : links) {
                            SearchResult result = new SearchResult();
                            // Each anchor must contain div.l-title and span.l-time; their own
                            // text, excluding child elements, becomes title and time.
                            String tt = element.select("div.l-title").first().ownText();
                            String shareTime = element.select("span.l-time").first().ownText();
                            // The link path segment /f/ is rewritten to /to/, so /f/abc becomes
                            // /to/abc.
                            String url = element.attr("href").replace("/f/", "/to/");
                            result.setTitle(tt);
                            result.setShareTime(shareTime);
                            result.setLink(url);
                            result.setShowcart(true);
                            list.add(result);
                        }
                        // An empty list without the verification-code text falls through and
                        // delivers an empty result through onCallBack.
                        if (list.size() == 0) {
                            Log.e("lxy", response);
                            if (response.contains("验证码")) {
                                callBack.verifyCode();
                                return;
                            }
                        }
                        InfromResult result = new InfromResult();
                        if (isclear)
                            result.setData("clear&&&" + content);
                        result.setList(list);
                        callBack.onCallBack(result);
                    }
                });
            }
        };
        task.execute();
    }
}
