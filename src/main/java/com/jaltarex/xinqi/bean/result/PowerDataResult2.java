package com.jaltarex.xinqi.bean.result;

/**
 * 类描述：月发电量
 */
public class PowerDataResult2 extends PowerDataResultBase {
}
