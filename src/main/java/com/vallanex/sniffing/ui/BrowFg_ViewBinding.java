/*
 * Binds BrowFg's view fields to views found by id in a given root and clears them again on unbind.
 * The constructor fills all nineteen fields in one pass; every lookup is a required one, so a
 * layout missing any id fails during binding rather than later. unbind may run only once.
 */
package com.vallanex.sniffing.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallanex.sniffing.R;

public class BrowFg_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards, which is how a second unbind is detected.
   */
  private BrowFg target;

  public BrowFg_ViewBinding(BrowFg target, View source) {
    this.target = target;

    // The string names the field in the error thrown when the id is missing or the view has
    // another type.
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.search_page_cancel_text_view, "field 'mCancelTv'", TextView.class);
    // Field and id names differ; the binding goes by the id, so renaming either side must keep
    // this pair matched.
    target.mFinishIv = Utils.findRequiredViewAsType(source, R.id.login_username_image_view, "field 'mFinishIv'", ImageView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edt_url, "field 'mEdit'", EditText.class);
    target.mLinkCheckBtn = Utils.findRequiredViewAsType(source, R.id.linkCheckBtn, "field 'mLinkCheckBtn'", FloatingActionButton.class);
    target.mFl = Utils.findRequiredViewAsType(source, R.id.mWebViewLayout, "field 'mFl'", FrameLayout.class);
    target.mHintSearchRe = Utils.findRequiredViewAsType(source, R.id.searchInputPage, "field 'mHintSearchRe'", RelativeLayout.class);
    target.mEngineLin = Utils.findRequiredViewAsType(source, R.id.mEngineLin, "field 'mEngineLin'", LinearLayout.class);
    // Untyped lookups: these fields accept any View, so no type check is made.
    target.mXBtn = Utils.findRequiredView(source, R.id.mXBtn, "field 'mXBtn'");
    target.mBackBtn = Utils.findRequiredView(source, R.id.mBackBtn, "field 'mBackBtn'");
    target.mWindowBtn = Utils.findRequiredView(source, R.id.mWindowBtn, "field 'mWindowBtn'");
    target.mLinkBtn = Utils.findRequiredView(source, R.id.mLinkBtn, "field 'mLinkBtn'");
    target.mRefRe = Utils.findRequiredViewAsType(source, R.id.mRefRe, "field 'mRefRe'", RelativeLayout.class);
    target.mWindowTv = Utils.findRequiredViewAsType(source, R.id.mWindowTv, "field 'mWindowTv'", TextView.class);
    target.mSearchEngineTv = Utils.findRequiredViewAsType(source, R.id.mSearchEngineTv, "field 'mSearchEngineTv'", TextView.class);
    target.mStarIv = Utils.findRequiredViewAsType(source, R.id.mStarIv, "field 'mStarIv'", ImageView.class);
    target.pageTitleButton = Utils.findRequiredView(source, R.id.pageTitleButton, "field 'pageTitleButton'");
    target.pageTitleView = Utils.findRequiredViewAsType(source, R.id.pageTitleView, "field 'pageTitleView'", TextView.class);
    target.webViewProgressVIew = Utils.findRequiredView(source, R.id.webViewProgressView, "field 'webViewProgressVIew'");
    target.searchInputPageCancelButton = Utils.findRequiredView(source, R.id.searchInputPageCancelButton, "field 'searchInputPageCancelButton'");
  }

  @Override
  public void unbind() {
    BrowFg target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so the fragment no longer holds these views after unbind.
    target.mCancelTv = null;
    target.mFinishIv = null;
    target.mEdit = null;
    target.mLinkCheckBtn = null;
    target.mFl = null;
    target.mHintSearchRe = null;
    target.mEngineLin = null;
    target.mXBtn = null;
    target.mBackBtn = null;
    target.mWindowBtn = null;
    target.mLinkBtn = null;
    target.mRefRe = null;
    target.mWindowTv = null;
    target.mSearchEngineTv = null;
    target.mStarIv = null;
    target.pageTitleButton = null;
    target.pageTitleView = null;
    target.webViewProgressVIew = null;
    target.searchInputPageCancelButton = null;
  }
}
