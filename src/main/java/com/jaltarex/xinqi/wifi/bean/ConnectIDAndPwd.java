/*
 * Has setters and no getters; its private fields can be read only by reflection, as a JSON
 * serializer does.
 */
package com.jaltarex.xinqi.wifi.bean;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * 类描述：发给模块的路由器名称和密码（/staset.cgi）
 */
public class ConnectIDAndPwd implements BaseBean {
    private String ssid;
    private String pwd;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
