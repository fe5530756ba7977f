/*
 * Base HTTP client setup: the constructor gives a shared OkHttp builder a 5-second connect timeout
 * and, when the application instance exists, a User-Agent interceptor. createRetrofit then builds
 * a Retrofit with Gson conversion, RxJava2 call adaptation and the base URL from resources.
 */
package com.easemob.xxdd.rx.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.easemob.xxdd.PublicApplication;
import com.easemob.xxdd.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseApiClient implements RequestProvider {

    /**
     * Settings added to this builder before createRetrofit is called are included in the built
     * client.
     */
    public OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

    public BaseApiClient() {
        httpClientBuilder.connectTimeout(5000L, TimeUnit.MILLISECONDS);
        Context context = PublicApplication.getInstance();
        if (context != null) {
            final StringBuilder userAgent = new StringBuilder();
            userAgent.append("exampleShowAndroid_V");
            // Stays empty if the package lookup fails, leaving the prefix followed directly by a
            // space.
            String versionName = "";
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo;
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (Exception e) {
            }
            userAgent.append(versionName);
            // Appends the system http.agent property; if that property is null, StringBuilder
            // writes the text null.
            userAgent.append(" ").append(System.getProperty("http.agent"));

            httpClientBuilder.addInterceptor(new UserAgentInterceptor(this, userAgent));
        }
    }


    public Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClientBuilder.build())
                .baseUrl(PublicApplication.getInstance().getString(R.string.base_ip))
                .build();
    }
}
