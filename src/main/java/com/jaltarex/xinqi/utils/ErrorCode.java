/*
 * A lazily created instance holds a table from the codes "0" to "8" to string resources, and
 * errorMsg turns a status into display text.
 */
package com.jaltarex.xinqi.utils;

import com.jaltarex.xinqi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：服务器状态码对应的提示信息
 */
public class ErrorCode {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built table to
     * other threads.
     */
    private static volatile ErrorCode instance;
    private Map<String, Integer> codes = new HashMap<>();

    private ErrorCode() {
        codes.put("0", R.string.status_msg_0);
        codes.put("1", R.string.status_msg_1);
        codes.put("2", R.string.status_msg_2);
        codes.put("3", R.string.status_msg_3);
        codes.put("4", R.string.status_msg_4);
        codes.put("5", R.string.status_msg_5);
        codes.put("6", R.string.status_msg_6);
        codes.put("7", R.string.status_msg_7);
        codes.put("8", R.string.status_msg_8);
    }

    public static ErrorCode getInstance() {
        if (instance == null) {
            synchronized (ErrorCode.class) {
                if (instance == null) {
                    instance = new ErrorCode();
                }
            }
        }
        return instance;
    }

    public String errorMsg(String status) {
        Integer resId = codes.get(status);
        // Unlisted or null codes fall back to the unknown-status message; the resource is resolved
        // on every call.
        return Utils.getString(resId != null ? resId : R.string.status_msg_unknown);
    }
}
