package com.jaltarex.xinqi.wifi.bean;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * 类描述：/staset.cgi 的返回，status 为 "ok" 表示成功
 */
public class ConnetWifi implements BaseBean {
    public String status;
}
