package com.alibaba.a;

/**
 * Stands in for the shrunk com.alibaba.fastjson.JSONArray of the bundled fastjson
 * (com.alibaba.a.b_2); the code only calls the static parse methods it inherits from JSON.
 */
public abstract class b_2 extends a_2 {
}
