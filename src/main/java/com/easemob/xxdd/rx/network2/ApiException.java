/*
 * Maps a Throwable from a Retrofit or RxJava call to a user-facing error string by testing its
 * runtime type in a fixed order: HTTP errors, then JSON or parse failures, then refused
 * connections, then anything else. Each non-empty result is the same message prefix followed by
 * either the HTTP status or one of this class's own codes.
 */
package com.easemob.xxdd.rx.network2;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;

import org.json.JSONException;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * 错误统一处理
 */

public class ApiException {

    /**
     * HTTP statuses that get a message; any other status falls through to the switch default.
     */
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    /**
     * Numbers above the HTTP range, used only as the code appended to the message for failures
     * that are not HTTP errors.
     */
    private static final int OTHEREXCEPTION = 5007;
    private static final int CONNECTEXCEPTION = 5005;
    private static final int PARSEEXCEPTION = 5006;

    public static String whatException(Throwable e) {
        String errorMsg = "";
        if (e instanceof HttpException) {     //HTTP错误
            HttpException httpException= (HttpException) e;
            switch (httpException.code()){
                case UNAUTHORIZED://unauthorized
                case FORBIDDEN://forbidden
                case NOT_FOUND://not_found
                case REQUEST_TIMEOUT://request_timeout
                case INTERNAL_SERVER_ERROR://internal_server_error
                case BAD_GATEWAY://bad_gateway
                case SERVICE_UNAVAILABLE://service_unavailable
                case GATEWAY_TIMEOUT://gateway_timeout
                    errorMsg = "网络不给力,error code="+httpException.code();
                    break;
                // A status outside the eight listed, such as 400 or 409, leaves errorMsg at its
                // empty initial value, so the caller gets no message text.
                default://其他错误
                    break;
            }

        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {

            errorMsg = "网络不给力,error code="+PARSEEXCEPTION;

        } else if (e instanceof ConnectException
        ) {

            errorMsg = "网络不给力,error code="+CONNECTEXCEPTION;
        } else {

            // Also reached when e is null, because instanceof is false for null, so a null
            // argument yields the 5007 message.
            errorMsg = "网络不给力,error code="+OTHEREXCEPTION;
        }
        return errorMsg;
    }
}
