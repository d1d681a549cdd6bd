/*
 * Robolectric tests of the station curve page's day, month, year and total charts, its comparison
 * pages, and its date arrows and date picker. Each test opens a station's details, switches to the
 * curve tab and waits for the ∑ label set by the first answer. The helpers clear that label before
 * each action so the wait sees the new answer. Chart points come from the child fragments and are
 * compared with energy values computed from the server's station data.
 */
package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.Gson;
import com.jaltarex.xinqi.activity.StationDetailsActivity;
import com.jaltarex.xinqi.bean.result.MonthEnergyComparisonResult;
import com.jaltarex.xinqi.customview.NoScrollViewPager;
import com.jaltarex.xinqi.fragment.ContrastMonthFragment;
import com.jaltarex.xinqi.fragment.ContrastTotalFragment;
import com.jaltarex.xinqi.fragment.CurveFragment;
import com.jaltarex.xinqi.fragment.IncomeDayFragment;
import com.jaltarex.xinqi.fragment.IncomeMonthFragment;
import com.jaltarex.xinqi.fragment.IncomeTotalFragment;
import com.jaltarex.xinqi.fragment.IncomeYearFragment;
import com.jaltarex.xinqi.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.monitor.MonitorServer;

public class CurveTest extends DetailsTestBase {
    /**
     * Read once per test; every expected label and range is derived from it.
     */
    private final LocalDate today = LocalDate.now();

    private CurveFragment curve(String station) throws Exception {
        StationDetailsActivity a = open(station);
        click(a, R.id.id_tab_bottom_curve);
        CurveFragment c = (CurveFragment) shown(a);
        sum(c);
        return c;
    }

    private static String label(CurveFragment c, int id) {
        return ((TextView) c.getView().findViewById(id)).getText().toString();
    }

    /** The ∑ line once an answer has set it (before its page draws). */
    private static String sum(CurveFragment c) throws Exception {
        await(() -> label(c, R.id.temperature).length() > 0);
        return label(c, R.id.temperature);
    }

    private static String tap(CurveFragment c, int id) throws Exception {
        ((TextView) c.getView().findViewById(R.id.temperature)).setText("");
        c.getView().findViewById(id).performClick();
        idle();
        return sum(c);
    }

    /** Clicks an arrow and returns the date label at once, before the answer comes. */
    private static String arrow(CurveFragment c, int id) {
        ((TextView) c.getView().findViewById(R.id.temperature)).setText("");
        c.getView().findViewById(id).performClick();
        idle();
        return label(c, R.id.date_picker);
    }

    /** Picks a date and waits for its answer. */
    private static void choose(CurveFragment c, LocalDate d) throws Exception {
        ((TextView) c.getView().findViewById(R.id.temperature)).setText("");
        c.getView().findViewById(R.id.date_picker).performClick();
        pick(d);
        sum(c);
    }

    /**
     * No zero padding and a trailing space, so the fifth day of March in year Y reads "Y-3-5 ".
     */
    private static String dayLabel(LocalDate d) {
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth() + " ";
    }

    /** A month comparison series as the server sends it: months from..to of a year, Data = month × scale. */
    private static String series(int year, int from, int to, int scale) {
        List<String> rows = new ArrayList<>();
        for (int m = from; m <= to; m++) {
            rows.add(String.format("{\"StrDate\":\"%d-%02d\",\"EDate\":\"%d-%02d-28\",\"Data\":%d}", year, m, year, m, m * scale));
        }
        return rows.toString();
    }

    /** The bars of such series: "month=value", each under its own month. */
    private static List<String> bars(int from, int to, int scale, int... more) {
        List<String> out = new ArrayList<>();
        for (int m = from; m <= to; m++) {
            out.add(m + "=" + (float) (m * scale));
        }
        if (more.length > 0) {
            out.addAll(bars(more[0], more[1], more[2]));
        }
        return out;
    }

    /**
     * Returns the chart of the first child fragment of the given page class, or null if that page
     * has not been created yet.
     */
    private static BarLineChartBase<?> chart(CurveFragment c, Class<?> page) {
        for (Fragment f : c.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return find(f.getView(), BarLineChartBase.class);
            }
        }
        return null;
    }

    private List<String> months(MonitorServer.Station s) {
        List<String> out = new ArrayList<>();
        // Walks from the station's creation month to the current month and keeps only months of
        // this year, each with that month's energy.
        for (YearMonth m = YearMonth.from(s.created()); !m.isAfter(YearMonth.now()); m = m.plusMonths(1)) {
            if (m.getYear() == today.getYear()) {
                out.add(m.getMonthValue() + "=" + (float) energy(s, m.atDay(1), m.atEndOfMonth()));
            }
        }
        return out;
    }

    private List<String> years(MonitorServer.Station s) {
        List<String> out = new ArrayList<>();
        // One entry per year, from the creation year to this year, each with that whole year's
        // energy.
        for (int y = s.created().getYear(); y <= today.getYear(); y++) {
            out.add(y + "=" + (float) energy(s, LocalDate.of(y, 1, 1), LocalDate.of(y, 12, 31)));
        }
        return out;
    }

    @Test
    public void dayChartFollowsTheDatePicker() throws Exception {
        CurveFragment c = curve("Lake House");
        MonitorServer.Station s = server.station("Lake House");
        LocalDate d = today.minusDays(5);
        ((TextView) c.getView().findViewById(R.id.temperature)).setText("");
        c.getView().findViewById(R.id.date_picker).performClick();
        pick(d);
        // The sum label is "∑：" followed by the kwh-formatted energy for the picked day.
        assertEquals("∑：" + kwh(energy(s, d, d)), sum(c));
        assertEquals(d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth() + " ", label(c, R.id.date_picker));
        assertEquals(day(s.sns, d), points(chart(c, IncomeDayFragment.class)));
        assertEquals(Utils.getColor(R.color.text_oemg), chart(c, IncomeDayFragment.class).getXAxis().getTextColor());
        assertEquals(Utils.getColor(R.color.text_oemg), chart(c, IncomeDayFragment.class).getAxisLeft().getTextColor());
    }

    @Test
    public void monthYearAndTotalBarsShowTheStationsEnergy() throws Exception {
        CurveFragment c = curve("Lake House");
        MonitorServer.Station s = server.station("Lake House");
        // The month sum starts on the first of the month, or on the creation date if the station
        // was made later.
        LocalDate first = s.created().isAfter(today.withDayOfMonth(1)) ? s.created() : today.withDayOfMonth(1);
        assertEquals("∑：" + kwh(energy(s, first, today)), tap(c, R.id.month));
        List<String> bars = new ArrayList<>();
        for (LocalDate d = first; !d.isAfter(today); d = d.plusDays(1)) {
            bars.add(d.getDayOfMonth() + "=" + (float) energy(s, d, d));
        }
        assertEquals(bars, points(chart(c, IncomeMonthFragment.class)));
        assertEquals(today.getYear() + "-" + today.getMonthValue() + " ", label(c, R.id.date_picker));

        assertEquals("∑：" + kwh(energy(s, today.withDayOfYear(1), today)), tap(c, R.id.year));
        assertEquals(months(s), points(chart(c, IncomeYearFragment.class)));

        assertEquals("∑：" + kwh(energy(s, s.created(), today)), tap(c, R.id.total));
        assertEquals(years(s), points(chart(c, IncomeTotalFragment.class)));
    }

    @Test
    public void comparisonsShowThisYearAgainstTheYearsBefore() throws Exception {
        final CurveFragment c = curve("Lake House");
        MonitorServer.Station s = server.station("Lake House");
        c.getView().findViewById(R.id.contrast).performClick();
        await(() -> points(chart(c, ContrastMonthFragment.class)) != null);
        // Dataset 2 is expected to be this year, as the label check confirms; its bars must add up
        // to this year's energy within 0.01.
        IDataSet<?> thisYear = chart(c, ContrastMonthFragment.class).getData().getDataSetByIndex(2);
        float sum = 0;
        for (int i = 0; i < thisYear.getEntryCount(); i++) {
            sum += thisYear.getEntryForIndex(i).getY();
        }
        assertEquals(String.valueOf(today.getYear()), thisYear.getLabel());
        assertEquals(energy(s, today.withDayOfYear(1), today), sum, 0.01);
        assertEquals(today.getYear() + " ", label(c, R.id.date_picker));

        c.getView().findViewById(R.id.db_year).performClick();
        await(() -> points(chart(c, ContrastTotalFragment.class)) != null);
        assertEquals(years(s), points(chart(c, ContrastTotalFragment.class)));
    }

    @Test
    public void arrowsFetchTheDateTheLabelShows() throws Exception {
        CurveFragment c = curve("Sunrise Farm");
        MonitorServer.Station s = server.station("Sunrise Farm");
        LocalDate d = today.minusDays(1);
        // From today's day view, the left arrow moves back one day.
        assertEquals("∑：" + kwh(energy(s, d, d)), tap(c, R.id.leftjian));
        assertEquals(dayLabel(d), label(c, R.id.date_picker));
        assertEquals(day(s.sns, d), points(chart(c, IncomeDayFragment.class)));

        // across a month's end and back, then a month view across a year's end and back
        LocalDate first = today.withDayOfMonth(1), december = LocalDate.of(today.getYear() - 1, 12, 1);
        choose(c, first);
        d = first.minusDays(1);
        assertEquals(dayLabel(d), arrow(c, R.id.leftjian));
        assertEquals("∑：" + kwh(energy(s, d, d)), sum(c));
        assertEquals(dayLabel(first), arrow(c, R.id.rightadd));
        assertEquals("∑：" + kwh(energy(s, first, first)), sum(c));
        choose(c, today.withDayOfYear(1));
        tap(c, R.id.month);
        assertEquals(december.getYear() + "-12 ", arrow(c, R.id.leftjian));
        assertEquals("∑：" + kwh(energy(s, december, december.withDayOfMonth(31))), sum(c));
        assertEquals(today.getYear() + "-1 ", arrow(c, R.id.rightadd));
    }

    @Test
    public void monthComparisonBarsStandUnderTheirMonths() throws Exception {
        final CurveFragment c = curve("Lake House");
        c.getView().findViewById(R.id.contrast).performClick();
        await(() -> points(chart(c, ContrastMonthFragment.class)) != null);
        int y = today.getYear();
        // {A, B, C}: a station made last May seen in March; A longest; last year from June seen in September
        String[][] replies = {{"[]", series(y - 1, 5, 12, 1), series(y, 1, 3, 10)},
                {series(y - 2, 10, 12, 100), series(y - 1, 1, 2, 1), "[]"},
                {"[]", series(y - 1, 6, 12, 1), series(y, 1, 9, 10)}};
        List<List<String>> expected = Arrays.asList(bars(5, 12, 1, 1, 3, 10), bars(10, 12, 100, 1, 2, 1), bars(6, 12, 1, 1, 9, 10));
        for (int i = 0; i < replies.length; i++) {
            // Posting the parsed result on the default EventBus feeds the page directly, without
            // the server.
            EventBus.getDefault().post(new Gson().fromJson("{\"Data\":{\"EnergyA\":" + replies[i][0] + ",\"EnergyB\":"
                    + replies[i][1] + ",\"EnergyC\":" + replies[i][2] + "}}", MonthEnergyComparisonResult.class));
            List<String> shown = points(chart(c, ContrastMonthFragment.class));
            // Zero bars for months without data are dropped before comparing.
            shown.removeIf(p -> p.endsWith("=0.0"));
            assertEquals(expected.get(i), shown);
        }
    }

    @Test
    public void arrowsKeepTotalAndComparisonPages() throws Exception {
        CurveFragment c = curve("Sunrise Farm");
        NoScrollViewPager pager = c.getView().findViewById(R.id.myViewPager);
        // Each step is {page button, arrow, expected pager index}; an arrow must leave the pager
        // on pages 3, 4 and 5.
        int[][] steps = {{R.id.total, R.id.leftjian, 3}, {R.id.contrast, R.id.leftjian, 4}, {R.id.db_year, R.id.rightadd, 5}};
        for (int[] step : steps) {
            c.getView().findViewById(step[0]).performClick();
            c.getView().findViewById(step[1]).performClick();
            idle();
            assertEquals(step[2], pager.getCurrentItem());
        }
    }
}
