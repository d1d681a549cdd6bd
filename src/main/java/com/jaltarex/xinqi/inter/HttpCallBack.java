/*
 * Receives either a parsed CallBackModule or a failure message.
 */
package com.jaltarex.xinqi.inter;

import com.jaltarex.xinqi.https.CallBackModule;

/**
 * 类描述：网络请求回调
 */
public interface HttpCallBack {
    void onResponse(CallBackModule callBackModule);

    void onFailure(String msg);
}
