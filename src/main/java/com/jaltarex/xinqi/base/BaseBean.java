package com.jaltarex.xinqi.base;

/**
 * 类描述：实体类标记接口
 */
public interface BaseBean {
}
