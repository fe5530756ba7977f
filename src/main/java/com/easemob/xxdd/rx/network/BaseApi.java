/*
 * Base for request classes that builds an OkHttp client stamping each request with an app-specific
 * User-Agent. It wraps that client in a Retrofit instance with Gson conversion and RxJava 2 call
 * adapters. Subclasses create service proxies through requsetHttp and implement getObservable to
 * start one request.
 */
package com.easemob.xxdd.rx.network;

import android.content.Context;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseApi implements HttpApiHelp{

    /**
     * Shared client configuration; each requsetHttp call builds a fresh client from it, so
     * settings added later apply to later calls.
     */
    public OkHttpClient.Builder builder;

    public BaseApi(){
        builder = new OkHttpClient.Builder();
        builder.connectTimeout(5000, TimeUnit.MILLISECONDS);
        Context con = PublicApplication.getInstance();
        // Without an application context no User-Agent interceptor is added; only the 5-second
        // connect timeout applies.
        if (con == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("xxddShowAndroid_V");
        // If the package lookup fails the version is left out, and the prefix is followed directly
        // by the space.
        try {
            sb.append(con.getPackageManager()
                    .getPackageInfo(con.getPackageName(), 0).versionName);
        } catch (Exception e) {
        }
        sb.append(" ");
        sb.append(System.getProperty("http.agent"));
        final StringBuilder label = sb;

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // header() replaces any existing User-Agent; method and body are carried over
                // unchanged.
                Request requestWithUserAgent = originalRequest.newBuilder()
                        .header("User-Agent", label.toString())
                        .method(originalRequest.method(), originalRequest.body())
                        .build();
                return chain.proceed(requestWithUserAgent);
            }
        });
    }
    /**
     * Builds a new client and Retrofit on every call; the base URL comes from the base_ip string
     * resource.
     */
    public Retrofit requsetHttp(){
        Retrofit.Builder builder1 = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .baseUrl(PublicApplication.getInstance().getString(R.string.base_ip));
        return builder1.build();
    }

}
