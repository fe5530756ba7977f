/*
 * Maps a failure thrown during a request to a short Chinese message for display. It chooses the
 * message by the throwable's type and, for HTTP errors, by the status code.
 */
package com.easemob.xxdd.rx.network;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * 将请求错误的信息进行统一处理
 */

public class ApiException {
    /**
     * Status codes compared against HttpException.code(); only 408 and 404 get their own messages.
     */
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;

    /**
     * Checks types in order: HTTP status first, then Gson, org.json and Android parse errors, then
     * connection refusal, then socket timeout; any other throwable gets the generic network
     * message. Example: an HttpException with code 404 yields the address-error text, while one
     * with 418 matches no case and returns the empty string, as a SocketTimeoutException does.
     * Never returns null.
     */
    public static String whatException(Throwable throwable) {
        String errorMsg = "";
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                    errorMsg = "网络错误";//均视为网络错误
                    break;
                case NOT_FOUND:
                    errorMsg = "网络地址错误";
                    break;
                case REQUEST_TIMEOUT:
                    errorMsg = "网络连接超时";
                    break;
                default:
                    break;
            }

        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            errorMsg = "http解析错误";//均视为解析错误
        } else if (throwable instanceof ConnectException) {
            errorMsg = "网络连接错误";
        } else if (throwable instanceof SocketTimeoutException) {
            // socket timeouts keep the empty message
        } else {
            errorMsg = "网络异常";
        }
        return errorMsg;
    }
}
