// Stand-in for Kongzue DialogV3's WaitDialog (com.kongzue.dialog): shows a waiting TipDialog.
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

public class WaitDialog {

    public static TipDialog show(AppCompatActivity context, String message) {
        return TipDialog.showWaiting(context, message);
    }
}
