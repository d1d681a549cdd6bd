/*
 * Reply holder for one station's editable record. A single Data object holds numeric ids and
 * values, an int code plus _CN and _EN name strings for both country and province, location text
 * and coordinates. The fields keep the reply's upper-case key spelling and have getters only, so
 * reflection fills them.
 */
package com.jaltarex.xinqi.bean.result;

import com.jaltarex.xinqi.base.BaseBean;

/**
 * 类描述：编辑用电站信息
 */
public class StationInfoBean implements BaseBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean implements BaseBean {
        private int ID;
        private String POWERSTATIONNAME;
        private double Capacity;
        /**
         * Price and Capacity are doubles that read 0.0 when their keys are absent, the same as a
         * real zero.
         */
        private double PRICE;
        private String CURRENCY;
        /**
         * TIMEZONEID is a String, the same type as TimeZoneBean's ID, so a list entry can be
         * matched with equals.
         */
        private String TIMEZONEID;
        /**
         * COUNTRY is an int code with COUNTRY_CN and COUNTRY_EN as its two names. LocationBean ids
         * are Strings, so matching needs a conversion, and an absent key reads as 0.
         */
        private int COUNTRY;
        private String COUNTRY_CN;
        private String COUNTRY_EN;
        /**
         * PROVINCE follows the same pattern as COUNTRY: an int code defaulting to 0, with two name
         * strings.
         */
        private int PROVINCE;
        private String PROVINCE_CN;
        private String PROVINCE_EN;
        private String CITY;
        private String ADDRESS;
        private double LAT;
        private double LNG;
        /**
         * ISPUB is kept as text, not a boolean, so any check on it must compare strings and handle
         * null.
         */
        private String ISPUB;
        private String PWIMG;

        public int getID() {
            return ID;
        }

        public String getPOWERSTATIONNAME() {
            return POWERSTATIONNAME;
        }

        public double getCapacity() {
            return Capacity;
        }

        public double getPRICE() {
            return PRICE;
        }

        public String getCURRENCY() {
            return CURRENCY;
        }

        public String getTIMEZONEID() {
            return TIMEZONEID;
        }

        public int getCOUNTRY() {
            return COUNTRY;
        }

        public String getCOUNTRY_CN() {
            return COUNTRY_CN;
        }

        public String getCOUNTRY_EN() {
            return COUNTRY_EN;
        }

        public int getPROVINCE() {
            return PROVINCE;
        }

        public String getPROVINCE_CN() {
            return PROVINCE_CN;
        }

        public String getPROVINCE_EN() {
            return PROVINCE_EN;
        }

        public String getCITY() {
            return CITY;
        }

        public String getADDRESS() {
            return ADDRESS;
        }

        public double getLAT() {
            return LAT;
        }

        public double getLNG() {
            return LNG;
        }

        public String getISPUB() {
            return ISPUB;
        }

        public String getPWIMG() {
            return PWIMG;
        }
    }
}
