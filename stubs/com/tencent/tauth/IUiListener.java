// Stand-in for the QQ SDK's IUiListener (com.tencent.tauth): the answer of a sign-in or API call.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
