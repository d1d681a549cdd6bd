/*
 * Gson maps the ap key to entries keeping only ssid; ap stays null if absent.
 */
package com.jaltarex.xinqi.wifi.bean;

import com.jaltarex.xinqi.base.BaseBean;

import java.util.List;

/**
 * 类描述：/wifiscan.cgi 的返回，模块扫描到的wifi
 */
public class WifiList implements BaseBean {
    public List<ApBean> ap;

    public static class ApBean {
        public String ssid;
    }
}
