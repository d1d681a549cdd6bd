/*
 * Immutable parameters used in both directions: SocketListen serializes one built from setParam's
 * arguments, and Gson fills one from a read-parameters frame. Gson uses the field names as JSON
 * keys, so renaming a field changes what is sent and which keys are read. Keys missing from a
 * frame leave strings null and numbers 0.
 */
package com.jaltarex.xinqi.wifi.bean;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * 类描述：模块参数（6002帧读取，6001帧保存）
 */
public class ParamBean implements BaseBean {
    private String wifiSSID;
    private String wifiPwd;
    private String serverAddr;
    private int serverPort;
    private String devSN;
    private String snPwd;
    private int linkMode;
    private int modeType;
    private int meter1Type;
    private int meter1ID;
    private int meter2Type;
    private int meter2ID;

    /**
     * Arguments follow the same order as SocketListen.setParam; neighbours share types, so a
     * swapped pair compiles without error.
     */
    public ParamBean(String wifiSSID, String wifiPwd, String serverAddr, int serverPort, String devSN, String snPwd,
                     int linkMode, int modeType, int meter1Type, int meter1ID, int meter2Type, int meter2ID) {
        this.wifiSSID = wifiSSID;
        this.wifiPwd = wifiPwd;
        this.serverAddr = serverAddr;
        this.serverPort = serverPort;
        this.devSN = devSN;
        this.snPwd = snPwd;
        this.linkMode = linkMode;
        this.modeType = modeType;
        this.meter1Type = meter1Type;
        this.meter1ID = meter1ID;
        this.meter2Type = meter2Type;
        this.meter2ID = meter2ID;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getDevSN() {
        return devSN;
    }

    public String getSnPwd() {
        return snPwd;
    }

    public int getLinkMode() {
        return linkMode;
    }

    public int getModeType() {
        return modeType;
    }

    public int getMeter1Type() {
        return meter1Type;
    }

    public int getMeter1ID() {
        return meter1ID;
    }

    public int getMeter2Type() {
        return meter2Type;
    }

    public int getMeter2ID() {
        return meter2ID;
    }
}
