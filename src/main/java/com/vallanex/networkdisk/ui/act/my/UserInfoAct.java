/*
 * Shows the account screen: device id, app version, VIP type and expiry, plus logout,
 * account-closing help, agreement and pay entries. initView and onResume show the logout row only
 * when loginStatus is "1". onResume also asks PayHelper whether the user is VIP and switches
 * between the expiry display and the buy prompt. isShowVIP checks channel and version against a
 * stored comma list, and its answer gates the pay rows in both processLogic and onResume. Three
 * click handlers share one flow: send the user to LoginAct when logged out, otherwise query the
 * server and either show a toast or open VipTopupAct.
 */
package com.vallanex.networkdisk.ui.act.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.ui.base.BaseActivity;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.PayHelper;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.ToastUtil;
import com.vallanex.tools.model.Result;
import com.vallanex.tools.ui.VipTopupAct;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class UserInfoAct extends BaseActivity  {
    @BindView(R.id.ac_vip_info_machine_tv)              //设备号
    TextView mMachineTv;
    @BindView(R.id.ac_vip_info_pay_time_tv)
    TextView mPayTimeTv;                        //到期时间
    @BindView(R.id.ac_vip_info_version_tv)
    TextView mVersionTv;                        //版本号
    @BindView(R.id.ac_vip_info_vip_type_tv)
    TextView mVIPTypeTv;                        //VIP类型
    @BindView(R.id.tv_software_agreement)
    TextView mAgreement;

    @BindView(R.id.Linear6)
    LinearLayout ll_exit;                       //退出登录
    @BindView(R.id.Linear_pay)
    LinearLayout Linear_pay;
    @BindView(R.id.Linear7)
    LinearLayout Linear7;

    @BindView(R.id.ac_vip_info_free)
    TextView ac_vip_free;                       //去VIP


    @BindView(R.id.Linear5)
    LinearLayout layout5;

    @BindView(R.id.Linear2)
    LinearLayout layout2;
    @BindView(R.id.view7)
    View view7;

    @BindView(R.id.ac_user_info_close_tv)
    TextView mCloseAcountTv;
    @BindView(R.id.start_pay)
    Button start_pay;

    @Override
    public void initData(Bundle savedInstanceState) {

        mMachineTv.setText(SPUtils.getSingleValue());
        mVersionTv.setText("Version " + SPUtils.getAppVersionName());
    }

    @Override
    public void initView() {
        // Only the exact string "1" counts as logged in; the "false" default and the empty string
        // written at logout both hide the logout row.
        if ("1".equals(SPUtils.getData("loginStatus", "false"))){
            ll_exit.setVisibility(View.VISIBLE);
        }else {
            ll_exit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null view field means the views are not bound, so the refresh is skipped.
        if(mMachineTv==null){
            return;
        }

        if ("1".equals(SPUtils.getData("loginStatus", "false"))){
            ll_exit.setVisibility(View.VISIBLE);
        }else {
            ll_exit.setVisibility(View.GONE);
        }

        PayHelper.getInstance().isVIP(result -> {
            if (result.isSuccess()){
                // Success data must hold the VIP type and the expiry joined by "///": for example
                // "A///B" puts A in the type view and B in the expiry view.
                String[] data = result.getData().split("///");
                mVIPTypeTv.setText( data[0]);
                // VIP users get no purchase path: the type text stops being clickable and the pay,
                // free and related rows are hidden.
                mVIPTypeTv.setClickable(false);
                mPayTimeTv.setText(data[1]);
                Linear_pay.setVisibility(View.GONE);

                ac_vip_free.setVisibility(View.GONE);
                view7.setVisibility(View.GONE);
                Linear7.setVisibility(View.GONE);
            }else {
                mVIPTypeTv.setText("开通");
                mVIPTypeTv.setClickable(true);
                mPayTimeTv.setText("暂无");
                // The pay row comes back only for builds that isShowVIP allows, matching what
                // processLogic hid.
                if (isShowVIP())
                    Linear_pay.setVisibility(View.VISIBLE);
                ac_vip_free.setVisibility(View.VISIBLE);
            }
        });
    }

    //监听
    @Override
    public void initListen() {

        //注销账号
        mCloseAcountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows help text with the feedback QQ number from SPUtils; no account data
                // is changed here.
                MessageDialog.show(UserInfoAct.this,
                        "提示",
                        "为保证您的账号注销后VIP,数据等服务不受影响，请您联系人工客服QQ:" + SPUtils.getData("getFeedbackQQ", "123456789") + " 协助您进行账号数据保存及注销"
                );
            }
        });

        //软件协议
        mAgreement.setOnClickListener(view -> startActivity(new Intent(this, StatementAct.class)));

        //退出登录
        ll_exit.setOnClickListener(view -> {
            Log.w("", "initListen: ");
            // Empty strings replace the stored login fields, so the "1" check no longer matches.
            SPUtils.putData("loginStatus", "");
            SPUtils.putData("username", "");
            SPUtils.putData("name", "");
            Result result = new Result();
            result.setData("登录成功");
            // The Result goes to every subscriber of the default EventBus before this screen
            // closes.
            EventBus.getDefault().post(result);
            finish();
        });

        Linear_pay.setOnClickListener(view -> {
            // Logged-out users are sent to LoginAct and no request is made.
            if (!SPUtils.isLogin()){
                startActivity(new Intent(this, LoginAct.class));
                return;
            }
            // The IS_THROUGH request carries req_source 2, free_count 1 and the stored username. A
            // success result means the user is already VIP; otherwise the result data goes to
            // VipTopupAct as vip_card_data.
            RequestParams params = NetWorkHelper.getInstance().getXParams(com.vallanex.tools.model.APICommon.IS_THROUGH);
            params.addBodyParameter("req_source", "2");
            params.addBodyParameter("free_count","1");
            params.addBodyParameter("username",SPUtils.getData("username",""));
            NetWorkHelper.getInstance().requestByXutilsNotCheckResult(this, params, true, result -> {
                if (result.isSuccess()) {
                    ToastUtil.showToast(this,"已经是VIP用户");
                } else {
                    Intent intent = new Intent(this, VipTopupAct.class);
                    intent.putExtra("vip_card_data", result.getData());
                    startActivity(intent);
                }
            });
        });
        // Same login check and request as the pay row; only the trigger differs.
        start_pay.setOnClickListener(view -> {
            if (!SPUtils.isLogin()){
                startActivity(new Intent(this, LoginAct.class));
                return;
            }
            RequestParams params = NetWorkHelper.getInstance().getXParams(com.vallanex.tools.model.APICommon.IS_THROUGH);
            params.addBodyParameter("req_source", "2");
            params.addBodyParameter("free_count","1");
            params.addBodyParameter("username",SPUtils.getData("username",""));
            NetWorkHelper.getInstance().requestByXutilsNotCheckResult(this, params, true, result -> {
                if (result.isSuccess()) {
                    ToastUtil.showToast(this,"已经是VIP用户");
                } else {
                    Intent intent = new Intent(this, VipTopupAct.class);
                    intent.putExtra("vip_card_data", result.getData());
                    startActivity(intent);
                }
            });
        });

        // Same flow again, reached by tapping the VIP type text.
        mVIPTypeTv.setOnClickListener(view -> {
            if (!SPUtils.isLogin()){
                startActivity(new Intent(this, LoginAct.class));
                return;
            }
            RequestParams params = NetWorkHelper.getInstance().getXParams(com.vallanex.tools.model.APICommon.IS_THROUGH);
            params.addBodyParameter("req_source", "2");
            params.addBodyParameter("free_count","1");
            params.addBodyParameter("username",SPUtils.getData("username",""));
            NetWorkHelper.getInstance().requestByXutilsNotCheckResult(this, params, true, result -> {
                if (result.isSuccess()) {
                    ToastUtil.showToast(this,"已经是VIP用户");
                } else {
                    Intent intent = new Intent(this, VipTopupAct.class);
                    intent.putExtra("vip_card_data", result.getData());
                    startActivity(intent);
                }
            });
        });
    }

    @Override
    public void processLogic() {

        // When this build is on the no-charge list, the pay row and Linear5 and Linear2 are hidden
        // up front.
        if(!isShowVIP()){
            Linear_pay.setVisibility(View.GONE);
            layout5.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        }
    }

    /*是否显示*/
    public boolean isShowVIP(){
        try {
            // An empty stored value splits to one empty entry, which never equals con because con
            // always contains "%%%", so the method returns true.
            String[] data=SPUtils.getData("version_channel_charge","").split(",");
            // Example: channel c2 and version 2.0 give "c2%%%2.0"; a stored list
            // "c1%%%1.0,c2%%%2.0" matches its second entry, so the method returns false.
            String con=SPUtils.getChannel()+"%%%"+SPUtils.getAppVersionName();
            for (int i=0;i<data.length;i++){
                if(con.equals(data[i])){
                    return  false;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  true;
    }


    @Override
    protected int getContentId() {
        return R.layout.ac_vip_info_act;
    }


}
