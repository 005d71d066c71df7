/*
 * Binds the same three ids as StatementAct_ViewBinding (back icon, statement text, title) into a
 * UserPriAct, so any layout that UserPriAct uses must carry these ids too; unbind clears the
 * fields.
 */
package com.vallanex.networkdisk.ui.act.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.networkdisk.R;

public class UserPriAct_ViewBinding implements Unbinder {
  private UserPriAct target;

  public UserPriAct_ViewBinding(UserPriAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserPriAct_ViewBinding(UserPriAct target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not of the requested class.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ac_main_menu_iv, "field 'ivBack'", ImageView.class);
    target.statementTv = Utils.findRequiredViewAsType(source, R.id.statement_tv, "field 'statementTv'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.general_title_tv, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    UserPriAct target = this.target;
    // A null target means unbind already ran; the exception stops a second clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.statementTv = null;
    target.tv_title = null;
  }
}
