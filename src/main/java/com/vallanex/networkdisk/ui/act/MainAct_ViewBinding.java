/*
 * Binds MainAct's three tab radio buttons onto its fields by resource id and clears them in
 * unbind. The one-argument constructor searches the window's decor view, and unbinding twice
 * throws IllegalStateException.
 */
package com.vallanex.networkdisk.ui.act;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.networkdisk.R;

public class MainAct_ViewBinding implements Unbinder {
    private MainAct target;

    public MainAct_ViewBinding(MainAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainAct_ViewBinding(MainAct target, View source) {
        this.target = target;

        target.mIndex = Utils.findRequiredViewAsType(source, R.id.new_main_fg1_rb, "field 'mIndex'", RadioButton.class);
        target.mDownload = Utils.findRequiredViewAsType(source, R.id.new_main_download_rb, "field 'mDownload'", RadioButton.class);
        target.mMy = Utils.findRequiredViewAsType(source, R.id.new_main_fg2_rb, "field 'mMy'", RadioButton.class);
    }

    @Override
    public void unbind() {
        MainAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated call is caught by the null check
        // above it.
        this.target = null;

        target.mIndex = null;
        target.mDownload = null;
        target.mMy = null;
    }
}
