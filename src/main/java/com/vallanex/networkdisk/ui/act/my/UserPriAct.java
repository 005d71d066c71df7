/*
 * Reuses the parent screen unchanged; its title is overwritten after the parent's own setup has
 * run.
 */
package com.vallanex.networkdisk.ui.act.my;

import android.os.Bundle;

/**
 * 用户协议：与 StatementAct 同一界面，标题不同
 */
public class UserPriAct extends StatementAct {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_title.setText("用户协议");
    }
}
