/*
 * Signs the user in through WeChat or QQ, then registers that third-party identity with the app's
 * own login endpoint. For WeChat, the SDK sends an authorization request, and onEventWeChatLogin
 * receives the returned code as a WeiXin EventBus event. It trades the code for an access token
 * over HTTP, then fetches the profile. For QQ, the Tencent SDK's result comes back through
 * onActivityResult and BaseUiListener, and the profile is fetched after that. Both paths end in
 * Wechatlogin, which stores the session in SPUtils, broadcasts a Result event and finishes,
 * optionally opening the activity named in the className extra. The EventBus registration in
 * initData is matched by the unregister in onDestroy.
 */
package com.vallanex.networkdisk.ui.act.my;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.vallanex.networkdisk.R;
import com.vallanex.networkdisk.common.utils.DataParseTools;
import com.vallanex.networkdisk.model.WeChatInfo;
import com.vallanex.networkdisk.model.WeChatToken;
import com.vallanex.networkdisk.model.WeiXin;
import com.vallanex.networkdisk.model.WpUserLogin;
import com.vallanex.networkdisk.ui.base.BaseActivity;
import com.vallanex.tools.LogcatHelper;
import com.vallanex.tools.NetWorkHelper;
import com.vallanex.tools.SPUtils;
import com.vallanex.tools.ToastUtil;
import com.vallanex.tools.model.Result;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginAct  extends BaseActivity {
    @BindView(R.id.btn_wechat_login)
    ImageView btn_wechat_login;
    @BindView(R.id.iv_head)
    ImageView   iv_head;
    @BindView(R.id.iv_qq_login)
    ImageView   iv_qq_login;

    /**
     * QQ SDK instance created in initView. If createInstance throws, it stays null. BaseUiListener
     * uses it to hold the QQ openid and access token.
     */
    Tencent mQQTencent;
    /**
     * QQ profile requester, built from the token set on mQQTencent after a successful QQ
     * authorization.
     */
    private UserInfo mUserInfo;
    Timer timer;
    TimerTask task;
    /**
     * The listener passed to the QQ login call from the button. onActivityResult hands results to
     * a fresh BaseUiListener instead.
     */
    BaseUiListener mBaseUiListener;
    @BindView(R.id.ac_test_login_tv)TextView     ac_test_login_tv;
    private IWXAPI api;//微信登录

    @Override
    public void processLogic() {

    }
    /**
     * 登陆成功后执行
     */
    private void startActivity(){
        // Runs after a successful login. If the launching intent named a target activity in
        // className, that same intent, with its remaining extras, is retargeted to the class and
        // started. This activity finishes in every case.
        if(getIntent().getExtras()!=null&&getIntent().getExtras().getString("className")!=null){
            String className = getIntent().getExtras().getString("className");
            // The extra is removed before forwarding, so the intent passed on no longer carries
            // className.
            getIntent().removeExtra("className");

            // Skipping this class's own name stops the login screen from relaunching itself. An
            // unknown class name only prints the ClassNotFoundException and falls through to
            // finish.
            if(className!=null&&!className.equals(getClass().getName())){
                try {
                    ComponentName componentName = new ComponentName(LoginAct.this, Class.forName(className));
                    startActivity(getIntent().setComponent(componentName));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }

        finish();
    }
    @Override
    public void initData(Bundle bundle) {
        // Registration lets onEventWeChatLogin receive WeiXin events. onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Without storage permission, a dialog explains why it is needed. The actual request
        // happens only when the user presses OK.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            MessageDialog.show(this,"提示",
                    "登录后即可进行数据同步,防止数据丢失，请求授予数据保存权限","确认")
                    .setOnOkButtonClickListener(
                            new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // On API 30 and later, the system settings screen for
                                    // all-files access to this package is opened, and only when
                                    // that access is not already granted.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        if (!Environment.isExternalStorageManager()) {
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                            Uri uri = Uri.parse("package:" + getPackageName());
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }
                                    } else {
                                        // Below API 30, the runtime WRITE_EXTERNAL_STORAGE
                                        // permission is requested through Acp. Both callbacks are
                                        // empty, so the screen behaves the same whether it is
                                        // granted or denied.
                                        Acp.getInstance(LoginAct.this).request(new AcpOptions.Builder()
                                                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                        .build(),
                                                new AcpListener() {
                                                    @Override
                                                    public void onGranted() {

                                                    }

                                                    @Override
                                                    public void onDenied(List<String> permissions) {
                                                    }
                                                });
                                    }
                                    return false;
                                }
                            });
        }
        // The WeChat API object is created and registered with the app ID here, before the WeChat
        // button's sendReq uses it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initView() {
        try {
            mQQTencent = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }catch (Exception e){
            // A QQ SDK creation failure is only logged, leaving mQQTencent null.
            Log.w("Lxh","QQ 登录异常error: "+e.getMessage());
        }
        mBaseUiListener = new BaseUiListener();

        // A non-blank initTestLogin value in SPUtils shows the test-login label. A blank or
        // missing value hides it.
        initTestLogin=SPUtils.getData("initTestLogin");

        if(StringUtils.isBlank(initTestLogin)){
            ac_test_login_tv.setVisibility(View.GONE);
        }else {
            ac_test_login_tv.setVisibility(View.VISIBLE);
        }
    }
    String initTestLogin;
    @Override
    public void initListen() {
        // The WeChat login request asks for the snsapi_userinfo scope, which the later userinfo
        // call relies on. The code that comes back is handled in onEventWeChatLogin.
        btn_wechat_login.setOnClickListener(view -> {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "test";
            api.sendReq(req);
        });

        iv_qq_login.setOnClickListener(view -> {
            // QQ login with scope all. The outcome reaches mBaseUiListener, or reaches a new
            // BaseUiListener through onActivityResult.
            mQQTencent.login(LoginAct.this,"all",mBaseUiListener);
        });
    }

    /**
     * Exchanges the authorization code carried by the event for an access token and openid. It
     * then uses them to fetch the user's WeChat profile and passes the profile to Wechatlogin. A
     * wait dialog covers the requests, and each branch dismisses it only while isShow is still
     * true, so a second dismissal is skipped.
     */
    @Subscribe
    public void onEventWeChatLogin(WeiXin weiXin) {//微信code，发送获取token
        TipDialog tipDialog = WaitDialog.show(this,"登录中...");

        // The app ID, secret and code travel in the query string. grant_type=authorization_code
        // selects the code-for-token exchange.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=YOUR_WECHAT_APP_ID" +
                "&secret=YOUR_WECHAT_APP_SECRET"
                + "&code=" + weiXin.getCode() +
                "&grant_type=authorization_code";
        RequestParams requestParams = new RequestParams(url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                Log.w("Lxh", "onSuccess: 微信返回值");
                    WeChatToken token = DataParseTools.gson.fromJson(result, WeChatToken.class);
                    // An errcode of 0 means the exchange succeeded. Any other value shows WeChat's
                    // errmsg as a toast and stops the flow.
                    if(token.getErrcode()==0) {
                        //第三步获取用户信息
                        String getUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token.getAccess_token() +
                                "&openid=" + token.getOpenid();
                        RequestParams getUserInfoParams = new RequestParams(getUserInfoUrl);
                        // The profile request is nested here so that it starts only after a token
                        // with errcode 0 has been parsed.
                        x.http().post(getUserInfoParams, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    Log.w("Lxh", "onSuccess: 获取用户信息---->" + result);
                                    WeChatInfo weChatInfo = DataParseTools.gson.fromJson(result, WeChatInfo.class);

                                    // The avatar is loaded into iv_head before the openid check,
                                    // so it appears even when login then fails.
                                    Glide.with(LoginAct.this).load(weChatInfo.getHeadimgurl()).into(iv_head);

                                    // A blank openid means the profile is unusable, so the server
                                    // login is not attempted.
                                    if (!StringUtils.isBlank(weChatInfo.getOpenid())) {
                                        tipDialog.doDismiss();
                                        Wechatlogin(weChatInfo);
                                    } else {
                                        ToastUtil.showToast(LoginAct.this, "登录失败");
                                    }
                                }catch (Exception e){
                                    // Parse or view errors are logged through LogcatHelper and
                                    // shown as a connection-error toast, so they do not escape the
                                    // callback.
                                    ToastUtil.showToast(LoginAct.this, "连接异常");
                                    LogcatHelper.getInstance().log(e);
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                ToastUtil.showToast(LoginAct.this, "网络错误");
                                if (tipDialog != null&&tipDialog.isShow) {
                                    tipDialog.doDismiss();
                                }
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {
                            }

                            @Override
                            public void onFinished() {
                                if (tipDialog != null&&tipDialog.isShow) {
                                    tipDialog.doDismiss();
                                }
                            }
                        });
                    }else {
                        ToastUtil.showToast(LoginAct.this,""+token.getErrmsg());
                    }
                }catch (Exception e){
                    ToastUtil.showToast(LoginAct.this, "连接异常");
                    LogcatHelper.getInstance().log(e);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (tipDialog != null&&tipDialog.isShow) {
                    tipDialog.doDismiss();
                }
                ToastUtil.showToast(LoginAct.this, "网络错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (tipDialog != null&&tipDialog.isShow) {
                    tipDialog.doDismiss();
                }
            }
        });
     }

    /**
     * Registers the third-party identity with the app server. The openid becomes username and the
     * unionid becomes password. The avatar URL and nickname go as remark and remark1, and the
     * value from SPUtils.getSingleValue goes as userid. QQ logins arrive with the openid in both
     * openid and unionid.
     */
    private void Wechatlogin(WeChatInfo weChatInfo) {
        RequestParams params;
        params = new RequestParams(com.vallanex.tools.model.APICommon.USER_LOGIN);
        params.addBodyParameter("username", weChatInfo.getOpenid());
        params.addBodyParameter("remark", weChatInfo.getHeadimgurl());
        params.addBodyParameter("remark1", weChatInfo.getNickname());
        params.addBodyParameter("password", weChatInfo.getUnionid());
        params.addBodyParameter("userid",SPUtils.getSingleValue());

        // The helper is told not to check the result, so the check happens here. Login counts as
        // successful only when the result reports success and its data parses to a non-null
        // WpUserLogin.
        NetWorkHelper.getInstance().requestByXutilsNotCheckResult(this, params, false, result -> {
            if (result.isSuccess()) {
                WpUserLogin wpUserLogin = new Gson().fromJson(result.getData(), WpUserLogin.class);
                if (wpUserLogin != null) {
                    // The session is saved as loginStatus "1" together with the server's username,
                    // avatar (remark) and display name (remark1).
                    SPUtils.putData("loginStatus", "1");
                    SPUtils.putData("username", wpUserLogin.getUsername());
                    SPUtils.putData("head_img", wpUserLogin.getRemark());
                    SPUtils.putData("name", wpUserLogin.getRemark1());

                    // A Result event carrying the success text tells EventBus subscribers that
                    // login finished.
                    Result result2=new Result();
                    result2.setData("登录成功");
                    EventBus.getDefault().post(result2);
                    ToastUtil.showToast(LoginAct.this, "登录成功");
                    // finish is called before startActivity. startActivity may still launch the
                    // className target from this activity's intent, and then calls finish again.
                    finish();
                    startActivity();
                } else {
                    ToastUtil.showToast(LoginAct.this, "登录失败");
                }
            } else {
                ToastUtil.showToast(LoginAct.this, "登录失败");
            }
        });
    }

    /**
     * Handles the QQ authorization result. It stores the returned openid and token on mQQTencent
     * so that its QQToken is usable, then requests the QQ profile. The profile is converted into a
     * WeChatInfo so it can go through the shared Wechatlogin path.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Toast.makeText(LoginAct.this,"授权成功",Toast.LENGTH_SHORT).show();
            // The response is cast to JSONObject. A missing openid, access_token or expires_in key
            // throws and shows the authorization-failed toast.
            JSONObject obj = (JSONObject) response;
            try {
                String openID = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                // The token is set on the SDK instance before getQQToken, because UserInfo is
                // built from the token that call returns.
                mQQTencent.setOpenId(openID);
                mQQTencent.setAccessToken(accessToken, expires);
               com.tencent.connect.auth.QQToken qqToken = mQQTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        JSONObject json = (JSONObject) response;
                        try {
                            WeChatInfo info=new WeChatInfo();
                            String nickname = json.getString("nickname");
                            String gender = json.getString("gender");
                            // figureurl_qq_2 serves as the avatar URL, both for the server login
                            // and for iv_head.
                            String figureurl_qq_2 = json.getString("figureurl_qq_2");
                            info.setNickname(nickname);
                            info.setHeadimgurl(figureurl_qq_2);
                            info.setSex(gender);
                            info.setOpenid(openID);//用qqq登录为了实现一样用openid
                            info.setUnionid(openID);

                            Wechatlogin(info);
                            Glide.with(LoginAct.this).load(figureurl_qq_2).into(iv_head);

                        } catch (Exception e) {
                            // A missing nickname, gender or avatar field only logs an error. No
                            // toast is shown and Wechatlogin is not called.
                            Log.e("lxh", "授权失败");
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Log.e("lxh", "用户消息获取失败");
                    }

                    @Override
                    public void onCancel() {
                        Log.e("lxh", "用户消息获取取消");

                    }
                });
            }catch (Exception e){
                Toast.makeText(LoginAct.this,"授权失败",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(LoginAct.this,"授权失败",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginAct.this,"取消授权",Toast.LENGTH_SHORT).show();
        }
    }

    private void getWeChatUserInfo(WeChatToken weChatToken) {
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//qq
        // Hands the QQ login activity result to the Tencent SDK, which parses it and reports to
        // the new BaseUiListener, where onComplete continues the QQ flow.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so the destroyed activity no longer receives
        // WeiXin events.
        EventBus.getDefault().unregister(this);
    }
}
