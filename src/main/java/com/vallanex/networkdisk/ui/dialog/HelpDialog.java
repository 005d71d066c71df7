/*
 * Plain help dialog: the one-argument constructor applies loadingDialogStyle, onCreate shows the
 * dialog_help layout, and its button dismisses the dialog.
 */
package com.vallanex.networkdisk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallanex.networkdisk.R;

public class HelpDialog extends Dialog {
    public HelpDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
    }

    public HelpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private TextView mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_help);

        mButton = findViewById(R.id.dialog_help_btn);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
