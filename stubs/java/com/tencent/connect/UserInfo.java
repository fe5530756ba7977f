package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Stands in for the QQ Connect SDK's UserInfo. There is no QQ server here, so getUserInfo answers
 * with an error: no signed-in session, or no QQ service to ask.
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(-1, "not signed in to QQ", null));
        } else {
            listener.onError(new UiError(-2, "QQ service unavailable", null));
        }
    }
}
