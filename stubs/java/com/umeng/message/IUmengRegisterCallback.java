package com.umeng.message;

/** Stands in for the Umeng push SDK's registration callback (com.umeng.message.IUmengRegisterCallback). */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
