/*
 * Shows a consent dialog where the agree button runs the caller's callback and then dismisses,
 * while the close button finishes the hosting activity and ends the process. Two text views each
 * open their own activity, and tapping the row around the checkbox flips the checkbox.
 */
package com.vallanex.networkdisk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.ui.act.my.PriAct;
import com.vallanex.networkdisk.ui.act.my.UserPriAct;

//隐私协议对话框
public class PriDialog extends Dialog {
    /**
     * Kept because the close handler casts it to Activity and the link handlers start activities
     * through it, so callers must pass an Activity.
     */
    private Context mContext;
    private TextView priTextView;
    private TextView closeBtn;
    private TextView agreeBtn;
    private LinearLayout checkLayout;
    private TextView serviceTextView;
    private CheckBox checkBox;

    /**
     * Invoked on each agree tap; a null callback makes that tap throw.
     */
    private IPriDialogCallBack iPriDialogCallBack;

    public PriDialog(Context context, IPriDialogCallBack iPriDialogCallBack) {
        super(context, R.style.loadingDialogStyle2);
        this.iPriDialogCallBack = iPriDialogCallBack;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_pri);
        // The lookups only work after setContentView has inflated dialog_check_pri.
        checkBox = findViewById(R.id.dialog_pri_ck);
        agreeBtn = findViewById(R.id.dialog_pri_btn);
        closeBtn = findViewById(R.id.dialog_pri_close_btn);
        serviceTextView = findViewById(R.id.dialog_pri_service_text);
        priTextView = findViewById(R.id.dialog_pri_pri_text);
        checkLayout = findViewById(R.id.dialog_pri_lin);

        // The whole row toggles the box, so a tap on the label area checks it as well.
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
        serviceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getContext() only builds the intent; the start goes through the constructor's
                // context.
                Intent intent2 = new Intent(getContext(), UserPriAct.class);
                mContext.startActivity(intent2);
            }
        });
        priTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(getContext(), PriAct.class);
                mContext.startActivity(intent1);
            }
        });
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the dialog is still showing.
                iPriDialogCallBack.callBack();
                dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A context that is not an Activity makes the cast throw; the exception is printed
                // and the dialog stays open.
                try {
                    ((Activity) mContext).finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    public interface IPriDialogCallBack {
        void callBack();
    }
}
