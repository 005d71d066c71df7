// Stand-in for Kongzue DialogV3's MessageDialog (com.kongzue.dialog): an AlertDialog with title, text and up to three buttons.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/**
 * This stub builds a plain platform AlertDialog, so only the button text colour from
 * DialogSettings reaches it, unlike Kongzue DialogV3, whose MessageDialog draws its own styled
 * layout.
 */
public class MessageDialog extends BaseDialog {
    private OnDialogButtonClickListener okListener;
    private OnDialogButtonClickListener otherListener;

    public static MessageDialog show(AppCompatActivity context, String title, String message) {
        return show(context, title, message, "确定", null, null);
    }

    public static MessageDialog show(AppCompatActivity context, String title, String message, String okButton) {
        return show(context, title, message, okButton, null, null);
    }

    public static MessageDialog show(AppCompatActivity context, String title, String message, String okButton,
                                     String cancelButton) {
        return show(context, title, message, okButton, cancelButton, null);
    }

    public static MessageDialog show(AppCompatActivity context, String title, String message, String okButton,
                                     String cancelButton, String otherButton) {
        MessageDialog md = new MessageDialog();
        // listeners are set after show(), so each button reads them when clicked
        DialogInterface.OnClickListener none = null;
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okButton, none);
        if (cancelButton != null) b.setNegativeButton(cancelButton, none);
        if (otherButton != null) b.setNeutralButton(otherButton, none);
        AlertDialog d = b.create();
        md.showDialog(d);
        if (md.isShow) {
            md.bind(d, AlertDialog.BUTTON_POSITIVE);
            md.bind(d, AlertDialog.BUTTON_NEGATIVE);
            md.bind(d, AlertDialog.BUTTON_NEUTRAL);
        }
        return md;
    }

    private void bind(AlertDialog d, int which) {
        Button button = d.getButton(which);
        if (button == null) return;
        if (DialogSettings.buttonTextInfo != null && DialogSettings.buttonTextInfo.getFontColor() != null) {
            button.setTextColor(DialogSettings.buttonTextInfo.getFontColor());
        }
        button.setOnClickListener(v -> {
            OnDialogButtonClickListener l = which == AlertDialog.BUTTON_POSITIVE ? okListener
                    : which == AlertDialog.BUTTON_NEUTRAL ? otherListener : null;
            if (l == null || !l.onClick(this, v)) doDismiss();
        });
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        okListener = listener;
        return this;
    }

    public MessageDialog setOnOtherButtonClickListener(OnDialogButtonClickListener listener) {
        otherListener = listener;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }
}
