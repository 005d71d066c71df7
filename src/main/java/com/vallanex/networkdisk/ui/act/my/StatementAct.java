/*
 * Shows a static about screen. initData sets the page title and fills the text view from the
 * protocol string resource, initView tints the status bar, and initListen makes the back icon
 * close the activity.
 */
package com.vallanex.networkdisk.ui.act.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.ui.base.BaseActivity;
import com.vallanex.tools.StatusBarUtil;

public class StatementAct extends BaseActivity {

    @BindView(R.id.ac_main_menu_iv)
    ImageView ivBack;//返回键
    @BindView(R.id.statement_tv)
    TextView statementTv;//协议解释
    @BindView(R.id.general_title_tv)
    TextView tv_title;

    @Override
    public void initData(Bundle savedInstanceState) {

        tv_title.setText("关于");

        String str = getResources().getString(R.string.protocol);//获取字符串
        statementTv.setText(str);

        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    public void initView() {
        //状态栏颜色
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#4AA6E7"));
    }

    @Override
    public void initListen() {
        // finish returns to whichever screen started this one, such as the agreement link in
        // UserInfoAct.
        ivBack.setOnClickListener(view -> finish());
    }

    @Override
    protected int getContentId() {
        // The layout must contain the ids that StatementAct_ViewBinding looks up.
        return R.layout.activity_statement;
    }

    @Override
    public void processLogic() {


    }
}
