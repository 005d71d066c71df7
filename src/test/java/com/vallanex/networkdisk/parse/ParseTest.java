/*
 * Calls the source parsers' static entry points and collects what they post on the default
 * EventBus, because none of them returns a value. The test instance subscribes to two event types
 * and puts both into one list. Each check waits for that list to fill and removes the oldest
 * event. A message tag ("inform", "first_guess", "author_hot", "resource_hot") marks the kind of
 * answer, and the hot feeds also keep their last seen id in SPUtils.
 */
package com.vallanex.networkdisk.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallanex.AppTestBase;
import com.vallanex.networkdisk.model.InfromResult;
import com.vallanex.networkdisk.model.ResultHotAuthor;
import com.vallanex.tools.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** J37-J40: the sources nothing calls yet, through their public calls; they answer by EventBus. */
public class ParseTest extends AppTestBase {
    /**
     * Events can be added on the posting thread while the test thread polls and removes them,
     * which is why a copy-on-write list is used.
     */
    final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(InfromResult r) {
        events.add(r);
    }

    @Subscribe
    public void on(ResultHotAuthor r) {
        events.add(r);
    }

    @Before
    public void listen() {
        // Registration has to come before any parser call; EventBus delivers nothing to a
        // subscriber registered after the post.
        EventBus.getDefault().register(this);
    }

    /**
     * Assumes the oldest event is an InfromResult; a ResultHotAuthor at the head of the list would
     * fail the cast.
     */
    InfromResult inform() throws Exception {
        waitFor(() -> !events.isEmpty());
        return (InfromResult) events.remove(0);
    }

    @Test
    public void kengSonListsOpenLinks() throws Exception {
        KengSon.getKengSonData("电影", "2", true);
        InfromResult r = inform();
        assertEquals("inform", r.getMessage());
        // The data field is expected to be "clear", then "&&&", then the keyword.
        assertEquals("clear&&&电影", r.getData());
        assertEquals(6, r.getList().size());
        assertEquals("泰坦尼克号 电影 蓝光", r.getList().get(0).getTitle());
        assertEquals("http://www.kengso.com/open?id=32", r.getList().get(0).getLink());
    }

    @Test
    public void diskTaleListsShareLinksOrGuesses() throws Exception {
        DiskTale.getDiskTaleData("电影", "1", false);
        InfromResult r = inform();
        assertEquals("inform", r.getMessage());
        assertEquals(10, r.getList().size());
        assertEquals("https://pan.quark.cn/s/6128d3e947e0", r.getList().get(0).getLink());
        DiskTale.getDiskTaleData("没有这种资源", "1", false);
        assertEquals("first_guess", inform().getMessage());
    }

    @Test
    public void wangPanKuListsLinksOrGuesses() throws Exception {
        WangPanKu.getWangPanData("Java", "1", true);
        InfromResult r = inform();
        assertEquals("inform", r.getMessage());
        assertEquals(3, r.getList().size());
        assertEquals("2021-02-02 11:21:00", r.getList().get(0).getShareTime());
        assertEquals("https://pan.baidu.com/s/11033c03e847b9dca356118", r.getList().get(0).getLink());
        // Each of the next two keywords gets a first_guess event instead of a result list.
        WangPanKu.getWangPanData("没有这种资源", "1", true);
        assertEquals("first_guess", inform().getMessage());
        WangPanKu.getWangPanData("验证码", "1", true);
        assertEquals("first_guess", inform().getMessage());
    }

    @Test
    public void hotFeedsGoOnWhereTheyStopped() throws Exception {
        KengSon.getHotAuthor();
        waitFor(() -> !events.isEmpty());
        ResultHotAuthor authors = (ResultHotAuthor) events.remove(0);
        assertEquals("author_hot", authors.getMessage());
        assertEquals("码农小王", authors.getList().get(0).getFilename());
        // The second getResource call is made only after the first has posted, so events.get(1) is
        // its answer. By then hot_resource_id has moved to 20.
        KengSon.getResource();
        waitFor(() -> !events.isEmpty());
        KengSon.getResource();
        waitFor(() -> events.size() == 2);
        ResultHotAuthor second = (ResultHotAuthor) events.get(1);
        assertEquals("resource_hot", second.getMessage());
        assertEquals("考研英语 真题解析 2021", second.getSearchlist().get(0).getTitle());
        assertEquals(20, (int) SPUtils.getData("hot_resource_id", 0));
    }

    @Test
    public void hotFeedsWithNothingNewerPostEmptyLists() throws Exception {
        // Stored ids of 99 leave nothing newer to fetch. Both calls still post an event, and the
        // resource id stays at 99.
        SPUtils.putData("hot_author_id", 99);
        SPUtils.putData("hot_resource_id", 99);
        KengSon.getHotAuthor();
        KengSon.getResource();
        waitFor(() -> events.size() == 2);
        assertEquals(99, (int) SPUtils.getData("hot_resource_id", 0));
    }
}
