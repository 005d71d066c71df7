/*
 * Builds the account screen. It reads the login flag, display name and avatar URL from SPUtils to
 * choose between showing the user's name and showing a tap-to-login label. It wires each settings
 * row to open its own activity. It also shows a compact title bar only while the collapsing header
 * is fully collapsed. The fragment registers with the default EventBus in initData and unregisters
 * in onDestroy, and events() repeats the login-state refresh whenever a login result is posted.
 */
package com.vallanex.networkdisk.ui.fg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ButtonBarLayout;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.ui.act.my.HelpFeedBackAct;
import com.vallanex.networkdisk.ui.act.my.LoginAct;
import com.vallanex.networkdisk.ui.act.my.PriAct;
import com.vallanex.networkdisk.ui.act.my.ShareAct;
import com.vallanex.networkdisk.ui.act.my.StarAct;
import com.vallanex.networkdisk.ui.act.my.StatementAct;
import com.vallanex.networkdisk.ui.act.my.UserInfoAct;
import com.vallanex.networkdisk.ui.act.my.UserPriAct;
import com.vallanex.networkdisk.ui.base.BaseFragment;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.model.Result;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFg extends BaseFragment {

    @BindView(R.id.tv_version_channel)
    TextView tv_version_channel;
    @BindView(R.id.tv_my)
    TextView tv_my;
    @BindView(R.id.tv_regards)
    TextView tv_regards;
    @BindView(R.id.tv_feedback)
    TextView tv_feedback;
    @BindView(R.id.tv_privacy)
    TextView tv_privacy;
    @BindView(R.id.tv_star)
    TextView tv_Star;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.tv_user_xy)
    TextView tv_user_xy;


    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.iv_parallax)
    ImageView iv_parallax;
    @BindView(R.id.iv_head_image)
    CircleImageView iv_head_image;
    @BindView(R.id.buttonBarLayout)
    ButtonBarLayout buttonBarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.iv_head)
    CircleImageView iv_head;

    /**
     * Host activity, assigned only in getContentId; every row click handler in initListen builds
     * its Intent from it, while the header handlers use getActivity() directly.
     */
    private Context mContext;

    @Override
    protected int getContentId() {
        // Capturing the context here is a side effect of the layout lookup, and the row handlers
        // in initListen depend on it having been set.
        mContext=getActivity();

        return R.layout.fg_my;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; without this call events() would never receive
        // login results.
        EventBus.getDefault().register(this);

        // Login state is stored as a string: only "1" counts as logged in, and a missing key
        // defaults to "0", so a device with nothing saved shows the logged-out header.
        String loginStatus = SPUtils.getData("loginStatus", "0");
        String head_img = SPUtils.getData("head_img", "");
        String name = SPUtils.getData("name", "");
        if ("1".equals(loginStatus)) {
            nickname.setVisibility(View.GONE);
            tv_sign.setVisibility(View.VISIBLE);
            tv_sign.setText(name);
            tv_title.setText(name);
            // The same avatar URL fills both the large header image and the small one in the
            // compact bar; an empty URL from the default is passed to Glide unchanged.
            Glide.with(getActivity()).load(head_img).into(iv_head_image);
            Glide.with(getActivity()).load(head_img).into(iv_head);
        } else {
            // Logged out: the nickname label, which opens LoginAct when tapped, takes the place of
            // the name line, and the avatars and title keep whatever the layout gives them.
            nickname.setVisibility(View.VISIBLE);
            tv_sign.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        // The version name is prefixed with a fixed "appversion:" label.
        tv_version_channel.setText("appversion:"+SPUtils.getAppVersionName());
    }

    @Override
    public void initListen() {
        //1.详细资料
        tv_my.setOnClickListener(v -> {
            startActivity(new Intent(mContext, UserInfoAct.class));
        });
        //2.免责声明
        tv_regards.setOnClickListener(v -> {
            startActivity(new Intent(mContext, StatementAct.class));
        });
        //3.帮助反馈
        tv_feedback.setOnClickListener(v -> {
            startActivity(new Intent(mContext, HelpFeedBackAct.class));
        });
        //4.隐私政策
        tv_privacy.setOnClickListener(v -> {
            startActivity(new Intent(mContext, PriAct.class));
        });
        //5.用户协议
        tv_user_xy.setOnClickListener(v -> {
            startActivity(new Intent(mContext, UserPriAct.class));
        });
        //6.star
        tv_Star.setOnClickListener(v -> {
            startActivity(new Intent(mContext, StarAct.class));
        });

        //7.分享
        tv_share.setOnClickListener(v -> {
            startActivity(new Intent(mContext, ShareAct.class));
        });


        // The offset is 0 with the header fully expanded and becomes more negative as it scrolls
        // up.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Shifting the background image by the raw offset keeps it moving with the
                // collapsing bar.
                iv_parallax.setTranslationY(verticalOffset);
                // Fully collapsed means the scrolled distance equals the 200dp header minus the
                // toolbar height; e.g. at density 3 with a 168px toolbar, 600 - 168 = 432, so only
                // an offset of exactly -432 shows the compact bar and every other offset hides it.
                if (Math.abs(verticalOffset) == DensityUtil.dp2px(200) - toolbar.getHeight()) {
                    // The flags swap only on this transition and only if the device supports dark
                    // status-bar text; the else branch swaps them back.
                    if (iswhite && ImmersionBar.isSupportStatusBarDarkFont()) {
                        isblack = true;
                        iswhite = false;
                    }
                    buttonBarLayout.setVisibility(View.VISIBLE);
                    collapsing_toolbar.setContentScrimResource(R.color.app_def);
                } else {
                    if (isblack) {
                        isblack = false;
                        iswhite = true;
                    }
                    // INVISIBLE rather than GONE keeps the bar's space reserved in the toolbar
                    // while it is hidden.
                    buttonBarLayout.setVisibility(View.INVISIBLE);

                    collapsing_toolbar.setContentScrimResource(R.color.app_def);
                }
            }
        });
        iv_head_image.setOnClickListener(v -> {
            // Login state is read again at tap time rather than cached, so a login or logout since
            // initData decides whether UserInfoAct or LoginAct opens.
            String loginStatus = SPUtils.getData("loginStatus", "0");
            if ("1".equals(loginStatus)) {
                startActivity(new Intent(getActivity(), UserInfoAct.class));
            } else {
                startActivity(new Intent(getActivity(), LoginAct.class));
            }
        });
        tv_sign.setOnClickListener(v -> {
        });
        nickname.setOnClickListener(v -> {
            String loginStatus = SPUtils.getData("loginStatus", "0");
            if ("1".equals(loginStatus)) {
                startActivity(new Intent(getActivity(), UserInfoAct.class));
            } else {
                startActivity(new Intent(getActivity(), LoginAct.class));
            }
        });
    }

    @Override
    public void processLogic() throws Exception {

    }

    //透明状态栏
    boolean isblack = false;
    /**
     * Paired with isblack: both start complementary and are only ever swapped together, so exactly
     * one of the two is true at any time.
     */
    boolean iswhite = true;

    /**
     * 事件处理
     *
     * @param result 事件结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void events(Result result) {
        // Only a Result whose data equals the fixed login-success text triggers a refresh, and
        // other events are ignored; ThreadMode.MAIN delivers it on the UI thread, so the view
        // updates below are allowed whichever thread posted it.
        if ("登录成功".equals(result.getData())) {
            String loginStatus = SPUtils.getData("loginStatus", "0");
            String head_img = SPUtils.getData("head_img", "");
            String name = SPUtils.getData("name", "");
            // Unlike initData, the logged-out branch here also resets both avatars to the launcher
            // icon and clears the title, so a previous user's name and picture do not stay on
            // screen.
            if ("1".equals(loginStatus)) {
                nickname.setVisibility(View.GONE);
                tv_sign.setVisibility(View.VISIBLE);
                tv_sign.setText(name);
                tv_title.setText(name);
                Glide.with(getActivity()).load(head_img).into(iv_head_image);
                Glide.with(getActivity()).load(head_img).into(iv_head);
            } else {
                Glide.with(getActivity()).load(R.mipmap.ic_launcher).into(iv_head_image);
                Glide.with(getActivity()).load(R.mipmap.ic_launcher).into(iv_head);
                tv_title.setText("");
                nickname.setVisibility(View.VISIBLE);
                tv_sign.setVisibility(View.GONE);
                iv_head_image.setClickable(true);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer holds this fragment or delivers events to views that
        // are being torn down.
        EventBus.getDefault().unregister(this);
    }
}
