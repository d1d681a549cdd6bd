/*
 * Tests MainActivity's station list with the four seed stations plus eight added in @Before, 12 in
 * all for the user, served in pages of 10. open sets the main and rv fields, which sortBy, the
 * assertions and the row helpers read, so open must run first in each test. The tests cover paging
 * and refresh, server-side sorts from header buttons and a popup, the status filter dialog, failed
 * requests, delete confirmation and the guest view.
 */
package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jaltarex.xinqi.activity.MainActivity;
import com.jaltarex.xinqi.activity.StationDetailsActivity;
import com.jaltarex.xinqi.activity.StationEditActivity;
import com.jaltarex.xinqi.utils.SPUtil;
import com.jaltarex.xinqi.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.monitor.MonitorServer;

public class StationListTest extends ListTestBase {
    /**
     * MORE and AGES pair by index: each added station is created AGES[i] days ago, e.g. Barn 700
     * and Jetty 10, with an SN of M00000000 followed by the index.
     */
    private static final String[] MORE = {"Barn", "Canal", "Dune", "Elm Court", "Fern Hall", "Grove", "Inlet", "Jetty"};
    private static final int[] AGES = {700, 20, 500, 350, 250, 90, 600, 10};
    private MainActivity main;
    private RecyclerView rv;

    @Before
    public void twelveStations() {
        for (int i = 0; i < MORE.length; i++) {
            server.addStation(MonitorServer.USER, MORE[i], false, LocalDate.now().minusDays(AGES[i]), "M00000000" + i);
        }
    }

    /**
     * Waits for the first page of exactly 10 rows, although 12 stations exist.
     */
    private void open(Intent intent) throws Exception {
        main = start(MainActivity.class, intent);
        rv = main.findViewById(R.id.rec_station_list);
        await(() -> rv.getAdapter().getItemCount() == 10);
    }

    /**
     * A sort click reloads from page one, so the expected count is 10 even after page two was
     * loaded.
     */
    private void sortBy(int id, int expectedRows) throws Exception {
        click(main, id);
        await(() -> rv.getAdapter().getItemCount() == expectedRows);
    }

    /**
     * Copies the list so the caller's list stays unchanged, sorts in natural String order and
     * reverses for descending.
     */
    private static List<String> sorted(List<String> l, boolean desc) {
        List<String> s = new ArrayList<>(l);
        Collections.sort(s);
        if (desc) {
            Collections.reverse(s);
        }
        return s;
    }

    /**
     * Neighbouring values are parsed by amount and compared pairwise, and equal values pass either
     * way. The column is the failure message, so a failure shows the whole list.
     */
    private void assertAmountsSorted(int id, boolean desc) {
        List<String> shown = column(rv, id);
        for (int i = 1; i < shown.size(); i++) {
            double a = amount(shown.get(i - 1)), b = amount(shown.get(i));
            assertTrue(shown.toString(), desc ? a >= b : a <= b);
        }
    }

    @Test
    public void listPagesRefreshesAndOpensRows() throws Exception {
        open(login(MonitorServer.USER, MonitorServer.USER_PASSWORD));
        // The first page holds the seed stations in order, then the added ones in MORE order, cut
        // at 10; Inlet and Jetty arrive with page two.
        assertEquals(Arrays.asList("Sunrise Farm", "Harbor Roof", "Hill School", "Lake House", "Barn", "Canal", "Dune",
                "Elm Court", "Fern Hall", "Grove"), column(rv, R.id.tv_station_name));
        pullUp(rv);
        await(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals(Arrays.asList("Inlet", "Jetty"), column(rv, R.id.tv_station_name).subList(10, 12));

        server.station("Sunrise Farm").name = "Sunrise Farm II";
        // After renaming on the server, a pull-down must reset the list to 10 rows with the new
        // name first, showing that refresh reloads page one.
        pullDown(rv);
        await(() -> rv.getAdapter().getItemCount() == 10 && "Sunrise Farm II".equals(column(rv, R.id.tv_station_name).get(0)));

        row(rv, 2).performClick();
        assertEquals(server.station("Hill School").id, started(main, StationDetailsActivity.class).getIntExtra("STATIONID", -1));
        row(rv, 3).findViewById(R.id.iv_edit).performClick();
        assertEquals(String.valueOf(server.station("Lake House").id), started(main, StationEditActivity.class).getStringExtra("id"));
    }

    @Test
    public void sortsFollowTheServersOrder() throws Exception {
        open(login(MonitorServer.USER, MonitorServer.USER_PASSWORD));
        // Collects createTime for all 12 stations, the ten shown plus Inlet and Jetty from page
        // two, so the expectation includes rows not yet loaded.
        List<String> created = new ArrayList<>();
        for (String n : column(rv, R.id.tv_station_name)) {
            created.add(server.station(n).createTime);
        }
        created.add(server.station("Inlet").createTime);
        created.add(server.station("Jetty").createTime);
        // One click on create_time sorts ascending and a second sorts descending. The page must
        // equal the first 10 of all 12 sorted times, so sorting happens before paging.
        sortBy(R.id.create_time, 10);
        assertEquals(sorted(created, false).subList(0, 10), column(rv, R.id.tv_create_time));
        sortBy(R.id.create_time, 10);
        assertEquals(sorted(created, true).subList(0, 10), column(rv, R.id.tv_create_time));

        sortBy(R.id.kwh, 10);
        assertAmountsSorted(R.id.tv_station_kwh, false);
        // total_energy is clicked twice to reach descending order, and loading page two must keep
        // that order across all 12 rows.
        sortBy(R.id.total_energy, 10);
        sortBy(R.id.total_energy, 10);
        pullUp(rv);
        await(() -> rv.getAdapter().getItemCount() == 12);
        assertAmountsSorted(R.id.tv_e_total, true);

        click(main, R.id.more);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // tv_more1 orders by today's energy, descending. tv_more2 orders by name, ascending, so
        // Barn leads among all 12 names.
        pop.findViewById(R.id.tv_more1).performClick();
        await(() -> rv.getAdapter().getItemCount() == 10);
        assertAmountsSorted(R.id.tv_e_today, true);
        click(main, R.id.more);
        pop.findViewById(R.id.tv_more2).performClick();
        await(() -> rv.getAdapter().getItemCount() == 10 && "Barn".equals(column(rv, R.id.tv_station_name).get(0)));
        List<String> names = new ArrayList<>(Arrays.asList(MORE));
        names.addAll(Arrays.asList("Sunrise Farm", "Harbor Roof", "Hill School", "Lake House"));
        assertEquals(sorted(names, false).subList(0, 10), column(rv, R.id.tv_station_name));
    }

    @Test
    public void listTabDialogFiltersByStatus() throws Exception {
        open(login(MonitorServer.USER, MonitorServer.USER_PASSWORD));
        // Each choice reopens the station_list dialog. Alert shows only Harbor Roof, offline shows
        // only Lake House, and all returns a full page of 10, in which row 1, Harbor Roof, shows
        // the alert status.
        int[] choices = {R.id.tv_search_alert, R.id.tv_search_offline, R.id.tv_search_all};
        List<List<String>> shown = new ArrayList<>();
        for (int choice : choices) {
            click(main, R.id.station_list);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            d.findViewById(choice).performClick();
            idle();
            await(() -> rv.getAdapter().getItemCount() > 0);
            shown.add(column(rv, R.id.tv_station_name));
        }
        assertEquals(Arrays.asList("Harbor Roof"), shown.get(0));
        assertEquals(Arrays.asList("Lake House"), shown.get(1));
        assertEquals(10, shown.get(2).size());
        assertEquals(Utils.getString(R.string.alert), ((TextView) row(rv, 1).findViewById(R.id.tv_status)).getText());
    }

    @Test
    public void failedRequestsSkipNoPageAndLeaveNoStaleRows() throws Exception {
        open(login(MonitorServer.USER, MonitorServer.USER_PASSWORD));
        // A failed pull-up must not advance the page, so the next pull-up still puts Inlet and
        // Jetty at positions 10 and 11.
        failedPullUp(rv);
        pullUp(rv);
        await(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals(Arrays.asList("Inlet", "Jetty"), column(rv, R.id.tv_station_name).subList(10, 12));

        failedPullDown(rv);
    }

    @Test
    public void deleteOnlyAfterConfirming() throws Exception {
        open(login(MonitorServer.USER, MonitorServer.USER_PASSWORD));
        // Row 3 is Lake House. Cancel keeps it on the server and in place; confirming deletes it,
        // and the reloaded page of 10 ends with Inlet.
        row(rv, 3).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        idle();
        assertNotNull(server.station("Lake House"));
        assertEquals("Lake House", column(rv, R.id.tv_station_name).get(3));

        row(rv, 3).findViewById(R.id.iv_delete).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnConfirm).performClick();
        await(() -> !d.isShowing() && Utils.getString(R.string.delete_success).equals(toast())
                && rv.getAdapter().getItemCount() == 10);
        assertNull(server.station("Lake House"));
        assertFalse(column(rv, R.id.tv_station_name).contains("Lake House"));
        assertEquals("Inlet", column(rv, R.id.tv_station_name).get(9));
    }

    @Test
    public void guestSeesPublicStationsWithoutEditOrDelete() throws Exception {
        // A guest sees only public stations: Sunrise Farm and Hill School from the seed data plus
        // Shared Park. Private Yard and the private stations added in @Before are not shown. The
        // stored role becomes "2".
        server.addStation("other_owner", "Shared Park", true, LocalDate.now().minusDays(5), "P000000001");
        server.addStation("other_owner", "Private Yard", false, LocalDate.now().minusDays(5), "P000000002");
        Intent next = guest();
        assertTrue(next.getBooleanExtra("guest", false));
        assertEquals("2", SPUtil.getInstance().getString("role_id"));
        main = start(MainActivity.class, next);
        rv = main.findViewById(R.id.rec_station_list);
        await(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Sunrise Farm", "Hill School", "Shared Park"), column(rv, R.id.tv_station_name));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.INVISIBLE, row(rv, i).findViewById(R.id.iv_edit).getVisibility());
            assertEquals(View.INVISIBLE, row(rv, i).findViewById(R.id.iv_delete).getVisibility());
        }
        // iv_main_right is reached through the list's grandparent, and for guests it is GONE.
        assertEquals(View.GONE, ((View) rv.getParent().getParent()).findViewById(R.id.iv_main_right).getVisibility());
    }
}
