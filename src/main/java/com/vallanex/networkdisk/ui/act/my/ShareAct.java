/*
 * Lets the user share a fixed invitation message through QQ, WeChat or SMS. initData builds the
 * message into mData, and initView looks up the icons by ID. initListen attaches a single click
 * listener that maps each icon either to a share type or to finishing. shareTo sends mData as
 * plain text to the chosen app, and shows a toast when mData is blank or no matching activity
 * exists.
 */
package com.vallanex.networkdisk.ui.act.my;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.ui.base.BaseActivity;
import com.vallanex.tools.StatusBarUtil;

import org.apache.commons.lang3.StringUtils;

public class ShareAct extends BaseActivity {

    /**
     * These views are found with findViewById in initView. initListen dereferences them, so they
     * must be set before it runs.
     */
    ImageView mWechatIv;
    ImageView mQQIv;
    ImageView mMessageIv;
    ImageView mBacKIv;
    /**
     * Share text set by getmData. shareTo refuses to share when it is blank.
     */
    private String mData;


    @Override
    protected int getContentId() {
        return R.layout.activity_invite;
    }

    @Override
    public void processLogic() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this,Color.parseColor("#4AA6E7"));

        getmData("");
    }

    @Override
    public void initView() {
        setTitle("分享");
        setBackListen();

        mWechatIv = findViewById(R.id.activity_wechat_iv);
        mQQIv = findViewById(R.id.activity_qq_iv);
        mMessageIv = findViewById(R.id.activity_message_iv);
        mBacKIv = findViewById(R.id.iv_back);
    }

    @Override
    public void initListen() {
        // One listener serves all four icons and dispatches on the clicked view's ID. wx, qq and
        // ms select the share target, and the back icon closes the screen.
        class ThisListen implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.activity_wechat_iv:
                        shareTo("wx");

                        break;
                    case R.id.activity_qq_iv:
                        shareTo("qq");
                        break;
                    case R.id.activity_message_iv:
                        shareTo("ms");
                        break;
                    case R.id.iv_back:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }

        ThisListen thisListen = new ThisListen();

        mWechatIv.setOnClickListener(thisListen);
        mQQIv.setOnClickListener(thisListen);
        mMessageIv.setOnClickListener(thisListen);
        mBacKIv.setOnClickListener(thisListen);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 分享
     *
     * @param shareType
     */
    private void shareTo(String shareType) {
//        qq com.tencent.mobileqq
//        微信 com.tencent.mm

        if (StringUtils.isBlank(mData)){
            Toast.makeText(this,"没有获取到分享信息~",Toast.LENGTH_SHORT).show();
        }else {
            // QQ and WeChat each get an ACTION_SEND text/plain intent restricted to that app's
            // package. If the app is not installed, the ActivityNotFoundException is caught and a
            // failure toast is shown.
            if (shareType.equals( "qq")){
                Intent qq = new Intent(Intent.ACTION_SEND);
                qq.setPackage("com.tencent.mobileqq");
                qq.setType("text/plain");
                qq.putExtra(Intent.EXTRA_TEXT, mData);
                try {
                    startActivity(qq);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this,"打开QQ分享失败",Toast.LENGTH_SHORT).show();
                }
            }else if (shareType.equals("wx")){
                Intent mico = new Intent(Intent.ACTION_SEND);
                mico.setPackage("com.tencent.mm");
                mico.setType("text/plain");
                mico.putExtra(Intent.EXTRA_TEXT, mData);
                try {
                    startActivity(mico);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this,"打开微信分享失败",Toast.LENGTH_SHORT).show();

                }
            }else {
                // Any other type, including ms, opens an SMS composer through ACTION_SENDTO with
                // an empty smsto recipient and the text in sms_body.
                Uri uri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", mData);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this,"打开短信分享失败",Toast.LENGTH_SHORT).show();
                }
            }


        }

    }

    /**
     * 获取分享信息
     */
    private void getmData(String url) {

        // The url argument is not read. Because isBlank(null) is true, the fixed download link is
        // always appended, so mData is never blank after initData.
        mData="快来一起使用万种搜索app，万千资源等你下载~下载地址(请用浏览器打开下载):\n" +
                "" + (StringUtils.isBlank(null)?"https://soft.example/app-release.apk":null);
    }
}
