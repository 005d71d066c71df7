/*
 * Binds five views of DetailsAct (a web view, two text views, a progress bar and a back image)
 * onto its fields by resource id, and clears them again in unbind. The one-argument constructor
 * searches the activity window's decor view. A second unbind call throws IllegalStateException.
 */
package com.vallanex.networkdisk.ui.act;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.networkdisk.R;

public class DetailsAct_ViewBinding implements Unbinder {
    private DetailsAct target;

    public DetailsAct_ViewBinding(DetailsAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public DetailsAct_ViewBinding(DetailsAct target, View source) {
        this.target = target;

        // Each lookup requires the id to exist in source with the given type, and the quoted field
        // name is used in the failure message.
        target.webview_show = Utils.findRequiredViewAsType(source, R.id.webview_show, "field 'webview_show'", WebView.class);
        target.tv_copy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tv_copy'", TextView.class);
        target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", ProgressBar.class);
        target.mBackIv = Utils.findRequiredViewAsType(source, R.id.ac_detail_back_iv, "field 'mBackIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        DetailsAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields makes any repeated unbind fail at the check
        // above.
        this.target = null;

        target.webview_show = null;
        target.tv_copy = null;
        target.tv_share = null;
        target.mProgressBar = null;
        target.mBackIv = null;
    }
}
