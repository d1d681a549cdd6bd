/*
 * Reply holder for a three-series comparison. Data wraps three lists, EnergyA, EnergyB and
 * EnergyC, and every element carries StrDate, EDate and a double Data.
 */
package com.jaltarex.xinqi.bean.result;

import com.jaltarex.xinqi.base.BaseBean;

import java.util.List;

/**
 * 类描述：月发电量对比（前年、去年、今年）
 */
public class MonthEnergyComparisonResult implements BaseBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean implements BaseBean {
        /**
         * All three lists share EnergyCBean as their element type, even EnergyA and EnergyB, so
         * one routine can walk any of them. A list absent from the reply stays null.
         */
        private List<EnergyCBean> EnergyA;
        private List<EnergyCBean> EnergyB;
        private List<EnergyCBean> EnergyC;

        public List<EnergyCBean> getEnergyA() {
            return EnergyA;
        }

        public List<EnergyCBean> getEnergyB() {
            return EnergyB;
        }

        public List<EnergyCBean> getEnergyC() {
            return EnergyC;
        }

        public static class EnergyCBean implements BaseBean {
            private String StrDate;
            private String EDate;
            private double Data;

            public String getStrDate() {
                return StrDate;
            }

            public String getEDate() {
                return EDate;
            }

            public double getData() {
                return Data;
            }
        }
    }
}
