// Stand-in for Kongzue DialogV3's TipDialog (com.kongzue.dialog): a small dialog with a spinner and a text.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {

    static TipDialog showWaiting(Context context, String message) {
        LinearLayout box = new LinearLayout(context);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(message);
        tv.setPadding(pad, 0, 0, 0);
        box.addView(tv);
        Dialog d = new Dialog(context);
        d.setContentView(box);
        d.setCancelable(false);
        TipDialog tip = new TipDialog();
        tip.showDialog(d);
        return tip;
    }
}
