package com.vallanex.networkdisk.ui.act.my;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.ui.base.BaseActivity;
import com.vallanex.tools.StatusBarUtil;

/**
 * 用户协议
 */
public class UserPriAct extends BaseActivity {

    @BindView(R.id.ac_main_menu_iv)
    ImageView ivBack;//返回键
    @BindView(R.id.statement_tv)
    TextView statementTv;//协议内容
    @BindView(R.id.general_title_tv)
    TextView tv_title;

    @Override
    public void initData(Bundle savedInstanceState) {
        tv_title.setText("用户协议");
        statementTv.setText(getResources().getString(R.string.protocol));
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#4AA6E7"));
    }

    @Override
    public void initListen() {
        ivBack.setOnClickListener(view -> finish());
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_user_pri;
    }

    @Override
    public void processLogic() {
    }
}
