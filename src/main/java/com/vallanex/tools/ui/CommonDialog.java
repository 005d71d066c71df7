/*
 * Shows a two-button confirm dialog whose content is set through setters before it is shown.
 * onCreate reads every field once in initView, so changes made after the first show have no
 * effect. The no button runs an optional callback and then always dismisses. The yes button runs
 * its required callback and dismisses only when bDm is true. Blank button labels or color leave
 * the layout's own defaults in place.
 */
package com.vallanex.tools.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vallanex.tools.R;

import org.apache.commons.lang3.StringUtils;

public class CommonDialog extends Dialog {
    /**
     * When false, the dialog stays open after the yes click, so the caller must dismiss it.
     */
    private boolean bDm = true;
    private ICommonListen mICommonListen, mICommonNoListen;
    private String mMessage;
    private TextView mMessageTv, mYesTv, mNoTv;
    /**
     * mLeftColor is passed to Color.parseColor, for example "#FF0000". An unparsable value throws
     * during onCreate.
     */
    private String mLeftStr, mRightStr, mLeftColor;
    private boolean bMesCenter, bMesTop;

    public CommonDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
    }

    public void setbDm(boolean bDm) {
        this.bDm = bDm;
    }

    public void setmLeftColor(String mLeftColor) {
        this.mLeftColor = mLeftColor;
    }

    public void setbMesCenter(boolean bMesCenter) {
        this.bMesCenter = bMesCenter;
    }

    public void setbMesTop(boolean bMesTop) {
        this.bMesTop = bMesTop;
    }

    public String getmLeftStr() {
        return mLeftStr;
    }

    public void setmLeftStr(String mLeftStr) {
        this.mLeftStr = mLeftStr;
    }

    public String getmRightStr() {
        return mRightStr;
    }

    public void setmRightStr(String mRightStr) {
        this.mRightStr = mRightStr;
    }

    public void setmICommonNoListen(ICommonListen mICommonNoListen) {
        this.mICommonNoListen = mICommonNoListen;
    }

    public void setmICommonListen(ICommonListen mICommonListen) {
        this.mICommonListen = mICommonListen;
    }

    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        initView();
        listen();
    }

    private void initView() {
        mMessageTv = findViewById(R.id.dialog_common_tv);
        mYesTv = findViewById(R.id.dialog_common_yes_tv);
        mNoTv = findViewById(R.id.dialog_common_no_tv);

        mMessageTv.setText(mMessage);
        // With bMesCenter true, bMesTop true aligns the text left and false centers it. With
        // bMesCenter false, bMesTop is ignored and the text is indented by two full-width spaces.
        if (bMesCenter) {
            if (bMesTop) {
                mMessageTv.setGravity(Gravity.LEFT);
            } else {
                mMessageTv.setGravity(Gravity.CENTER);
            }
        } else {
            mMessageTv.setText("　　" + mMessageTv.getText());
        }
        if (StringUtils.isNotBlank(mLeftStr)) {
            mYesTv.setText(mLeftStr);
        }
        if (StringUtils.isNotBlank(mRightStr)) {
            mNoTv.setText(mRightStr);
        }
        if (StringUtils.isNotBlank(mLeftColor)) {
            mYesTv.setTextColor(Color.parseColor(mLeftColor));
        }
    }

    private void listen() {
        // The no callback is optional and the dialog always closes.
        mNoTv.setOnClickListener(v -> {
            if (null != mICommonNoListen) {
                mICommonNoListen.onClick();
            }
            dismiss();
        });
        mYesTv.setOnClickListener(v -> {
            // mICommonListen must be set before the yes click, because it is called without a null
            // check.
            mICommonListen.onClick();
            if (bDm) {
                dismiss();
            }
        });
    }

    public interface ICommonListen {
        void onClick();
    }
}
