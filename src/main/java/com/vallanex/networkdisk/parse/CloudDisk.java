/*
 * Searches one web source for shared-disk links and reports them through a PanFg.ICallBack.
 * getHepler builds a search URL and posts it with xUtils. Its onSuccess pulls address and title
 * elements from the HTML with Jsoup and keeps only addresses containing fid. Rows go back via
 * onCallBack inside an InfromResult. An empty page or a network error goes to onFaiCallBack, and a
 * parse exception still delivers any rows already gathered.
 */
package com.vallanex.networkdisk.parse;

import android.net.Uri;

import com.vallanex.networkdisk.common.utils.CommonUtils;
import com.vallanex.networkdisk.common.utils.DataParseTools;
import com.vallanex.networkdisk.model.InfromResult;
import com.vallanex.networkdisk.model.SearchResult;
import com.vallanex.networkdisk.ui.fg.son.PanFg;
import com.vallanex.tools.LogcatHelper;
import com.vallanex.tools.NetWorkHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CloudDisk {
    /**
     * Returns at once; callBack is only invoked later, from inside the xUtils response handler.
     */
    public static void getHepler(final String content, String page, final boolean isclear, final PanFg.ICallBack callBack) {
        final List<SearchResult> list = new ArrayList<>();
        // The keyword is Uri-encoded and the page string follows pg, so keyword a b with page 2
        // gives kwa%20bpg2.
        String url = "https://www.56wangpan.net/search/kw" + Uri.encode(content) + "pg" + page;
        RequestParams xParams = NetWorkHelper.getInstance().getXParams(url);
        x.http().post(xParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Elements link = Jsoup.parse(s).getElementsByClass("address");
                    Elements title = Jsoup.parse(s).getElementsByClass("title");
                    if (CommonUtils.isNullOrEmpty(link)) {
                        callBack.onFaiCallBack();
                        return;
                    }
                    // The bound is size minus one, so with 5 address elements only indices 0 to 3
                    // are read. Title is indexed in step, and fewer titles than addresses throws
                    // into the catch below.
                    for (int i = 0; i < link.size() - 1; i++) {
                        SearchResult result = new SearchResult();
                        String tt = title.get(i).text();
                        String url = link.get(i).text();
                        if (url.contains("fid")) {
                            String matched = DataParseTools.getStringByRagular("(http).+(fid)", url);
                            if (StringUtils.isNotBlank(matched)) {
                                url = matched.replaceAll("/?fid", "").replace("?", "");
                            }
                            result.setTitle(tt);
                            // Share time is not read from the page; it comes from
                            // CommonUtils.randomDate called with two fixed date strings.
                            result.setShareTime(CommonUtils.randomDate("2018-01-07", "2012-01-01"));
                            result.setShowcart(false);
                            result.setLink(url);
                            list.add(result);
                        }
                    }
                    InfromResult result = new InfromResult();
                    // Only when isclear is set does data carry clear&&& followed by the keyword;
                    // otherwise data stays unset.
                    if (isclear) result.setData("clear&&&" + content);
                    result.setList(list);
                    callBack.onCallBack(result);

                } catch (Exception e) {
                    // Rows added before the exception are still delivered; only an empty list
                    // counts as failure.
                    if (list.size() > 0) {
                        InfromResult result = new InfromResult();
                        if (isclear) result.setData("clear&&&" + content);
                        result.setList(list);
                        callBack.onCallBack(result);
                    } else {
                        callBack.onFaiCallBack();
                    }
                    LogcatHelper.getInstance().log(e);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                callBack.onFaiCallBack();
            }

            @Override
            public void onCancelled(CancelledException e) {
                // Cancellation only logs; neither onCallBack nor onFaiCallBack fires.
                LogcatHelper.getInstance().log(e);
            }

            @Override
            public void onFinished() {
                LogcatHelper.getInstance().log("onFinished");
            }
        });
    }
}
