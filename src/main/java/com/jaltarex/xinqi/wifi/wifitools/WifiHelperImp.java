/*
 * Callback contract shared by WifiHelper and a socket listener: scan results, Wi-Fi join outcome,
 * socket connection state, received frames and failures. WifiHelper calls onScanWifi, deviceList
 * and onWificonn on the main thread.
 */
package com.jaltarex.xinqi.wifi.wifitools;

import com.jaltarex.xinqi.wifi.bean.FrameBean;

import java.util.List;

/**
 * 类描述：WifiHelper 和 SocketListen 的回调
 */
public interface WifiHelperImp {
    /**
     * startScan() 的结果：周围的wifi名称
     */
    void onScanWifi(List<String> wifiList);

    /**
     * 与模块的socket连接结果
     */
    void onScoketConn(boolean isConn, String moduleIp);

    void onFailure(int errorCode, String errorMsg);

    /**
     * 模块返回的数据帧
     */
    void fromData(FrameBean frame, int command);

    /**
     * startScan(SCAN_DEVICE) 的结果：设备列表
     */
    void deviceList(List<String> wifiList);

    /**
     * connect() 的结果：手机是否已连上该wifi
     */
    void onWificonn(boolean isConn, String wifiName);
}
