// Stand-in for the QQ Connect SDK's result listener (com.tencent.tauth), a sign-in service not available here.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
