/*
 * Runs a contact-support screen with two modes, chosen by a radio group: general feedback and a
 * refund request. initView sets the layout, binds views, hides parts according to stored settings
 * and wires every listener. Switching modes relabels the input field and changes its keyboard
 * type. Submitting posts the trimmed problem and contact text, together with the stored user id,
 * to the feedback endpoint, adding a "tk-" prefix for refunds. A result dialog appears only when
 * the response code is 200.
 */
package com.vallanex.networkdisk.ui.act.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.chaui.activity.ChatActivity;
import com.vallanex.networkdisk.ui.base.BaseActivity;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.StatusBarUtil;
import com.vallanex.tools.ToastUtil;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

public class HelpFeedBackAct extends BaseActivity {

    TextView commitTv,mQQ;
    EditText problemEt,relationEt;

    ImageView mBackIv;
    TextView mTitleTv,mHelpTv,mChangeTv;
    RadioGroup mRg;
    RadioButton mTkRB;
    LinearLayout mHintLin;
    TextView mHintTv;

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#4AA6E7"));
    }

    @Override
    public void initView() {
        setTitle("联系客服");
        // The layout is set here before the findViewById calls below; getContentId returns the
        // same layout id.
        setContentView(R.layout.activity_help_feedback);
        mQQ = findViewById(R.id.ac_fd_qq);
        commitTv = findViewById(R.id.commit_tv);
        problemEt = findViewById(R.id.problem_et);
        relationEt = findViewById(R.id.relation_et);
        mBackIv = findViewById(R.id.ac_main_menu_iv);
        mTitleTv = findViewById(R.id.general_title_tv);
        mHelpTv = findViewById(R.id.ac_feedback_help_tv);
        mRg = findViewById(R.id.ac_help_rg);
        mChangeTv = findViewById(R.id.ac_help_change_tv);
        mTkRB = findViewById(R.id.ac_help_rb1);

        mTitleTv.setText("联系客服");
        mHintTv = findViewById(R.id.ac_feedback_hint_tv);
        mHintLin = findViewById(R.id.ac_fb_lin);
        // The message entry stays visible only when the stored channel equals this exact value.
        // Its click listener is attached either way, but a GONE view cannot be tapped.
        if(!SPUtils.getChannel().equals("vivo")) {
            findViewById(R.id.ac_feedback_message).setVisibility(View.GONE);
        }
        findViewById(R.id.ac_feedback_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(HelpFeedBackAct.this, ChatActivity.class);
                HelpFeedBackAct.this.startActivity(i);
            }
        });
        // The refund hint block is hidden when SPUtils.isShowVIP returns false.
        if(!SPUtils.isShowVIP()) {
            mHintLin.setVisibility(View.GONE);
        }
        // The contact number comes from stored data under the key "getFeedbackQQ", and the literal
        // default is used when that key is absent.
        mQQ.setText("3. 退款问题：请在问题类型中选择“申请退款” 并输入您的“订单号”，如您不知道订单号如何寻找请联系人工客服QQ："+SPUtils.getData("getFeedbackQQ","123456789")+" 客服看到消息后会在当天回复并处理");
        mBackIv.setOnClickListener(view -> {
            finish();
        });
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The field is cleared on every mode switch, so text typed in one mode is never
                // submitted under the other.
                problemEt.setText("");
                switch (checkedId) {
                    case R.id.ac_help_rb0:
                        // 更新界面
                        mHelpTv.setVisibility(View.GONE);
                        mChangeTv.setText("问题描述：");
                        problemEt.setHint("请输入遇到的问题或建议");
                        problemEt.setInputType(InputType.TYPE_CLASS_TEXT);
                        mHintTv.setVisibility(View.GONE);
                        break;
                    case R.id.ac_help_rb1:
                        //更新界面
                        mHelpTv.setVisibility(View.VISIBLE);
                        mChangeTv.setText("支付订单号：");
                        // In refund mode the field takes numeric input only and the help link is
                        // shown, matching the digits-only order number requested in the hint.
                        problemEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                        problemEt.setHint("请输入支付订单号，支付宝支付请填写“订单号”，微信支付请填写“交易单号”，单号由数字组成，请勿输入中文");
                        mHintTv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
        mHelpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the APICommon.GET_DD URL inside BrowAct.
                BrowAct.startBrowser(HelpFeedBackAct.this,com.vallanex.tools.model.APICommon.GET_DD);
            }
        });
        commitTv.setOnClickListener(view -> {
            String problem = problemEt.getText().toString().trim();
            String relation = relationEt.getText().toString().trim();
            // Both fields are required after trimming, so input of only spaces counts as empty.
            if(StringUtils.isBlank(problem) || StringUtils.isBlank(relation)) {
                ToastUtil.showToast(this, "输入不能为空");
                return;
            }
            RequestParams rp = NetWorkHelper.getInstance().getXParams(com.vallanex.tools.model.APICommon.FEED_BACK);
            // Refunds share the feedback endpoint and are marked only by this prefix; for example,
            // order 12345 is sent as "tk-12345". The mode is read at the moment of submission.
            if(mTkRB.isChecked()) {
                problem = "tk-"+problem;
            }
            rp.addBodyParameter("userId", SPUtils.getSingleValue());
            rp.addBodyParameter("problem", problem);
            rp.addBodyParameter("relation",relation);
            // Codes other than 200 show nothing here. The success text checks the refund button
            // again when the response arrives, so changing the mode while the request is in flight
            // changes which message appears.
            NetWorkHelper.getInstance().requestByXutils(this, rp, result -> {
                if(result.getCode() == 200) {
                    if(mTkRB.isChecked()) {
                        MessageDialog.show(this,"提示","退款申请已经提交，我们将在24小时内退款至您的付款账号（微信、支付账号、银行卡）");
                    }else{
                        MessageDialog.show(this,"提示","意见提交成功");
                    }
                }
            });
        });
    }

    @Override
    public void initListen() {
        setBackListen();
    }

    @Override
    protected int getContentId() {
        // This is the same layout id that initView passes to setContentView.
        return R.layout.activity_help_feedback;
    }

    @Override
    public void processLogic() {

    }

}
