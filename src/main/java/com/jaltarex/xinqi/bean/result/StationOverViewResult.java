/*
 * Reply holder for a station summary. One Data object holds the image, name and creation time as
 * strings; capacity, power and four energy totals as doubles; and two income values as strings.
 * Getters only, filled by reflection.
 */
package com.jaltarex.xinqi.bean.result;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * 类描述：电站概览
 */
public class StationOverViewResult implements BaseBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean implements BaseBean {
        private String StationImg;
        private String StationName;
        private String StrCreateTime;
        private double Capacity;
        private double Power;
        /**
         * EToday, EMonth, EYear and ETotal read 0.0 when absent, so a missing total looks like no
         * output.
         */
        private double EToday;
        private double EMonth;
        private double EYear;
        private double ETotal;
        /**
         * The income values are Strings, unlike the energy doubles, so they need parsing before
         * number formatting, and an absent key gives null rather than 0.
         */
        private String IncomeDay;
        private String IncomeTotal;

        public String getStationImg() {
            return StationImg;
        }

        public String getStationName() {
            return StationName;
        }

        public String getStrCreateTime() {
            return StrCreateTime;
        }

        public double getCapacity() {
            return Capacity;
        }

        public double getPower() {
            return Power;
        }

        public double getEToday() {
            return EToday;
        }

        public double getEMonth() {
            return EMonth;
        }

        public double getEYear() {
            return EYear;
        }

        public double getETotal() {
            return ETotal;
        }

        public String getIncomeDay() {
            return IncomeDay;
        }

        public String getIncomeTotal() {
            return IncomeTotal;
        }
    }
}
