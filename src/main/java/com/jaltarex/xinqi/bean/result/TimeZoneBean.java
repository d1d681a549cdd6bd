/*
 * Reply holder for a time zone list: each entry has an ID and TKEY_CN and TKEY_EN strings. There
 * are no setters, so reflection fills them.
 */
package com.jaltarex.xinqi.bean.result;

import com.jaltarex.xinqi.base.BaseBean;

import java.util.List;

/**
 * 类描述：时区列表
 */
public class TimeZoneBean implements BaseBean {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean implements BaseBean {
        /**
         * String ID, the same type as StationInfoBean's TIMEZONEID.
         */
        private String ID;
        private String TKEY_CN;
        private String TKEY_EN;

        public String getID() {
            return ID;
        }

        public String getTKEY_CN() {
            return TKEY_CN;
        }

        public String getTKEY_EN() {
            return TKEY_EN;
        }
    }
}
