/*
 * Screen that starts a download from a typed link or opens a typed web address, with the mode
 * chosen by the "type" extra. In MAGNET_TYPE mode the OK button hands the text to
 * DownloadUtils.handlerLink. In any other mode it opens BrowAct when the text starts with "http"
 * and shows a toast otherwise. A text watcher shows the clear icon only while the field holds
 * text.
 */
package com.vallanex.networkdisk.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.common.utils.DownloadUtils;
import com.vallanex.networkdisk.ui.act.my.BrowAct;
import com.vallanex.tools.ui.BaseActivity;

import org.apache.commons.lang3.StringUtils;

public class AddMagnetAct extends BaseActivity {

    public static final String WEB_TYPE = "web";
    public static final String MAGNET_TYPE = "magnet";

    @BindView(R.id.ac_add_magnet_ed)
    EditText mEd;
    @BindView(R.id.ac_add_magnet_ok)
    Button mOK;
    @BindView(R.id.ac_add_magnet_clear_iv)
    ImageView mClearIv;

    private Context mContext;

    public String mType;


    /**
     * type should be WEB_TYPE or MAGNET_TYPE. initView and the OK handler call equals on it, so
     * the extra must be present.
     */
    public static void startAct(Context context, String type) {

        Intent intent = new Intent(context, AddMagnetAct.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument form, plus a string that prefills the field. It is used only in web
     * mode and only when it is not blank.
     */
    public static void startAct(Context context, String type, String str) {

        Intent intent = new Intent(context, AddMagnetAct.class);
        intent.putExtra("type", type);
        intent.putExtra("testString", str);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    public void initView() {
        setTitle("新增下载");

        // Any value other than MAGNET_TYPE, WEB_TYPE included, sets up web mode.
        mType = getIntent().getStringExtra("type");
        if (mType.equals(MAGNET_TYPE)) {
            mEd.setHint("请输入链接，进行下载");
            mOK.setText("下 载");
        } else {
            mEd.setHint("请输入以http开头的网页地址，跳转检测视频");

            String testString = getIntent().getStringExtra("testString");
            if (StringUtils.isNotBlank(testString)) {
                mEd.setText(testString);
            }
            mOK.setText("跳 转");
        }
    }

    @Override
    public void processLogic() {
    }

    @Override
    public void initListen() {
        findViewById(R.id.ac_main_menu_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAdd();
            }
        });

        mClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEd.setText("");
            }
        });

        mEd.addTextChangedListener(textWatcher);

        mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is used as typed, without trimming; in magnet mode
                // DownloadUtils.handlerLink decides what to do with it.
                String linkOrUrl = mEd.getText().toString();

                if (mType.equals(MAGNET_TYPE)) {
                    DownloadUtils.handlerLink(AddMagnetAct.this, linkOrUrl);
                } else {
                    // This is only a prefix check: "https" and "httpx" both pass, while " http"
                    // with a leading space is rejected.
                    if (linkOrUrl.startsWith("http")) {
                        BrowAct.startBrowser(AddMagnetAct.this, linkOrUrl);
                    } else {
                        Toast.makeText(AddMagnetAct.this, "请输入http链接", Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s == null) {
                return;
            }

            // One or more characters show the icon. An empty field hides it with GONE, which also
            // happens after the clear icon empties the field.
            if (s.length() > 0) {
                mClearIv.setVisibility(View.VISIBLE);
            } else {
                mClearIv.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The back key and the menu icon both end in closeAdd, which finishes the activity.
        super.onBackPressed();
        closeAdd();
    }

    public void closeAdd() {
        finish();
    }

    @Override
    protected int getContentId() {
        // This layout must hold the three bound views and the ac_main_menu_iv icon that initListen
        // looks up by id.
        return R.layout.ac_add_magnet_new;
    }

}
