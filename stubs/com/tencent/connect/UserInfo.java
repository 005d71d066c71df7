// Plain stand-in for the QQ SDK's UserInfo (com.tencent.connect): the profile of the account the token names,
// made from its openid, answered on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        String openId = token == null ? null : token.getOpenId();
        if (openId == null || openId.isEmpty() || token.getAccessToken() == null) {
            main.post(() -> listener.onError(new UiError(100030, "not signed in", null)));
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("msg", "");
            json.put("nickname", "QQ用户" + openId.substring(0, Math.min(6, openId.length())));
            json.put("gender", (openId.hashCode() & 1) == 0 ? "男" : "女");
            // no avatar service here: an empty picture address
            json.put("figureurl_qq_2", "");
        } catch (Exception e) {
            main.post(() -> listener.onError(new UiError(-1, e.getMessage(), null)));
            return;
        }
        main.post(() -> listener.onComplete(json));
    }
}
