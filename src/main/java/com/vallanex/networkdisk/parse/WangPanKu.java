/*
 * Queries a remote search endpoint for a keyword and page, turns each returned entry into a
 * SearchResult and reports the outcome as an InfromResult on the default EventBus. The AsyncTask
 * does nothing in the background: the request is started from onPostExecute, and OkHttp's callback
 * does all the parsing. Subscribers tell outcomes apart by message. "inform" carries the list,
 * while "first_guess" covers every failure, whether network, parse or empty data.
 */
package com.vallanex.networkdisk.parse;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallanex.networkdisk.common.utils.CommonUtils;
import com.vallanex.networkdisk.model.InfromResult;
import com.vallanex.networkdisk.model.SearchResult;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class WangPanKu {

    /**
     * content is sent as kw and pagenum as page; isclear only adds a marker to the success event's
     * data.
     */
    public static void getWangPanData(final String content, final String pagenum, final boolean isclear) {

        // A new list is made for each call and captured by the callback, so results from separate
        // calls never share it.
        final List<SearchResult> list = new ArrayList<>();

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {


            }

            @Override
            protected Void doInBackground(Void... voids) {


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                // OkHttpUtils sends the POST asynchronously, so this method returns before any
                // event is posted.
                OkHttpUtils
                        .post()
                        .url("https://www.dcdcdog.com/api/getNetLink")
                        .addParams("page", pagenum)
                        .addParams("kw", content)
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A network failure posts the same first_guess event as empty or
                                // malformed data, so subscribers cannot tell these causes apart.
                                InfromResult inform = new InfromResult();
                                inform.setMessage("first_guess");
                                EventBus.getDefault().post(inform);
                            }

                            @Override
                            public void onResponse(String s, int id) {
                                try {
                                    // Each entry must be an object whose title, date and link are
                                    // strings; any other type, or a page that is not JSON, throws and
                                    // posts "first_guess" as a network error does.
                                    JSONObject json = JSON.parseObject(s);
                                    JSONArray magnetBeans = json.getJSONArray("data");
                                    // Whatever CommonUtils.isNullOrEmpty treats as empty is
                                    // reported as first_guess, not as a success with zero items.
                                    if (CommonUtils.isNullOrEmpty(magnetBeans)) {
                                        InfromResult inform = new InfromResult();
                                        inform.setMessage("first_guess");
                                        EventBus.getDefault().post(inform);
                                    } else {
                                        // Entries are appended in array order. If one throws
                                        // partway, the items already built are dropped, because
                                        // only the catch's first_guess event is posted.
                                        for (int i = 0; i < magnetBeans.size(); i++) {
                                            SearchResult searchResult = new SearchResult();

                                            JSONObject magnetBean = (JSONObject) magnetBeans.get(i);
                                            String title = (String) magnetBean.get("title");
                                            String shareTime = (String) magnetBean.get("date");
                                            String magnet = (String) magnetBean.get("link");
                                            searchResult.setTitle(title);
                                            // The raw date string goes through CommonUtils.repDate
                                            // before it is stored. showcart starts false for every
                                            // item.
                                            searchResult.setShareTime(CommonUtils.repDate(shareTime));
                                            searchResult.setShowcart(false);
                                            searchResult.setLink(magnet);
                                            list.add(searchResult);
                                        }

                                        InfromResult inform = new InfromResult();
                                        inform.setMessage("inform");
                                        // With isclear true and content "cats", data becomes
                                        // "clear&&&cats"; with isclear false, data is left unset.
                                        if (isclear) {
                                            inform.setData("clear&&&" + content);
                                        }
                                        inform.setList(list);
                                        EventBus.getDefault().post(inform);
                                    }
                                } catch (Exception e) {
                                    InfromResult inform = new InfromResult();
                                    inform.setMessage("first_guess");
                                    EventBus.getDefault().post(inform);
                                }

                            }
                        });


            }
        }.execute();


    }

}
