/*
 * Scrapes a web search page for shared-disk links and publishes the outcome on the default
 * EventBus rather than through a callback. getDiskTaleData runs an empty AsyncTask whose
 * onPostExecute, on the main thread, starts an OkHttp GET. A successful response is parsed from li
 * elements. A failed GET retries the same URL as an xUtils POST that parses li.g entries instead.
 * Each outcome posts an InfromResult: message inform with the collected list, or first_guess when
 * the page reports no matches or the fallback fails.
 */
package com.vallanex.networkdisk.parse;

import android.net.Uri;
import android.os.AsyncTask;

import com.vallanex.networkdisk.model.InfromResult;
import com.vallanex.networkdisk.model.SearchResult;
import com.vallanex.tools.LogcatHelper;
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

public class DiskTale {
    /**
     * The shared list is filled by whichever response path runs; the method itself returns before
     * any request completes.
     */
    public static void getDiskTaleData(final String content, String page, final boolean isclear) {
        final List<SearchResult> list = new ArrayList<>();
        final String url = "http://www.verypan.com/index/index/baidusearch/r/1602684706/keyword/" + Uri.encode(content) + "/page/" + page;
        // doInBackground does nothing, so the task only serves to start the request from
        // onPostExecute once it has run.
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
                OkHttpUtils.get().url(url).build().execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        RequestParams xParams = new RequestParams(url);
                        x.http().post(xParams, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                try {
                                    Document doc = Jsoup.parse(s);
                                    // A page containing this no-match phrase is reported as
                                    // first_guess with no list, before any parsing.
                                    if (doc.outerHtml().contains("找不到和您的查询")) {
                                        InfromResult result = new InfromResult();
                                        result.setMessage("first_guess");
                                        EventBus.getDefault().post(result);
                                        return;
                                    }
                                    Elements elements = doc.select("li.g");
                                    for (Element element : elements) {
                                        Element a = element.select("a").first();
                                        String[] split = a.attr("href").split("=");
                                        String tt = a.ownText();
                                        // The span text is split on a full-width colon and its
                                        // second part becomes the share time, so label：value
                                        // yields value. A span without that colon throws into the
                                        // catch.
                                        String[] sp = element.select("span.attr").first().ownText().split("：");
                                        String shareTime = sp[1];
                                        String url = split[1].replace("%2F", "/").replace("%3A", ":");
                                        SearchResult result = new SearchResult();
                                        result.setShowcart(false);
                                        result.setLink(url);
                                        result.setTitle(tt);
                                        result.setShareTime(shareTime);
                                        list.add(result);
                                    }
                                    InfromResult result = new InfromResult();
                                    result.setMessage("inform");
                                    if (isclear) {
                                        result.setData("clear&&&" + content);
                                    }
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

                            // Cancellation and finish are ignored, so a cancelled fallback posts
                            // nothing to the EventBus.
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
                        if (doc.outerHtml().contains("找不到和您的查询")) {
                            InfromResult result = new InfromResult();
                            result.setMessage("first_guess");
                            EventBus.getDefault().post(result);
                            return;
                        }
                        if (doc != null) {
                            Elements elements = doc.getElementsByTag("li");
                            for (int i = 0; i < elements.size(); i++) {
                                Element element = elements.get(i);
                                // An li is kept only if its HTML contains pan. and it has at least
                                // one h2; other list items on the page are skipped.
                                if (!element.toString().contains("pan.") || element.getElementsByTag("h2").isEmpty()) {
                                    continue;
                                }
                                // Link is the text of elements with class link, and title is the
                                // anchor text in the first h2. This path sets no share time.
                                String url = element.getElementsByClass("link").text();
                                String tt = element.getElementsByTag("h2").get(0).getElementsByTag("a").text();
                                SearchResult result = new SearchResult();
                                result.setShowcart(false);
                                result.setLink(url);
                                result.setTitle(tt);
                                list.add(result);
                            }
                            InfromResult result = new InfromResult();
                            result.setMessage("inform");
                            if (isclear) {
                                result.setData("clear&&&" + content);
                            }
                            result.setList(list);
                            EventBus.getDefault().post(result);
                        }
                    }
                });
            }
        };
        // Executing the task is what triggers the request; the method returns immediately
        // afterwards.
        task.execute();
    }
}
