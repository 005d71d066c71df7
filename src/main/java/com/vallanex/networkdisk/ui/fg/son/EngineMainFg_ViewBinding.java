/*
 * Binds the two views of EngineMainFg, the TextView and the hint RecyclerView, by resource id from
 * the inflated layout, and nulls them on unbind.
 */
package com.vallanex.networkdisk.ui.fg.son;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.networkdisk.R;

public class EngineMainFg_ViewBinding implements Unbinder {
  private EngineMainFg target;

  public EngineMainFg_ViewBinding(EngineMainFg target, View source) {
    this.target = target;

    target.mTv = Utils.findRequiredViewAsType(source, R.id.fg_engine_vp_tv, "field 'mTv'", TextView.class);
    target.mHintRv = Utils.findRequiredViewAsType(source, R.id.fg_engine_hint_rv, "field 'mHintRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EngineMainFg target = this.target;
    // target is null only after an earlier unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv = null;
    target.mHintRv = null;
  }
}
