/*
 * Binds DownloadFg's annotated view fields to views found by id under a given root view, and
 * clears them on unbind, following ButterKnife's generated pattern. An instance can unbind only
 * once.
 */
package com.vallanex.networkdisk.ui.fg;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallanex.networkdisk.R;
import com.vallanex.tools.ui.MorePreloadViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DownloadFg_ViewBinding implements Unbinder {
    private DownloadFg target;

    /**
     * Each lookup throws IllegalStateException, using the quoted field name in its message, when
     * the id is missing or the view has the wrong type; a failure partway leaves the earlier
     * fields assigned.
     */
    public DownloadFg_ViewBinding(DownloadFg target, View source) {
        this.target = target;

        target.mVp = Utils.findRequiredViewAsType(source, R.id.fg_new_d_vp, "field 'mVp'", MorePreloadViewPager.class);
        // mMV is a plain View, so no type check is made.
        target.mMV = Utils.findRequiredView(source, R.id.fg_new_d_m_v, "field 'mMV'");
        target.mMeunIv = Utils.findRequiredViewAsType(source, R.id.fg_new_d_m_iv, "field 'mMeunIv'", ImageView.class);
        target.mDeleteLin = Utils.findRequiredViewAsType(source, R.id.fg_Linear_btn, "field 'mDeleteLin'", LinearLayout.class);
        target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.fg_delete_btn, "field 'mDeleteBtn'", Button.class);
        target.mSelectBtn = Utils.findRequiredViewAsType(source, R.id.fg_select_btn, "field 'mSelectBtn'", Button.class);
        target.mListLin = Utils.findRequiredViewAsType(source, R.id.fg_new_d_list, "field 'mListLin'", LinearLayout.class);
        target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator6, "field 'mMagicIndicator'", MagicIndicator.class);
        target.mMaskFl = Utils.findRequiredViewAsType(source, R.id.fg_new_d_mask_fl, "field 'mMaskFl'", FrameLayout.class);
        target.mMemoryTv = Utils.findRequiredViewAsType(source, R.id.ac_main_memory_tv, "field 'mMemoryTv'", TextView.class);
        target.addTask = Utils.findRequiredViewAsType(source, R.id.addTask, "field 'addTask'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        DownloadFg target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared.
        this.target = null;

        // Clearing the fields stops the fragment from keeping its views after unbinding.
        target.mVp = null;
        target.mMV = null;
        target.mMeunIv = null;
        target.mDeleteLin = null;
        target.mDeleteBtn = null;
        target.mSelectBtn = null;
        target.mListLin = null;
        target.mMagicIndicator = null;
        target.mMaskFl = null;
        target.mMemoryTv = null;
        target.addTask = null;
    }
}
