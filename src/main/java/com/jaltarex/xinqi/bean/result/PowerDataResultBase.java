package com.jaltarex.xinqi.bean.result;

import com.jaltarex.xinqi.base.BaseBean;

import java.util.List;

/**
 * 类描述：功率/发电量曲线
 * The reply shared by the day, month, year and total charts. Each is its own subclass, so that
 * EventBus hands it only to its own chart.
 */
public abstract class PowerDataResultBase implements BaseBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean implements BaseBean {
        private double Energy;
        private List<ChartDataBean> ChartData;

        public double getEnergy() {
            return Energy;
        }

        public List<ChartDataBean> getChartData() {
            return ChartData;
        }

        public static class ChartDataBean implements BaseBean {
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
}
