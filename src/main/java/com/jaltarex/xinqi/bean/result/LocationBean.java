/*
 * Reply holder for a list of places: each entry carries an ID, CnName and EnName string. The
 * fields have getters only, so they are filled by reflection.
 */
package com.jaltarex.xinqi.bean.result;

import com.jaltarex.xinqi.base.BaseBean;

import java.util.List;

/**
 * 类描述：国家/省份列表
 */
public class LocationBean implements BaseBean {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean implements BaseBean {
        /**
         * ID is a String here while StationInfoBean keeps COUNTRY and PROVINCE as int, so
         * comparing the two needs a parse or a toString.
         */
        private String ID;
        private String CnName;
        private String EnName;

        public String getID() {
            return ID;
        }

        public String getCnName() {
            return CnName;
        }

        public String getEnName() {
            return EnName;
        }
    }
}
