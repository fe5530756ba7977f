package com.easemob.xxdd.model.data;

import android.os.Message;

import com.easemob.xxdd.callback.MessageHandler;

public interface IDataOperation extends IResourceConstants {
    /**
     * 操作请求结果类型
     * REQUEST_RESULT_SUCCESS 操作成功
     * REQUEST_RESULT_FAILED 操作失败
     * REQUEST_RESULT_NO_DATA 无数据
     * REQUEST_RESULT_TIMEOUT 操作超时
     */
    public static final int REQUEST_RESULT_SUCCESS = 0;
    /**
     * Result codes are compared by value, so each number must stay unique and unchanged. 4 marks a
     * cancelled operation.
     */
    public static final int REQUEST_RESULT_FAILED = 1;
    public static final int REQUEST_RESULT_NO_DATA = 2;
    public static final int REQUEST_RESULT_TIMEOUT = 3;
    public static final int REQUEST_RESULT_CANCEL = 4;

    public static final int DOWNLOAD_FINSH = 65537;

    /**
     * 请求操作
     *
     * @param uiHandler 数据回调接口
     * @param msg       操作信息，可附加数据，仅可在本次操作中使用
     */
    public void requestDataOperation(MessageHandler uiHandler, Message msg);

    /**
     * 取消操作
     *
     * @param uiHandler 数据回调接口
     * @param msg       操作信息，可附加数据，仅可在本次操作中使用
     */
    public void cancelDataOperation(MessageHandler uiHandler, Message msg);
}
