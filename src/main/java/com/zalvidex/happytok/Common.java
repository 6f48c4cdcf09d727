/*
 * Turns request payloads into strings: a String passes unchanged, null becomes empty, anything
 * else becomes Gson JSON.
 */
package com.zalvidex.happytok;

import com.google.gson.Gson;

public class Common {
    public static final Gson GSON = new Gson();

    public static String reqParams(Object data) {
        if (data != null && data instanceof String) {
            return (String) data;
        }
        return data == null ? "" : GSON.toJson(data);
    }
}
