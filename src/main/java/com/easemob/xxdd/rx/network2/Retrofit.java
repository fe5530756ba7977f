/*
 * Builds and caches the app's Retrofit service: an OkHttp client with a 5-second connect timeout
 * and a User-Agent header, Gson conversion, RxJava2 call adaptation and a base URL taken from
 * resources. The holder object and the service are separate static fields, created lazily by
 * getInstence and getSrevice.
 */
package com.easemob.xxdd.rx.network2;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofit {

    public static Retrofit INSTENCE;

    public static HttpPostService INSTENCESERVICE;

    public static Retrofit getInstence() {


        if (INSTENCE == null) {
            INSTENCE = new Retrofit();
        }

        return INSTENCE;
    }

    public OkHttpClient.Builder creatBuilder() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5000, TimeUnit.MILLISECONDS);
        Context cox = PublicApplication.getInstance();
        // Without an application context the client is built with no User-Agent interceptor.
        if(cox != null){
            StringBuilder userAgent = new StringBuilder("xxddAndroid_V");

            try {

                PackageInfo info = cox.getPackageManager().getPackageInfo(cox.getPackageName(), 0);
                // If the package lookup fails the version is left out, giving "xxddAndroid_V"
                // followed directly by the space and system agent.
                userAgent.append(info.versionName);

            } catch (Exception ignored) {

            }

            // With version name 2.1 and http.agent "ua" the header reads "xxddAndroid_V2.1 ua"; a
            // missing http.agent property is appended as the text "null".
            final   StringBuilder agentBuilder =  userAgent.append(" ").append(System.getProperty("http.agent"));
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request oldRequest=chain.request();
                    // 添加 User-Agent 请求头
                    Request.Builder requestBuilder = oldRequest
                            .newBuilder()
                            .header("User-Agent",agentBuilder.toString())
                            .method(oldRequest.method(), oldRequest.body());
                    Request request = requestBuilder.build();

                    return chain.proceed(request);
                }
            });
        }


        return builder;

    }

    public HttpPostService getSrevice() {

        if (INSTENCESERVICE == null) {
            requsetHttp();
        }

        return INSTENCESERVICE;
    }

    public void requsetHttp() {



            // The RxJava2 adapter lets service methods return Observables; the base URL is read
            // from R.string.base_ip, so PublicApplication must already exist when the first
            // service is requested.
            INSTENCESERVICE = new retrofit2.Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(creatBuilder().build())
                    .baseUrl(PublicApplication.getInstance().getString(R.string.base_ip))
                    .build()
                    .create(HttpPostService.class);

    }
}
