/*
 * Connects UserInfoAct's fourteen view fields to views found by id under a root view, and unbind
 * sets them all back to null. Every field is required: a missing id or a view of the wrong class
 * stops binding, so layout ac_vip_info_act must keep all these ids.
 */
package com.vallanex.networkdisk.ui.act.my;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.networkdisk.R;

public class UserInfoAct_ViewBinding implements Unbinder {
  private UserInfoAct target;

  public UserInfoAct_ViewBinding(UserInfoAct target) {
    // The one-argument form searches the whole window, so it only works after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoAct_ViewBinding(UserInfoAct target, View source) {
    this.target = target;

    target.mMachineTv = Utils.findRequiredViewAsType(source, R.id.ac_vip_info_machine_tv, "field 'mMachineTv'", TextView.class);
    target.mPayTimeTv = Utils.findRequiredViewAsType(source, R.id.ac_vip_info_pay_time_tv, "field 'mPayTimeTv'", TextView.class);
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.ac_vip_info_version_tv, "field 'mVersionTv'", TextView.class);
    target.mVIPTypeTv = Utils.findRequiredViewAsType(source, R.id.ac_vip_info_vip_type_tv, "field 'mVIPTypeTv'", TextView.class);
    target.mAgreement = Utils.findRequiredViewAsType(source, R.id.tv_software_agreement, "field 'mAgreement'", TextView.class);
    target.ll_exit = Utils.findRequiredViewAsType(source, R.id.Linear6, "field 'll_exit'", LinearLayout.class);
    target.Linear_pay = Utils.findRequiredViewAsType(source, R.id.Linear_pay, "field 'Linear_pay'", LinearLayout.class);
    target.Linear7 = Utils.findRequiredViewAsType(source, R.id.Linear7, "field 'Linear7'", LinearLayout.class);
    target.ac_vip_free = Utils.findRequiredViewAsType(source, R.id.ac_vip_info_free, "field 'ac_vip_free'", TextView.class);
    target.layout5 = Utils.findRequiredViewAsType(source, R.id.Linear5, "field 'layout5'", LinearLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.Linear2, "field 'layout2'", LinearLayout.class);
    // view7 is looked up without a class check because the field is a plain View, so any view type
    // with that id fits.
    target.view7 = Utils.findRequiredView(source, R.id.view7, "field 'view7'");
    target.mCloseAcountTv = Utils.findRequiredViewAsType(source, R.id.ac_user_info_close_tv, "field 'mCloseAcountTv'", TextView.class);
    target.start_pay = Utils.findRequiredViewAsType(source, R.id.start_pay, "field 'start_pay'", Button.class);
  }

  @Override
  public void unbind() {
    UserInfoAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes a repeated unbind throw rather than clear the fields twice.
    this.target = null;

    // After this, UserInfoAct's onResume sees mMachineTv as null and skips its refresh.
    target.mMachineTv = null;
    target.mPayTimeTv = null;
    target.mVersionTv = null;
    target.mVIPTypeTv = null;
    target.mAgreement = null;
    target.ll_exit = null;
    target.Linear_pay = null;
    target.Linear7 = null;
    target.ac_vip_free = null;
    target.layout5 = null;
    target.layout2 = null;
    target.view7 = null;
    target.mCloseAcountTv = null;
    target.start_pay = null;
  }
}
