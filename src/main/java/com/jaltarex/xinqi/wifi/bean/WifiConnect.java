/*
 * Gson fills ssid from the same-named key; it stays null when absent.
 */
package com.jaltarex.xinqi.wifi.bean;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * 类描述：/stainfo.cgi 的返回，模块当前连接的wifi
 */
public class WifiConnect implements BaseBean {
    public String ssid;
}
