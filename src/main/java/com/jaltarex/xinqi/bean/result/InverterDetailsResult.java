/*
 * Holds the inverter detail answer as a tree of nested beans. Data holds the lists A and B, and
 * each element of these wraps its own Data list of rows. A rows carry a Name and two doubles; B
 * rows carry Pac, EToday and ETotal. No class here assigns its fields, so every list stays null
 * until the object is filled.
 */
package com.jaltarex.xinqi.bean.result;

import com.jaltarex.xinqi.base.BaseBean;

import java.util.List;

/**
 * 类描述：逆变器详情（直流、交流、其他）
 */
public class InverterDetailsResult implements BaseBean {
    private DataBeanXX Data;

    public DataBeanXX getData() {
        return Data;
    }

    /**
     * A value is reached as getData().getA().get(i).getData().get(j), and in the same way through
     * getB().
     */
    public static class DataBeanXX implements BaseBean {
        private List<ABean> A;
        private List<BBean> B;

        public List<ABean> getA() {
            return A;
        }

        public List<BBean> getB() {
            return B;
        }

        public static class ABean implements BaseBean {
            private List<DataBean> Data;

            public List<DataBean> getData() {
                return Data;
            }

            public static class DataBean implements BaseBean {
                private String Name;
                private double I;
                private double V;

                public String getName() {
                    return Name;
                }

                public double getI() {
                    return I;
                }

                public double getV() {
                    return V;
                }
            }
        }

        public static class BBean implements BaseBean {
            private List<DataBeanX> Data;

            public List<DataBeanX> getData() {
                return Data;
            }

            public static class DataBeanX implements BaseBean {
                /**
                 * Plain doubles, so an unset value reads as 0.0 rather than null.
                 */
                private double Pac;
                private double EToday;
                private double ETotal;

                public double getPac() {
                    return Pac;
                }

                public double getEToday() {
                    return EToday;
                }

                public double getETotal() {
                    return ETotal;
                }
            }
        }
    }
}
