/*
 * Creates any Retrofit service interface from a freshly built Retrofit instance.
 */
package com.easemob.xxdd.rx.network.api;

import com.easemob.xxdd.rx.network.BaseApi;

public abstract class AbstractBaseApi extends BaseApi {
    public <T> T getService(Class<T> clazz) {
        return requsetHttp().create(clazz);
    }
}
