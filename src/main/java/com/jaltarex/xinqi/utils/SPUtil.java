/*
 * Stores string settings in one private preferences file through a single lazily created instance.
 */
package com.jaltarex.xinqi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltarex.xinqi.application.MyApplication;

/**
 * 类描述：SharedPreferences存取
 */
public class SPUtil {
    private static final String FILE_NAME = "config";
    private static volatile SPUtil instance;
    private SharedPreferences sp;

    private SPUtil() {
        sp = MyApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance() {
        if (instance == null) {
            synchronized (SPUtil.class) {
                if (instance == null) {
                    instance = new SPUtil();
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key returns an empty string, which reads the same as a stored empty value.
        return sp.getString(key, "");
    }

    public void removeData(String key) {
        sp.edit().remove(key).apply();
    }

    public void clearData() {
        sp.edit().clear().apply();
    }
}
