/*
 * Writes error-level lines under one tag; a null message is logged as the text null.
 */
package com.jaltarex.xinqi.utils;

import android.util.Log;

/**
 * 类描述：日志
 */
public class L {
    private static final String TAG = "xinqi";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
