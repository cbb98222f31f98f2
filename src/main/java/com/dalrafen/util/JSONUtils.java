/*
 * Wraps a string as the value of a single "result" key and returns the JSON text, or an empty
 * string if building the object fails.
 */
package com.dalrafen.util;

import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json转换工具
 */
public class JSONUtils {
    public static String getResultJson(String  result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("result", result);
        } catch (JSONException e) {
            LogUtils.e("getResultJson",e);
        }
        return (jsonObject == null) ? "" : jsonObject.toString();
    }

}
