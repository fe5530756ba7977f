/*
 * OkHttp interceptor that rewrites each outgoing request with the User-Agent text built by
 * BaseApiClient.
 */
package com.easemob.xxdd.rx.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class UserAgentInterceptor implements Interceptor {
    final BaseApiClient outer;
    private final StringBuilder userAgent;

    UserAgentInterceptor(BaseApiClient outer, StringBuilder userAgent) {
        this.outer = outer;
        // The builder is read through toString on each request, so later changes to it appear in
        // subsequent requests.
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // header replaces any existing User-Agent value; the method and body are carried over
        // unchanged.
        Request requestWithUserAgent = originalRequest
                .newBuilder()
                .header("User-Agent", userAgent.toString())
                .method(originalRequest.method(), originalRequest.body())
                .build();
        return chain.proceed(requestWithUserAgent);
    }
}
