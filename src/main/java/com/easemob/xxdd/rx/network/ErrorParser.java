/*
 * Maps a request throwable to a short user-facing message according to its type.
 */
package com.easemob.xxdd.rx.network;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;

import org.json.JSONException;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * 网络请求错误结果解析
 */
public class ErrorParser {
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int TIMEOUT = 408;
    private static final int SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    public static String getErrorMessage(Throwable e) {
        String errorMessage = "";
        // HTTP codes 401, 403, 404, 408, 500, 502, 503 and 504 all give the network-error text;
        // any other code, such as 400, leaves the result empty.
        if (e instanceof HttpException) {
            // 均视为网络错误
            switch (((HttpException)e).code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case TIMEOUT:
                case SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                case GATEWAY_TIMEOUT:
                    errorMessage = "网络错误";
                    break;
                default:
                    break;
            }
        }else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            errorMessage = "解析错误";
        } else if (e instanceof ConnectException) {
            errorMessage = "网络连接错误";
        } else {
            // Anything else gives the generic network-exception text, including a null throwable,
            // since every instanceof check fails on null.
            errorMessage = "网络异常";
        }
        return errorMessage;
    }
}
