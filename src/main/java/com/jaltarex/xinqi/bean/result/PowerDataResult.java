package com.jaltarex.xinqi.bean.result;

/**
 * 类描述：日功率曲线
 */
public class PowerDataResult extends PowerDataResultBase {
}
