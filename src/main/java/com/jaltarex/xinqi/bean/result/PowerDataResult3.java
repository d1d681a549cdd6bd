package com.jaltarex.xinqi.bean.result;

/**
 * 类描述：年发电量
 */
public class PowerDataResult3 extends PowerDataResultBase {
}
