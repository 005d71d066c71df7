/*
 * Hosts the multi-tab sniffing browser: opens a tab from the intent address or restores the last
 * saved one, swaps the single fragment when the user switches tabs, and relays search and add-link
 * events over EventBus. Tab ids come from DbWindowHelper, and the shown fragment's own id marks
 * the current tab.
 */
package com.vallanex.sniffing.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vallanex.networkdisk.ui.dialog.AddMagnetDialog;
import com.vallanex.sniffing.R;
import com.vallanex.sniffing.bean.MessageEvent;
import com.vallanex.sniffing.db.BrowWindowInfo;
import com.vallanex.sniffing.db.DbWindowHelper;
import com.vallanex.tools.ui.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多标签嗅探浏览器。标签页记录在 DbWindowHelper，当前标签页是唯一的 BrowFg（切换时按记录的网址重新打开）
 */
public class BrowAct extends BaseActivity {
    private BrowFg mFg;

    public static void startBrowser(Context context, String url) {
        Intent intent = new Intent(context, BrowAct.class);
        intent.putExtra("b_url", url);
        // A start from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, so it is
        // added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.ac_sniff_brow;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy, so events reach only a live screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        String url = getIntent().getStringExtra("b_url");
        List<BrowWindowInfo> tabs = DbWindowHelper.getInstance().getAll();
        // A non-empty address always opens a new tab; with none and no saved tabs an empty tab is
        // made, otherwise the highest-id tab is reopened.
        if (!TextUtils.isEmpty(url) || tabs.isEmpty()) {
            addFg(url, false);
        } else {
            showTab(tabs.get(tabs.size() - 1));
        }
    }

    @Override
    public void initListen() {

    }

    @Override
    public void processLogic() {

    }

    /**
     * 新建标签页；background 为 true 时只记录，不切换过去
     */
    public void addFg(String url, boolean background) {
        BrowWindowInfo info = new BrowWindowInfo();
        info.setId(DbWindowHelper.getInstance().nextId());
        // Null becomes an empty string, so the stored url and title are never null.
        info.setUrl(url == null ? "" : url);
        info.setTitle(info.getUrl());
        // Saved before showing, so a later nextId and the tab popup both see it.
        DbWindowHelper.getInstance().addDataOrUpdate(info);
        if (!background) {
            showTab(info);
        }
    }

    public void showTab(BrowWindowInfo info) {
        mFg = BrowFg.getFg(this, info.getUrl() == null ? "" : info.getUrl(), info.getId());
        // replace drops the previous fragment, so only one page is live; commitAllowingStateLoss
        // lets this run even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.sniff_brow_fl, mFg).commitAllowingStateLoss();
    }

    public int getCurrentTabId() {
        // -1 until a tab is shown, which matches no stored id because ids start at 1.
        return mFg == null ? -1 : mFg.getDbId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Keys not listed below are ignored.
        switch (event.getMessage()) {
            case "isThrough":
                // 搜索走与应用其它搜索相同的 isthrough 校验（MainAct 的 "isThroughCallDialog"），通过后回传 "searchData"
                String text = event.getObj() == null ? "" : event.getObj().toString().trim();
                // A null payload or blank text stops here without posting anything.
                if (text.isEmpty()) {
                    return;
                }
                Runnable search = () -> EventBus.getDefault().post(new MessageEvent("searchData", text));
                // Posts the tools package's MessageEvent, a different class from the sniffing one
                // this method receives.
                EventBus.getDefault().post(new com.vallanex.tools.model.MessageEvent("isThroughCallDialog", search));
                break;
            case "main_add_link":
                getSupportFragmentManager().beginTransaction()
                        .add(new AddMagnetDialog(this), "commentDialog").commitAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to handle back; the activity closes only when it
        // returns false or no tab is shown.
        if (mFg != null && mFg.dispatchKeyEvent()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
