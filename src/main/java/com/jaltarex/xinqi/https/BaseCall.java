/*
 * Subclasses handle only the parsed CallBackModule; reading the body as a string consumes it, and
 * an OkHttp body can be read once.
 */
package com.jaltarex.xinqi.https;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * 类描述：把响应体解析成CallBackModule的回调
 */
public abstract class BaseCall extends Callback<CallBackModule> {
    @Override
    public CallBackModule parseNetworkResponse(Response response, int id) throws Exception {
        return CallBackModule.parse(response.body().string());
    }
}
