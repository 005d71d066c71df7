/*
 * Binds PriAct's back icon and WebView fields by ID, searching the decor view unless another root
 * is given, and nulls both on unbind. Unbinding twice throws IllegalStateException.
 */
package com.vallanex.networkdisk.ui.act.my;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.networkdisk.R;

public class PriAct_ViewBinding implements Unbinder {
  private PriAct target;

  public PriAct_ViewBinding(PriAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public PriAct_ViewBinding(PriAct target, View source) {
    this.target = target;

    // Each lookup fails if the ID is absent or the view is not the requested type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ac_main_menu_iv, "field 'ivBack'", ImageView.class);
    target.mWv = Utils.findRequiredViewAsType(source, R.id.statement_wv, "field 'mWv'", WebView.class);
  }

  @Override
  public void unbind() {
    PriAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.mWv = null;
  }
}
