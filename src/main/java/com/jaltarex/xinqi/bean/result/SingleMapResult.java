/*
 * Reply holder for one station's map card: name, address, creation time, capacity and image as
 * strings, plus Lat and Lng doubles. Getters only, filled by reflection.
 */
package com.jaltarex.xinqi.bean.result;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * 类描述：单电站地图信息
 */
public class SingleMapResult implements BaseBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean implements BaseBean {
        private String StationName;
        private String Address;
        private String StrCreateTime;
        /**
         * Capacity is a String here but a double in StationInfoBean and StationOverViewResult, so
         * it needs parsing before any numeric formatting.
         */
        private String Capacity;
        private String StationImg;
        /**
         * A missing Lat or Lng stays 0.0, which is a real coordinate rather than an absent marker.
         */
        private double Lat;
        private double Lng;

        public String getStationName() {
            return StationName;
        }

        public String getAddress() {
            return Address;
        }

        public String getStrCreateTime() {
            return StrCreateTime;
        }

        public String getCapacity() {
            return Capacity;
        }

        public String getStationImg() {
            return StationImg;
        }

        public double getLat() {
            return Lat;
        }

        public double getLng() {
            return Lng;
        }
    }
}
