package com.jaltarex.xinqi.wifi.bean;

import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 类描述：模块配网接口回调，返回原始字符串
 */
public abstract class ConnectCallBack extends StringCallback {
}
