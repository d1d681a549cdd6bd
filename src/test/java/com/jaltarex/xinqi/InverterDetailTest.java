/*
 * Opens the inverter detail screen for Hill School with `X0` selected and both serial numbers
 * offered. The first test checks the table's section titles and readings, then switches serial
 * numbers through the popup and waits for the new reading. The second test picks a day three days
 * back and compares the chart with the server's curve for that day, before and after the switch.
 */
package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.jaltarex.xinqi.activity.InverterDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.monitor.MonitorServer;

public class InverterDetailTest extends DetailsTestBase {
    /**
     * The serial numbers passed to the screen; the list order `W9`, `X0` is the popup's order.
     */
    private static final String W9 = "S5T6U7V8W9", X0 = "S5T6U7V8X0";

    private InverterDetailActivity open() throws Exception {
        login(MonitorServer.USER, MonitorServer.USER_PASSWORD);
        // "SN" picks `X0` as the shown inverter, and "SN_NUMBER" fills the popup.
        return start(InverterDetailActivity.class, new Intent().putExtra("STATIONID", server.station("Hill School").id)
                .putExtra("SN", X0).putStringArrayListExtra("SN_NUMBER", new ArrayList<>(Arrays.asList(W9, X0))));
    }

    /** A text of row i of the table as its adapter draws the row. */
    private static String row(ListView table, int i, int id) {
        // Builds a fresh view for row `i` (no recycled view) and reads one of its texts.
        return ((TextView) table.getAdapter().getView(i, null, table).findViewById(id)).getText().toString();
    }

    @Test
    public void tableShowsDcAcAndOtherAndFollowsTheSnPopup() throws Exception {
        InverterDetailActivity a = open();
        final ListView table = a.findViewById(R.id.my_recycleView);
        // Polls until the adapter holds all 7 rows: three section titles and their rows.
        await(() -> table.getAdapter().getCount() == 7);
        // Lifetime energy of `X0` from the station's creation through today, worded by `kwh` as
        // row 6 shows it.
        double total = energy(List.of(X0), server.station("Hill School").created(), LocalDate.now());
        // Rows 0, 3 and 6 hold the section titles, rows 1 and 4 the PV1 and L1 readings, all zero
        // for `X0`; row 6 also holds the power and energy figures.
        assertEquals(Arrays.asList("DC input", "PV1", "0.0", "0.0", "AC output", "L1", "0.0", "0.0", "0.00W", "0.00kWh",
                kwh(total)), Arrays.asList(row(table, 0, R.id.title), row(table, 1, R.id.name), row(table, 1, R.id.electricity),
                row(table, 1, R.id.voltage), row(table, 3, R.id.title), row(table, 4, R.id.name), row(table, 4, R.id.electricity),
                row(table, 4, R.id.voltage), row(table, 6, R.id.title), row(table, 6, R.id.title1), row(table, 6, R.id.title2)));

        click(a, R.id.choose_number);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView sns = pop.getContentView().findViewById(R.id.pop_listView);
        assertEquals(2, sns.getCount());
        // Position 0 is `W9`, the first serial number in the list given at 614.
        sns.performItemClick(null, 0, 0);
        idle();
        assertEquals(W9, ((TextView) a.findViewById(R.id.choose_number)).getText().toString());
        // Switching to `W9` reloads the table; its L1 voltage reads 230.0.
        await(() -> row(table, 4, R.id.voltage).equals("230.0"));
    }

    @Test
    public void powerChartShowsThePickedDay() throws Exception {
        InverterDetailActivity a = open();
        final LineChart chart = a.findViewById(R.id.chart);
        final LocalDate d = LocalDate.now().minusDays(3);
        click(a, R.id.date_picker);
        pick(d);
        // The label shows the month and day without zero padding, and ends with a space.
        assertEquals(d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth() + " ",
                ((TextView) a.findViewById(R.id.date_picker)).getText().toString());
        // `points` stays null until data arrives, so the whole 91-point list is polled until it
        // equals the server's curve.
        await(() -> day(List.of(X0), d).equals(points(chart)));
        click(a, R.id.choose_number);
        ListView sns = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_listView);
        sns.performItemClick(null, 0, 0);
        // The popup switch reloads the chart for the same picked day, now with `W9`'s curve.
        await(() -> day(List.of(W9), d).equals(points(chart)));
    }
}
