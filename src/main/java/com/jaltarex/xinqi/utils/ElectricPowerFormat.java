/*
 * Shares one scaling routine across three unit ladders, starting at watts, kilowatts or
 * kilowatt-hours; the public methods differ only in ladder and locale.
 */
package com.jaltarex.xinqi.utils;

import java.util.Locale;

/**
 * 类描述：功率、电量带单位显示，每满1000进一级单位，保留两位小数
 */
public class ElectricPowerFormat {
    private static final String[] POWER = {"W", "kW", "MW", "GW"};
    private static final String[] KW = {"kW", "MW", "GW"};
    private static final String[] KWH = {"kWh", "MWh", "GWh"};

    private static String format(Locale locale, double value, String[] units) {
        int i = 0;
        // Stops at the last unit: 1234567 W becomes 1.23MW, but 5e12 W prints 5000.00GW. Negatives
        // scale by their magnitude.
        while (Math.abs(value) >= 1000 && i < units.length - 1) {
            value /= 1000;
            i++;
        }
        return String.format(locale, "%.2f%s", value, units[i]);
    }

    /**
     * 功率，单位W
     */
    public static String toFormatPower(double w) {
        return format(Locale.getDefault(), w, POWER);
    }

    /**
     * 装机容量，单位kW
     */
    public static String toFormatKW(double kw) {
        return format(Locale.getDefault(), kw, KW);
    }

    /**
     * 电量，单位kWh
     */
    public static String toFormatKWH(double kwh) {
        return format(Locale.getDefault(), kwh, KWH);
    }

    /**
     * 电量，单位kWh，固定英文数字格式
     */
    public static String toFormatKWHen(double kwh) {
        // Locale.ENGLISH keeps a dot as decimal separator whatever the device language.
        return format(Locale.ENGLISH, kwh, KWH);
    }
}
