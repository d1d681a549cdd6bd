/*
 * Currency list answer: Data holds key and value pairs, and the popup shows only TKey.
 */
package com.jaltarex.xinqi.bean.result;

import com.jaltarex.xinqi.base.BaseBean;

import java.util.List;

/**
 * 类描述：货币单位列表
 */
public class CurrencyBean implements BaseBean {
    /**
     * Nothing in this class assigns Data, so it stays null until the object is filled from a
     * response.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean implements BaseBean {
        private String TKey;
        private String TVal;

        public String getTKey() {
            return TKey;
        }

        public String getTVal() {
            return TVal;
        }
    }
}
