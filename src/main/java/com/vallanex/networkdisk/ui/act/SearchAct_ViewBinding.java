/*
 * Binds SearchAct's view fields. The constructor looks up each view by id in the given root and
 * assigns it to the target, and unbind later nulls those fields and the stored target.
 */
package com.vallanex.networkdisk.ui.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.networkdisk.R;
import com.vallanex.tools.ui.MorePreloadViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.angmarch.views.NiceSpinner;

public class SearchAct_ViewBinding implements Unbinder {
  private SearchAct target;

  public SearchAct_ViewBinding(SearchAct target) {
    // Without an explicit root it searches the window's decor view, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchAct_ViewBinding(SearchAct target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws, with the quoted
    // field name in the message.
    target.search_ed = Utils.findRequiredViewAsType(source, R.id.search_ed, "field 'search_ed'", EditText.class);
    target.tv_close = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", ImageView.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
    target.myviewpager = Utils.findRequiredViewAsType(source, R.id.myviewpager, "field 'myviewpager'", MorePreloadViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator7, "field 'magicIndicator'", MagicIndicator.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.ac_search_img_spinner, "field 'mSpinner'", NiceSpinner.class);
  }

  @Override
  public void unbind() {
    SearchAct target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_ed = null;
    target.tv_close = null;
    target.iv_del = null;
    target.myviewpager = null;
    target.magicIndicator = null;
    target.mSpinner = null;
  }
}
