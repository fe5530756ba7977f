package com.alibaba.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stands in for the shrunk com.alibaba.fastjson.annotation.JSONField of the bundled fastjson
 * (com.alibaba.a.a.b); d is serialize. Its one use marks a method that is no bean getter, which
 * fastjson does not serialize anyway.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface b {
    boolean d() default true;
}
