/*
 * Opens StationDetailsActivity through DetailsTestBase and checks its bottom tabs against
 * MonitorServer data: overview figures, the map page, the equipment list with open, add and
 * delete, guest limits and the warnings list. tab clicks a bottom tab and returns the view of the
 * page that shown reports. texts reads TextViews by id, so a row or screen is compared as one
 * ordered list. Expected energy strings come from the base class's energy and kwh helpers applied
 * to the same station data the server uses.
 */
package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.jaltarex.xinqi.activity.InverterDetailActivity;
import com.jaltarex.xinqi.activity.LoginActivity;
import com.jaltarex.xinqi.activity.StationDetailsActivity;
import com.jaltarex.xinqi.customview.MyViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.monitor.MonitorServer;

public class StationDetailsTest extends DetailsTestBase {

    /**
     * Each id must resolve to a TextView under v; the result holds one string per id, in the given
     * order.
     */
    private static List<String> texts(View v, int... ids) {
        String[] out = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            out[i] = ((TextView) v.findViewById(ids[i])).getText().toString();
        }
        return Arrays.asList(out);
    }

    /**
     * shown is read right after the click, so the returned view is the page that is current once
     * the tab has switched.
     */
    private static View tab(StationDetailsActivity a, int tab) {
        click(a, tab);
        return shown(a).getView();
    }

    @Test
    public void bottomTabsSwitchPagesAndTitles() throws Exception {
        StationDetailsActivity a = open("Lake House");
        MyViewPager pager = a.findViewById(R.id.myViewPager);
        // The clicks start at curve and end at home, so the expected pager index is (i + 1) % 5;
        // for example i = 4 gives page 0. iv_main_right is visible only after the third click, the
        // alert tab titled inverter_detail.
        int[] tabs = {R.id.id_tab_bottom_curve, R.id.id_tab_bottom_device, R.id.id_tab_bottom_alert,
                R.id.id_tab_bottom_setting, R.id.id_tab_bottom_home};
        int[] titles = {R.string.curve, R.string.station_map, R.string.inverter_detail, R.string.warning_message, R.string.detail};
        for (int i = 0; i < tabs.length; i++) {
            click(a, tabs[i]);
            assertEquals((i + 1) % 5, pager.getCurrentItem());
            assertEquals(a.getString(titles[i]), texts(a.getWindow().getDecorView(), R.id.tv_title).get(0));
            assertEquals(i == 2, a.findViewById(R.id.iv_main_right).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void overviewShowsTheStationsFigures() throws Exception {
        final StationDetailsActivity a = open("Lake House");
        MonitorServer.Station s = server.station("Lake House"); // offline today: no power, nothing made today
        await(() -> ((TextView) a.findViewById(R.id.station_name)).length() > 0);
        LocalDate t = LocalDate.now();
        // total covers the period from the station's creation day to today; month and year totals
        // use the first day of the month or year as their start.
        double total = energy(s, s.created(), t);
        DecimalFormat d2 = new DecimalFormat("0.00");
        // Income rounds total to two decimals with Locale.US, divides by 1000 and keeps one
        // decimal. For example, 12345.678 becomes 12345.68, then 12.34568, then "12.3". Day income
        // is "VND0.0K" because nothing was made today. Trees are total * 0.99 / 365 and CO2 is
        // total * 0.997 / 1000, both shown with two decimals.
        String income = new DecimalFormat("0.0").format(Double.parseDouble(String.format(Locale.US, "%.2f", total)) / 1000);
        assertEquals(Arrays.asList("Lake House", s.createTime.substring(0, 10), "5.00kW", "0.00W", "0.00kWh",
                kwh(energy(s, t.withDayOfMonth(1), t)), kwh(energy(s, t.withDayOfYear(1), t)), kwh(total), "VND0.0K",
                "VND" + income + "K", d2.format(total * 0.99 / 365) + " trees", d2.format(total * 0.997 / 1000) + " t"),
                texts(a.getWindow().getDecorView(), R.id.station_name, R.id.create_time, R.id.capacity, R.id.current_power,
                        R.id.day_generated_energy, R.id.month_generated_energy, R.id.year_generated_energy,
                        R.id.total_generated_energy, R.id.day_income, R.id.total_income, R.id.save_tree, R.id.save_co2));
    }

    @Test
    public void mapTabShowsTheStationAndOneMarker() throws Exception {
        final View v = tab(open("Harbor Roof"), R.id.id_tab_bottom_device);
        MonitorServer.Station s = server.station("Harbor Roof");
        await(() -> ((TextView) v.findViewById(R.id.station_name)).length() > 0);
        // Capacity reads "5.0kW" on this page but "5.00kW" on the overview, so the two pages
        // format it differently.
        assertEquals(Arrays.asList("Harbor Roof", "12 Nguyen Hue", s.createTime.substring(0, 10), "5.0kW"),
                texts(v, R.id.station_name, R.id.address, R.id.create_time, R.id.capacity));
        GoogleMap map = map(find(v, MapView.class));
        assertEquals(1, map.getMarkers().size());
        // Exactly one marker must sit at the station's lat and lng, compared as a "lat,lng"
        // string.
        assertEquals(s.lat + "," + s.lng, map.getMarkers().get(0).getPosition().latitude + "," + map.getMarkers().get(0).getPosition().longitude);
    }

    @Test
    public void equipmentTabListsOpensAndDeletesInverters() throws Exception {
        StationDetailsActivity a = open("Hill School");
        MonitorServer.Station s = server.station("Hill School");
        final RecyclerView rv = tab(a, R.id.id_tab_bottom_alert).findViewById(R.id.rec_equipment);
        await(() -> rv.getChildCount() == 2);
        // The expected lifetime energy is computed for the offline inverter's SN alone, not for
        // the whole station.
        double total = energy(List.of("S5T6U7V8X0"), s.created(), LocalDate.now());
        assertEquals(Arrays.asList("S5T6U7V8W9", "Online"), texts(rv.getChildAt(0), R.id.tv_sn, R.id.tv_status));
        assertEquals(Arrays.asList("S5T6U7V8X0", "Offline", "0.00W", kwh(total)),
                texts(rv.getChildAt(1), R.id.tv_sn, R.id.tv_status, R.id.tv_power, R.id.tv_e_total));

        rv.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Opening a row must pass the station id, the clicked SN and the full list of the
        // station's SNs.
        assertEquals(Arrays.asList(InverterDetailActivity.class.getName(), s.id, "S5T6U7V8W9", s.sns),
                Arrays.asList(next.getComponent().getClassName(), next.getIntExtra("STATIONID", -1), next.getStringExtra("SN"),
                        next.getStringArrayListExtra("SN_NUMBER")));

        rv.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        // The count is still 2 after tapping the icon because the SN is removed only when
        // btnConfirm is pressed.
        assertEquals(2, s.sns.size());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        await(() -> rv.getChildCount() == 1);
        assertEquals(Arrays.asList("S5T6U7V8W9"), s.sns);
        assertEquals(a.getString(R.string.delete_success), toast());
    }

    @Test
    public void titleButtonAddsAnInverterAndTheTabReloads() throws Exception {
        StationDetailsActivity a = open("Lake House");
        final RecyclerView rv = tab(a, R.id.id_tab_bottom_alert).findViewById(R.id.rec_equipment);
        await(() -> rv.getChildCount() == 1);
        // The title's right button opens a dialog. Entering an SN and pressing que_ding appends it
        // after the existing one, and the equipment list reloads to 2 rows.
        click(a, R.id.iv_main_right);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.the_inverter_number)).setText("N1P2Q3R4S5");
        d.findViewById(R.id.que_ding).performClick();
        await(() -> rv.getChildCount() == 2);
        assertEquals(Arrays.asList("L3M4N5O6P7", "N1P2Q3R4S5"), server.station("Lake House").sns);
        assertEquals("N1P2Q3R4S5", texts(rv.getChildAt(1), R.id.tv_sn).get(0));
    }

    @Test
    public void guestGetsNeitherAddNorDelete() throws Exception {
        final LoginActivity l = start(LoginActivity.class, null);
        click(l, R.id.share_powerStation_list);
        // share_powerStation_list is the guest entry. Once it has started its next activity, the
        // details screen is opened directly with Sunrise Farm's id.
        await(() -> shadowOf(l).peekNextStartedActivity() != null);
        StationDetailsActivity a = start(StationDetailsActivity.class, new Intent().putExtra("STATIONID", server.station("Sunrise Farm").id));
        final RecyclerView rv = tab(a, R.id.id_tab_bottom_alert).findViewById(R.id.rec_equipment);
        await(() -> rv.getChildCount() == 2);
        // Here guests lose both controls as GONE, while the station and search lists hide row
        // icons as INVISIBLE.
        assertEquals(View.GONE, a.findViewById(R.id.iv_main_right).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
    }

    @Test
    public void warningsTabListsTheStationsAlarms() throws Exception {
        final RecyclerView rv = tab(open("Harbor Roof"), R.id.id_tab_bottom_setting).findViewById(R.id.rec_event);
        await(() -> rv.getChildCount() == 2);
        int[] ids = {R.id.tv_alarm_msg, R.id.tv_sn, R.id.tv_status};
        // Each row shows the code and text separated by two spaces, the device SN and a status.
        // The active alarm precedes the cleared warning, and its time starts with yesterday's
        // date.
        assertEquals(Arrays.asList("E012  Grid overvoltage", "H7K2M9P4Q1", "Alarm"), texts(rv.getChildAt(0), ids));
        assertEquals(Arrays.asList("W003  Fan warning", "H7K2M9P4Q1", "Cleared"), texts(rv.getChildAt(1), ids));
        assertTrue(texts(rv.getChildAt(0), R.id.tv_alarm_time).get(0).startsWith(LocalDate.now().minusDays(1).toString()));
    }
}
