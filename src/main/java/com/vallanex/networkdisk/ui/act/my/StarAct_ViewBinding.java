/*
 * Wires a StarAct's list and hint views into its fields from a root view, and unbind clears them
 * again, so a binding can be unbound at most once.
 */
package com.vallanex.networkdisk.ui.act.my;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.networkdisk.R;

public class StarAct_ViewBinding implements Unbinder {
  private StarAct target;

  public StarAct_ViewBinding(StarAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public StarAct_ViewBinding(StarAct target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.ac_bookmarks_rv, "field 'mRv'", RecyclerView.class);
    target.mHintLin = Utils.findRequiredViewAsType(source, R.id.ac_star_hint_lin, "field 'mHintLin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StarAct target = this.target;
    // Clearing target before the fields makes a second unbind fail with this exception instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mHintLin = null;
  }
}
