package com.alibaba.a;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Stands in for the shrunk com.alibaba.fastjson.JSON of the bundled fastjson (com.alibaba.a.a_2):
 * a(Object) is toJSONString, a(String, Class) is parseObject, b(String, Class) is parseArray.
 */
public abstract class a_2 {
    public static String a(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T a(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static <T> List<T> b(String text, Class<T> clazz) {
        return JSON.parseArray(text, clazz);
    }
}
