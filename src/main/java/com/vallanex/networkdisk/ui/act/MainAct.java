/*
 * Runs the main screen, where three radio buttons switch among index, download and my fragments.
 * All three fragments are added to one container on first use and are afterwards only shown or
 * hidden. Setup zeroes the task ids of stored download tasks and reloads download state, registers
 * on the default EventBus, and may hide the download tab based on stored settings. Bus messages
 * open a torrent, reopen this activity, run a payment check before a callback, or open login. The
 * back key goes first to the index fragment, then returns to the index tab, and finishes only on a
 * second press within two seconds.
 */
package com.vallanex.networkdisk.ui.act;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.common.utils.BrowUtils;
import com.vallanex.networkdisk.common.utils.UpdateUtils;
import com.vallanex.networkdisk.db.DlStateDBhelper;
import com.vallanex.networkdisk.db.DlTaskHelper;
import com.vallanex.networkdisk.model.AddTaskInfo;
import com.vallanex.networkdisk.model.FragmentEnum;
import com.vallanex.networkdisk.ui.act.my.LoginAct;
import com.vallanex.networkdisk.ui.base.BaseActivity;
import com.vallanex.networkdisk.ui.dialog.PriDialog;
import com.vallanex.networkdisk.ui.fg.DownloadFg;
import com.vallanex.networkdisk.ui.fg.MyFg;
import com.vallanex.networkdisk.ui.fg.indexFg;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.PayHelper;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.StatusBarUtil;
import com.vallanex.tools.UpdateVersionUtils;
import com.vallanex.tools.model.MessageEvent;
import com.vallanex.tools.model.Result;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.proninyaroslav.libretorrent.ui.addtorrent.AddTorrentActivity;

public class MainAct extends BaseActivity {

    /**
     * Set in initData and cleared in onDestroy; onResume and onEventBus use it to start activities
     * and check for updates.
     */
    public static Context context;
    @BindView(R.id.new_main_fg1_rb)
    RadioButton mIndex;
    @BindView(R.id.new_main_download_rb)
    RadioButton mDownload;
    @BindView(R.id.new_main_fg2_rb)
    RadioButton mMy;

    /**
     * Each showFragment call replaces this with a new transaction and commits it.
     */
    private FragmentTransaction transaction;
    /**
     * A null value here means none of the three fragments has been added yet. showFragment creates
     * all three together.
     */
    private indexFg indexfg;
    private MyFg myFg;
    private DownloadFg downloadFg;
    private PriDialog priDialog;

    @Override
    public void initData(Bundle bundle) {
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        EventBus.getDefault().register(this);
        // Runs before the update and download-state checks, so they see task ids that were already
        // zeroed and reloaded.
        initBaseTaskId();
        context = this;
        UpdateUtils.update(this);
        BrowUtils.checkDownloadState(this);

        // Either condition alone hides the download tab, and neither one makes it visible again.
        if (!SPUtils.isShowVIP()) {
            mDownload.setVisibility(View.GONE);
        }
        if(SPUtils.getChannel().equals("vivo")){
            mDownload.setVisibility(View.GONE);
        }
    }

    /**
     * Every call hides the two fragments that were not chosen, so exactly one stays visible. Dark
     * status bar text is set only for the index tab.
     */
    private void showFragment(FragmentEnum fe) {
        transaction = getSupportFragmentManager().beginTransaction();
        if (indexfg == null) {
            indexfg = new indexFg();
            myFg = new MyFg();
            downloadFg = new DownloadFg();
            transaction.add(R.id.ac_new_main_fg, indexfg);
            transaction.add(R.id.ac_new_main_fg, myFg);
            transaction.add(R.id.ac_new_main_fg, downloadFg);
        }

        switch (fe) {
            case index:
                StatusBarUtil.setStatusBarDarkTheme(this, true);
                transaction.show(indexfg);
                transaction.hide(myFg);
                transaction.hide(downloadFg);
                break;
            case my:
                StatusBarUtil.setStatusBarDarkTheme(this, false);
                transaction.show(myFg);
                transaction.hide(indexfg);
                transaction.hide(downloadFg);
                break;
            case download:
                StatusBarUtil.setStatusBarDarkTheme(this, false);
                transaction.show(downloadFg);
                transaction.hide(myFg);
                transaction.hide(indexfg);
                break;
            // An unmatched value commits with no show or hide changes. On the first call it still
            // adds the fragments.
            default:
                break;
        }

        transaction.commit();
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void initView() {

        // This first call creates and adds all three fragments, which onBackPressed relies on when
        // it reads indexfg.
        showFragment(FragmentEnum.index);
    }

    @Override
    public void initListen() {

        mIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(FragmentEnum.index);
            }
        });
        mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(FragmentEnum.download);
            }
        });
        mMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(FragmentEnum.my);
            }
        });
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_main;
    }


    @Override
    protected void onResume() {
        super.onResume();
        //检查软件版本更新
        UpdateVersionUtils.updateApp(context);

    }


    /**
     * For example, three stored tasks give three per-task updates followed by one reloadData call.
     * A null list skips the reload entirely.
     */
    private void initBaseTaskId() {
        List<AddTaskInfo> allDownloadData = DlTaskHelper.getInstance().getAllDownloadData();
        if (allDownloadData == null) {
            return;
        }
        for (AddTaskInfo info : allDownloadData) {
            info.setTaskId(0L);
            DlTaskHelper.getInstance().updateTaskIdToZero(info);
        }
        DlStateDBhelper.getInstance().reloadData();
    }

    /**
     * Stays true for two seconds after the first back press on the index tab.
     */
    private boolean mIsExit;

    @Override
    public void onBackPressed() {

        // Any exception here is printed and the back press is dropped.
        try {
            if (mIsExit) {
                finish();
            } else {
                // The index fragment is asked first, even while it is hidden. If it returns true,
                // the press was handled there.
                if (indexfg.onBack()) {
                    return;
                }
                // When another tab is showing, the back press returns to the index tab and checks
                // its radio button without starting the exit prompt.
                if (indexfg.isHidden()) {
                    mIndex.setChecked(true);
                    showFragment(FragmentEnum.index);
                    return;
                }

                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();

                mIsExit = true;
                // A Handler created here posts to this thread's looper. After 2000 ms the flag
                // resets, so a later press shows the toast again.
                new Handler().postDelayed(() -> mIsExit = false, 2000);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With the default thread mode, this runs on whichever thread posted the event.
     */
    @Subscribe
    public void onEventBus(MessageEvent msg) {

        if (msg.getMessage().equals("open_torrent")) {
            // The object's string form is treated as a file path and sent as a file Uri under the
            // "uri" extra.
            Uri uri = Uri.fromFile(new File(msg.getObj().toString()));
            Intent intent = new Intent(context, AddTorrentActivity.class);
            intent.putExtra("uri", uri);
            context.startActivity(intent);

        } else if (msg.getMessage().equals("open_main")) {
            Intent intent = new Intent(context, MainAct.class);
            context.startActivity(intent);
        } else if (msg.getMessage().equals("isThroughCallDialog")) {
            // The object must be a Runnable. It runs only when the payment helper's check calls
            // back.
            Runnable run = (Runnable) msg.getObj();
            PayHelper.getInstance().isThrough(this, "1", "1", 1, new NetWorkHelper.ICallBack() {
                @Override
                public void onCallBack(Result result) throws Exception {
                    run.run();
                }
            });

        } else if (msg.getMessage().equals("login_vip")) {

            // The object must be a Context, which is used as the intent's origin, but this
            // activity starts it.
            startActivity(new Intent((Context) msg.getObj(), LoginAct.class));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // The static field is cleared only while it still points to this instance, so a newer
        // MainAct (for example one opened through "open_main") keeps its reference when an older
        // one is destroyed.
        if (context == this) {
            context = null;
        }
    }
}
