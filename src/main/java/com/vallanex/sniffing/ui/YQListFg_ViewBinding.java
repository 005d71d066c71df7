package com.vallanex.sniffing.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.sniffing.R;

public class YQListFg_ViewBinding implements Unbinder {
  private YQListFg target;

  public YQListFg_ViewBinding(YQListFg target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.fg_yq_rv, "field 'mRv'", RecyclerView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.fg_yq_empty_tv, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    YQListFg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mEmptyTv = null;
  }
}
