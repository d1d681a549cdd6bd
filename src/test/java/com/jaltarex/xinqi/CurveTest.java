package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.jaltarex.xinqi.activity.StationDetailsActivity;
import com.jaltarex.xinqi.customview.NoScrollViewPager;
import com.jaltarex.xinqi.fragment.ContrastMonthFragment;
import com.jaltarex.xinqi.fragment.ContrastTotalFragment;
import com.jaltarex.xinqi.fragment.CurveFragment;
import com.jaltarex.xinqi.fragment.IncomeDayFragment;
import com.jaltarex.xinqi.fragment.IncomeMonthFragment;
import com.jaltarex.xinqi.fragment.IncomeTotalFragment;
import com.jaltarex.xinqi.fragment.IncomeYearFragment;

import org.junit.Test;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import standin.monitor.MonitorServer;

public class CurveTest extends DetailsTestBase {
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
        for (YearMonth m = YearMonth.from(s.created()); !m.isAfter(YearMonth.now()); m = m.plusMonths(1)) {
            if (m.getYear() == today.getYear()) {
                out.add(m.getMonthValue() + "=" + (float) energy(s, m.atDay(1), m.atEndOfMonth()));
            }
        }
        return out;
    }

    private List<String> years(MonitorServer.Station s) {
        List<String> out = new ArrayList<>();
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
        assertEquals("∑：" + kwh(energy(s, d, d)), sum(c));
        assertEquals(d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth() + " ", label(c, R.id.date_picker));
        assertEquals(day(s.sns, d), points(chart(c, IncomeDayFragment.class)));
    }

    @Test
    public void monthYearAndTotalBarsShowTheStationsEnergy() throws Exception {
        CurveFragment c = curve("Lake House");
        MonitorServer.Station s = server.station("Lake House");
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
        assertEquals("∑：" + kwh(energy(s, d, d)), tap(c, R.id.leftjian));
        assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + (today.getDayOfMonth() - 1) + " ", label(c, R.id.date_picker));
        assertEquals(day(s.sns, d), points(chart(c, IncomeDayFragment.class)));
    }

    @Test
    public void arrowsKeepTotalAndComparisonPages() throws Exception {
        CurveFragment c = curve("Sunrise Farm");
        NoScrollViewPager pager = c.getView().findViewById(R.id.myViewPager);
        int[][] steps = {{R.id.total, R.id.leftjian, 3}, {R.id.contrast, R.id.leftjian, 4}, {R.id.db_year, R.id.rightadd, 5}};
        for (int[] step : steps) {
            c.getView().findViewById(step[0]).performClick();
            c.getView().findViewById(step[1]).performClick();
            idle();
            assertEquals(step[2], pager.getCurrentItem());
        }
    }
}
