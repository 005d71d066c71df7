/*
 * Binds LoginAct's four annotated view fields to views looked up by ID, and clears them on unbind.
 * The one-argument constructor searches the activity's decor view. findRequiredViewAsType fails
 * when an ID is missing or has the wrong type, and uses the field description in its message.
 */
package com.vallanex.networkdisk.ui.act.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.networkdisk.R;

public class LoginAct_ViewBinding implements Unbinder {
  private LoginAct target;

  public LoginAct_ViewBinding(LoginAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginAct_ViewBinding(LoginAct target, View source) {
    this.target = target;

    target.ac_test_login_tv = Utils.findRequiredViewAsType(source, R.id.ac_test_login_tv, "field 'ac_test_login_tv'", TextView.class);
    target.btn_wechat_login = Utils.findRequiredViewAsType(source, R.id.btn_wechat_login, "field 'btn_wechat_login'", ImageView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.iv_qq_login = Utils.findRequiredViewAsType(source, R.id.iv_qq_login, "field 'iv_qq_login'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginAct target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ac_test_login_tv = null;
    target.btn_wechat_login = null;
    target.iv_head = null;
    target.iv_qq_login = null;
  }
}
