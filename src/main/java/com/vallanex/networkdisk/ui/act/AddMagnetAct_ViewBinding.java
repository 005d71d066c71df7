/*
 * Binds AddMagnetAct's edit field, OK button and clear icon by id into its fields, and clears them
 * again on unbind. The one-argument constructor searches the window's decor view, so the content
 * view must already be set. A missing view or one of the wrong type fails at bind time.
 */
package com.vallanex.networkdisk.ui.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallanex.networkdisk.R;

public class AddMagnetAct_ViewBinding implements Unbinder {
    private AddMagnetAct target;

    public AddMagnetAct_ViewBinding(AddMagnetAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddMagnetAct_ViewBinding(AddMagnetAct target, View source) {
        this.target = target;

        target.mEd = Utils.findRequiredViewAsType(source, R.id.ac_add_magnet_ed, "field 'mEd'", EditText.class);
        target.mOK = Utils.findRequiredViewAsType(source, R.id.ac_add_magnet_ok, "field 'mOK'", Button.class);
        target.mClearIv = Utils.findRequiredViewAsType(source, R.id.ac_add_magnet_clear_iv, "field 'mClearIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        AddMagnetAct target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEd = null;
        target.mOK = null;
        target.mClearIv = null;
    }
}
