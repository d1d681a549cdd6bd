/*
 * Reply holder for map markers: a list of Lat/Lng pairs with no id or name, so a marker cannot be
 * tied back to a station from this data alone.
 */
package com.jaltarex.xinqi.bean.result;

import com.jaltarex.xinqi.base.BaseBean;

import java.util.List;

/**
 * 类描述：电站分布
 */
public class StationMapBean implements BaseBean {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean implements BaseBean {
        private double Lat;
        private double Lng;

        public double getLat() {
            return Lat;
        }

        public double getLng() {
            return Lng;
        }
    }
}
