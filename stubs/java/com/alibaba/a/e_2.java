package com.alibaba.a;

/**
 * Stands in for the shrunk com.alibaba.fastjson.JSONObject of the bundled fastjson
 * (com.alibaba.a.e_2); the code only calls the static parse methods it inherits from JSON.
 */
public abstract class e_2 extends a_2 {
}
