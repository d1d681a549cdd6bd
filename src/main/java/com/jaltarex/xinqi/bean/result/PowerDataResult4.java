package com.jaltarex.xinqi.bean.result;

/**
 * 类描述：总发电量
 */
public class PowerDataResult4 extends PowerDataResultBase {
}
