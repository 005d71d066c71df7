/*
 * Connects MyFg's view fields to an inflated layout and later releases them. The constructor looks
 * up each view in source by its resource id and casts it to the field's type. unbind nulls the
 * same fields. The object holds its target only between these two calls, so unbind may succeed
 * only once.
 */
package com.vallanex.networkdisk.ui.fg;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ButtonBarLayout;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.vallanex.networkdisk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFg_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private MyFg target;

  public MyFg_ViewBinding(MyFg target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from source or the
    // view has another type, so a layout lacking any of these ids cannot be bound at all.
    target.tv_Star = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tv_Star'", TextView.class);
    target.tv_privacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
    target.tv_user_xy = Utils.findRequiredViewAsType(source, R.id.tv_user_xy, "field 'tv_user_xy'", TextView.class);
    target.tv_feedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tv_feedback'", TextView.class);
    target.tv_regards = Utils.findRequiredViewAsType(source, R.id.tv_regards, "field 'tv_regards'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.iv_parallax = Utils.findRequiredViewAsType(source, R.id.iv_parallax, "field 'iv_parallax'", ImageView.class);
    target.buttonBarLayout = Utils.findRequiredViewAsType(source, R.id.buttonBarLayout, "field 'buttonBarLayout'", ButtonBarLayout.class);
    target.collapsing_toolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
    target.tv_version_channel = Utils.findRequiredViewAsType(source, R.id.tv_version_channel, "field 'tv_version_channel'", TextView.class);
    target.tv_my = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tv_my'", TextView.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.iv_head_image = Utils.findRequiredViewAsType(source, R.id.iv_head_image, "field 'iv_head_image'", CircleImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    MyFg target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means this binding object no longer keeps the fragment
    // reachable, even before the fields are reset.
    this.target = null;

    // Nulling every bound field drops the fragment's references to the view tree, so the views can
    // be collected while the fragment lives on; none of these fields may be used after this until
    // a new binding sets them.
    target.tv_Star = null;
    target.tv_privacy = null;
    target.tv_user_xy = null;
    target.tv_feedback = null;
    target.tv_regards = null;
    target.tv_share = null;
    target.toolbar = null;
    target.appbar = null;
    target.iv_parallax = null;
    target.buttonBarLayout = null;
    target.collapsing_toolbar = null;
    target.tv_version_channel = null;
    target.tv_my = null;
    target.tv_sign = null;
    target.iv_head_image = null;
    target.nickname = null;
    target.tv_title = null;
    target.iv_head = null;
  }
}
