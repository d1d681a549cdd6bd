package com.jaltarex.xinqi.wifi.bean;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * 类描述：模块运行数据（6003帧）
 */
public class RundataBean implements BaseBean {
}
