/*
 * Binds ten views from an inflated layout onto fields of a BrowberFG instance and releases them
 * again. The constructor looks each view up by resource id inside the source view, casting it to
 * the widget type given. unbind nulls the same fields and may run only once, because a second call
 * finds the target already cleared and throws IllegalStateException.
 */
package com.vallanex.networkdisk.ui.fg.son;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallanex.networkdisk.R;

public class BrowberFG_ViewBinding implements Unbinder {
  /**
   * Set only from construction until unbind; null marks the bindings as already released.
   */
  private BrowberFG target;

  public BrowberFG_ViewBinding(BrowberFG target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted field name is used in that error message.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", ProgressBar.class);
    target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.ac_browser_left_iv, "field 'mLeftIv'", ImageView.class);
    target.mRightIv = Utils.findRequiredViewAsType(source, R.id.ac_browser_right_iv, "field 'mRightIv'", ImageView.class);
    target.mStarIv = Utils.findRequiredViewAsType(source, R.id.ac_browser_star_iv, "field 'mStarIv'", ImageView.class);
    target.mMoreBtn = Utils.findRequiredViewAsType(source, R.id.ac_brow_add_btn, "field 'mMoreBtn'", ImageView.class);
    target.mBLin = Utils.findRequiredViewAsType(source, R.id.ac_search_b_lin, "field 'mBLin'", LinearLayout.class);
    // Bound as a plain View, so no cast is applied to this one.
    target.mBV = Utils.findRequiredView(source, R.id.ac_search_b_v, "field 'mBV'");
    target.mRefIv = Utils.findRequiredViewAsType(source, R.id.ac_browser_ref_iv, "field 'mRefIv'", ImageView.class);
    target.mFl = Utils.findRequiredViewAsType(source, R.id.ac_html_wv_fl, "field 'mFl'", FrameLayout.class);
    target.mLinkCheckBtn = Utils.findRequiredViewAsType(source, R.id.ac_brow_link_btn, "field 'mLinkCheckBtn'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared, so a repeated call
    // hits the null check instead of clearing twice.
    BrowberFG target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mLeftIv = null;
    target.mRightIv = null;
    target.mStarIv = null;
    target.mMoreBtn = null;
    target.mBLin = null;
    target.mBV = null;
    target.mRefIv = null;
    target.mFl = null;
    target.mLinkCheckBtn = null;
  }
}
