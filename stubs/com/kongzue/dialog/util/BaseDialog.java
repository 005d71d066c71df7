// Stand-in for Kongzue DialogV3's BaseDialog (com.kongzue.dialog): wraps one Android dialog.
package com.kongzue.dialog.util;

import android.app.Dialog;

public abstract class BaseDialog {
    public boolean isShow;
    protected Dialog dialog;

    protected void showDialog(Dialog d) {
        dialog = d;
        d.setOnDismissListener(x -> isShow = false);
        try {
            d.show();
            isShow = true;
        } catch (Exception e) {
            // the activity is already gone
            e.printStackTrace();
        }
    }

    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        isShow = false;
    }
}
