/*
 * Immutable frame: SocketListen sets data to a ParamBean or RundataBean for those commands, null
 * for others, and type 0 when the frame lacks it.
 */
package com.jaltarex.xinqi.wifi.bean;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * 类描述：模块socket数据帧。command：6001 保存结果（type 1 成功），6002 参数（ParamBean），6003 运行数据（RundataBean）
 */
public class FrameBean implements BaseBean {
    private int command;
    private int type;
    private Object data;

    public FrameBean(int command, int type, Object data) {
        this.command = command;
        this.type = type;
        this.data = data;
    }

    public int getCommand() {
        return command;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
