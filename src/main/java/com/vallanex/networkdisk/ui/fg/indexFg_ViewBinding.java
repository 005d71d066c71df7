/*
 * Connects indexFg's view fields to the inflated layout and later releases them. The constructor
 * looks up each field by resource id in the source view, checks its type and assigns it. unbind
 * nulls the same fields and its own target, after which a second unbind throws.
 */
package com.vallanex.networkdisk.ui.fg;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.networkdisk.R;
import com.vallanex.tools.ui.MorePreloadViewPager;

public class indexFg_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private indexFg target;

  public indexFg_ViewBinding(indexFg target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the quoted field if the id is missing or
    // the view has another type, so a mismatched layout fails at bind time rather than on first
    // use.
    target.mEngineRv = Utils.findRequiredViewAsType(source, R.id.fg_engine_data_rv, "field 'mEngineRv'", RecyclerView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fg_index_engine_vp, "field 'mViewPager'", MorePreloadViewPager.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.fg_index_search_ed, "field 'mEdit'", EditText.class);
    target.mEditRv = Utils.findRequiredViewAsType(source, R.id.fg_index_search_rv, "field 'mEditRv'", RelativeLayout.class);
    target.mHintLin = Utils.findRequiredViewAsType(source, R.id.fg_index_search_lin, "field 'mHintLin'", LinearLayout.class);
    target.mAppLogoLin = Utils.findRequiredViewAsType(source, R.id.fg_index_app_lin, "field 'mAppLogoLin'", LinearLayout.class);
    target.mAniLin = Utils.findRequiredViewAsType(source, R.id.fg_index_ani_lin, "field 'mAniLin'", LinearLayout.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.fg_index_cancel_tv, "field 'mCancelTv'", TextView.class);
    target.mDateLin = Utils.findRequiredViewAsType(source, R.id.fg_index_date_lin, "field 'mDateLin'", LinearLayout.class);
    target.mDayTv = Utils.findRequiredViewAsType(source, R.id.fg_index_day_c_tv, "field 'mDayTv'", TextView.class);
    target.mWeekTv = Utils.findRequiredViewAsType(source, R.id.fg_index_week_tv, "field 'mWeekTv'", TextView.class);
    target.mAppLogoEIv = Utils.findRequiredViewAsType(source, R.id.fg_index_appedit_iv, "field 'mAppLogoEIv'", ImageView.class);
    target.mSearchHintTv = Utils.findRequiredViewAsType(source, R.id.fg_index_search_hint_tv, "field 'mSearchHintTv'", TextView.class);
    target.mHistoryLin = Utils.findRequiredViewAsType(source, R.id.fg_index_history_lin, "field 'mHistoryLin'", LinearLayout.class);
    target.mHisLin = Utils.findRequiredViewAsType(source, R.id.fg_engine_record_lin, "field 'mHisLin'", RelativeLayout.class);
    target.mDeleteTv = Utils.findRequiredViewAsType(source, R.id.fg_engine_record_delete_tv, "field 'mDeleteTv'", TextView.class);
    target.mHistoryRv = Utils.findRequiredViewAsType(source, R.id.fg_engine_record_delete_rv, "field 'mHistoryRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    indexFg target = this.target;
    // Guards against a second unbind, which finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any listener or method of the fragment that touches these fields would meet
    // null, so none of them may run after unbind.
    target.mEngineRv = null;
    target.mViewPager = null;
    target.mEdit = null;
    target.mEditRv = null;
    target.mHintLin = null;
    target.mAppLogoLin = null;
    target.mAniLin = null;
    target.mCancelTv = null;
    target.mDateLin = null;
    target.mDayTv = null;
    target.mWeekTv = null;
    target.mAppLogoEIv = null;
    target.mSearchHintTv = null;
    target.mHistoryLin = null;
    target.mHisLin = null;
    target.mDeleteTv = null;
    target.mHistoryRv = null;
  }
}
