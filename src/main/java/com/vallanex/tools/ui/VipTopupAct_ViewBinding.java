/*
 * Binds the three views named by VipTopupAct's annotated fields. The one-argument constructor
 * searches the activity's decor view, and each lookup fails at once if the view is missing or has
 * another type. unbind nulls the fields and may run only once; a second call throws.
 */
package com.vallanex.tools.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.tools.R;

public class VipTopupAct_ViewBinding implements Unbinder {
  private VipTopupAct target;

  public VipTopupAct_ViewBinding(VipTopupAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipTopupAct_ViewBinding(VipTopupAct target, View source) {
    this.target = target;

    target.group = Utils.findRequiredViewAsType(source, R.id.vip_topup_group, "field 'group'", RadioGroup.class);
    target.mZfbBtn = Utils.findRequiredViewAsType(source, R.id.vip_topup_zfb_btn, "field 'mZfbBtn'", Button.class);
    target.mWechatBtn = Utils.findRequiredViewAsType(source, R.id.vip_topup_wechat_btn, "field 'mWechatBtn'", Button.class);
  }

  @Override
  public void unbind() {
    VipTopupAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group = null;
    target.mZfbBtn = null;
    target.mWechatBtn = null;
  }
}
