/*
 * Gson fills Status and TotalCount by exact field name, so the fields must keep the capitalised
 * names of the reply keys; a missing Status makes isSuccess false.
 */
package com.jaltarex.xinqi.https;

import com.google.gson.Gson;

/**
 * 类描述：服务器返回 {"Status":"0","Data":…,"TotalCount":n}，原文保留用于解析成具体实体
 */
public class CallBackModule {
    private static final Gson GSON = new Gson();
    private String Status;
    private int TotalCount;
    /**
     * transient keeps Gson from filling or writing this field; only parse sets it, and toBean
     * parses it again.
     */
    private transient String json;

    public static CallBackModule parse(String json) {
        CallBackModule module = GSON.fromJson(json, CallBackModule.class);
        module.json = json;
        return module;
    }

    public boolean isSuccess() {
        return "0".equals(Status);
    }

    public String getStatus() {
        return Status;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public <T> T toBean(Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
