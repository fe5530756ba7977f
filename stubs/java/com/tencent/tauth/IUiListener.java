package com.tencent.tauth;

/** Stands in for the QQ Connect SDK's result listener (com.tencent.tauth.IUiListener). */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
