/*
 * Reply holder for a yearly comparison: a flat list of points, each a StrDate label with a double
 * Data. It has the same shape as InverterPowerChartDataResult's list.
 */
package com.jaltarex.xinqi.bean.result;

import com.jaltarex.xinqi.base.BaseBean;

import java.util.List;

/**
 * 类描述：年发电量对比
 */
public class YearEnergyComparisonResult implements BaseBean {
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean implements BaseBean {
        private String StrDate;
        private double Data;

        public String getStrDate() {
            return StrDate;
        }

        public double getData() {
            return Data;
        }
    }
}
