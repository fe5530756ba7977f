package com.umeng.message;

/** Stands in for the Umeng push SDK's UTrack; the code uses only its alias/tag callback type. */
public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
