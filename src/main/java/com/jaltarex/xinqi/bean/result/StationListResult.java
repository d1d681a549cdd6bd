/*
 * Reply holder for the station list: Data has one entry per station, with an int STATIONID, text
 * fields and five double readings. Getters only, so the values come from reflection-based mapping.
 */
package com.jaltarex.xinqi.bean.result;

import com.jaltarex.xinqi.base.BaseBean;

import java.util.List;

/**
 * 类描述：电站列表
 */
public class StationListResult implements BaseBean {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean implements BaseBean {
        /**
         * Kept as int, the type the fragments use when reading their "STATIONID" extra with
         * getIntExtra.
         */
        private int STATIONID;
        private String POWERSTATIONNAME;
        private String CREATETIME;
        private String PWIMG;
        /**
         * STATUS is a String, so any test on it compares text, and a missing key gives null.
         */
        private String STATUS;
        /**
         * POWERN, ETODAYN, CAPACITYN, KWENERGYN and ETOTALN are doubles, so an absent key reads as
         * 0.0 and cannot be told apart from a real zero.
         */
        private double POWERN;
        private double ETODAYN;
        private double CAPACITYN;
        private double KWENERGYN;
        private double ETOTALN;

        public int getSTATIONID() {
            return STATIONID;
        }

        public String getPOWERSTATIONNAME() {
            return POWERSTATIONNAME;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public String getPWIMG() {
            return PWIMG;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public double getPOWERN() {
            return POWERN;
        }

        public double getETODAYN() {
            return ETODAYN;
        }

        public double getCAPACITYN() {
            return CAPACITYN;
        }

        public double getKWENERGYN() {
            return KWENERGYN;
        }

        public double getETOTALN() {
            return ETOTALN;
        }
    }
}
