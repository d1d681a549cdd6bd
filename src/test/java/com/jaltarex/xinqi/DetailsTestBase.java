/*
 * Helpers for the station and inverter detail tests. `open` logs in and starts the details screen
 * for a named station. `find`, `shown` and `map` then reach the views it builds, and `points`
 * reads back what a chart was given. The expected values come from the same server the app reads:
 * `day` builds a power curve in the format `points` produces, and `energy` and `kwh` give totals
 * worded as the screens word them. `pick` answers the latest date dialog.
 */
package com.jaltarex.xinqi;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.jaltarex.xinqi.activity.StationDetailsActivity;
import com.jaltarex.xinqi.adapter.DetailViewPagerAdapter;
import com.jaltarex.xinqi.customview.MyViewPager;

import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.monitor.MonitorServer;

/** Opens a station's details as the logged-in owner and reads back what its screens were given. */
abstract class DetailsTestBase extends AppTestBase {

    /**
     * Logs in first, then starts the screen with the station's server id under the "STATIONID"
     * extra.
     */
    protected StationDetailsActivity open(String station) throws Exception {
        login(MonitorServer.USER, MonitorServer.USER_PASSWORD);
        return start(StationDetailsActivity.class, new Intent().putExtra("STATIONID", server.station(station).id));
    }

    /**
     * Depth-first search that returns `v` itself if it matches, else the first match among its
     * children in child order. It returns null when nothing matches; a view that is not a
     * `ViewGroup` never enters the loop.
     */
    protected static <T> T find(View v, Class<T> type) {
        T t = type.isInstance(v) ? type.cast(v) : null;
        // The `t == null` test stops the scan at the first child subtree that yields a match.
        for (int i = 0; t == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            t = find(((ViewGroup) v).getChildAt(i), type);
        }
        return t;
    }

    /** The details page the pager shows. */
    protected static Fragment shown(StationDetailsActivity a) {
        // Asks the pager's adapter for its fragment instead of reading the pager's current item.
        return ((DetailViewPagerAdapter) ((MyViewPager) a.findViewById(R.id.myViewPager)).getAdapter()).getFragment();
    }

    protected static GoogleMap map(MapView v) {
        // A one-slot array, because the lambda can only write through an effectively final holder.
        GoogleMap[] out = new GoogleMap[1];
        v.getMapAsync(m -> out[0] = m);
        // Runs pending tasks so the map callback can fire; if it has not fired yet, null is
        // returned.
        idle();
        return out[0];
    }

    /** What a chart was given: "x label=y" per entry, data set after data set; null before any. */
    protected static List<String> points(BarLineChartBase<?> chart) {
        // Null for a missing chart or one with no data yet, so a caller's `await` can keep polling
        // until a list appears.
        if (chart == null || chart.getData() == null) {
            return null;
        }
        List<String> out = new ArrayList<>();
        XAxis x = chart.getXAxis();
        for (IDataSet<? extends Entry> s : chart.getData().getDataSets()) {
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                // The label comes from the axis's own formatter; `getY()` is a float, so a zero
                // reads "0.0".
                out.add(x.getValueFormatter().getFormattedValue(e.getX(), x) + "=" + e.getY());
            }
        }
        return out;
    }

    protected static void pick(LocalDate d) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePickerDialog` months count from 0, so March (value 3) is passed as 2.
        picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        // Pressing the positive button fires the screen's date listener, and `idle()` lets the
        // request it makes go out.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A day's power curve as the charts get it: one "HH:mm=W" point per slot from 05:00 to 20:00. */
    protected List<String> day(List<String> sns, LocalDate d) {
        List<String> out = new ArrayList<>();
        // Ten-minute slots: the hour is slot / 6 and the minute is slot % 6 * 10. Slot 30 gives
        // "05:00", slot 31 gives "05:10" and slot 120 gives "20:00", so the list has 91 points.
        for (int slot = 30; slot <= 120; slot++) {
            double w = 0;
            for (String sn : sns) {
                w += server.power(sn, d, slot);
            }
            // Cast to float so the number prints as the chart's float y values do in `points`.
            out.add(String.format("%02d:%02d=", slot / 6, slot % 6 * 10) + (float) w);
        }
        return out;
    }

    protected double energy(MonitorServer.Station s, LocalDate from, LocalDate to) {
        return energy(s.sns, from, to);
    }

    protected double energy(List<String> sns, LocalDate from, LocalDate to) {
        double e = 0;
        for (String sn : sns) {
            // Both ends are inclusive; when `from` is after `to`, the loop never runs and the
            // result is 0.
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                e += server.dayEnergy(sn, d);
            }
        }
        return e;
    }

    /** kWh with the unit stepping up per 1000, two decimals. */
    protected static String kwh(double v) {
        // Divides by 1000 at most twice. For example, 2,345,678 becomes 2.345678 and prints as
        // "2.35MWh", while 1.5e9 stops at 1500 and prints as "1500.00GWh". `Locale.US` keeps the
        // decimal point a dot.
        int i = 0;
        for (; Math.abs(v) >= 1000 && i < 2; i++) {
            v /= 1000;
        }
        return String.format(Locale.US, "%.2f%s", v, new String[]{"kWh", "MWh", "GWh"}[i]);
    }
}
