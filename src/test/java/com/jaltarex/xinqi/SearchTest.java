/*
 * Covers the search flow from MainActivity's Search button through SearchViewActivity to
 * SearchResultActivity, whose rec_station_list the tests inspect. searchScreen captures the Intent
 * for the search screen so one login can serve several searches. search types a name and an SN
 * filter, submits, and starts the result screen from the Intent the search screen fires. The tests
 * check matching, row actions, paging and the guest view, where the ispub extra is "1" instead of
 * "0".
 */
package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaltarex.xinqi.activity.MainActivity;
import com.jaltarex.xinqi.activity.SearchResultActivity;
import com.jaltarex.xinqi.activity.SearchViewActivity;
import com.jaltarex.xinqi.activity.StationDetailsActivity;
import com.jaltarex.xinqi.activity.StationEditActivity;
import com.jaltarex.xinqi.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

import standin.monitor.MonitorServer;

public class SearchTest extends ListTestBase {

    /** Opens the search screen from the station list of the given login. */
    private Intent searchScreen(Intent login) throws Exception {
        MainActivity main = start(MainActivity.class, login);
        click(main, R.id.Search);
        return started(main, SearchViewActivity.class);
    }

    /**
     * Either filter may be empty, and the tests search by name alone or by SN alone. The returned
     * view belongs to a new SearchResultActivity, which is why its context can be cast to that
     * class.
     */
    private RecyclerView search(Intent screen, String name, String sn) {
        SearchViewActivity s = start(SearchViewActivity.class, screen);
        type(s, R.id.edtSearchName, name);
        type(s, R.id.edtSearchSN, sn);
        click(s, R.id.btnSearch);
        SearchResultActivity r = start(SearchResultActivity.class, started(s, SearchResultActivity.class));
        return r.findViewById(R.id.rec_station_list);
    }

    @Test
    public void searchByNameAndBySnWithRowActions() throws Exception {
        Intent screen = searchScreen(login(MonitorServer.USER, MonitorServer.USER_PASSWORD));
        assertEquals("0", screen.getStringExtra("ispub"));

        // The lowercase "hill" finds "Hill School", so name matching ignores case.
        RecyclerView rv = search(screen, "hill", "");
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Hill School"), column(rv, R.id.tv_station_name));
        SearchResultActivity r = (SearchResultActivity) rv.getContext();
        row(rv, 0).performClick();
        assertEquals(server.station("Hill School").id, started(r, StationDetailsActivity.class).getIntExtra("STATIONID", -1));
        row(rv, 0).findViewById(R.id.iv_edit).performClick();
        // A row click passes the station id as the int extra STATIONID, while the edit icon passes
        // it as the String extra id.
        assertEquals(String.valueOf(server.station("Hill School").id), started(r, StationEditActivity.class).getStringExtra("id"));

        // "l3m4" finds Lake House, whose SN in StationDetailsTest is L3M4N5O6P7, so SN matching
        // accepts a lowercase fragment.
        RecyclerView bySn = search(screen, "", "l3m4");
        await(() -> bySn.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Lake House"), column(bySn, R.id.tv_station_name));
        row(bySn, 0).findViewById(R.id.iv_delete).performClick();
        // Cancel must leave the row in place. Only confirm deletes, after which the server has no
        // Lake House, the adapter is empty and tvPWlistHint becomes visible.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertEquals(1, bySn.getAdapter().getItemCount());
        row(bySn, 0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        await(() -> Utils.getString(R.string.delete_success).equals(toast()) && server.station("Lake House") == null);
        idle();
        assertEquals(0, bySn.getAdapter().getItemCount());
        await(() -> bySn.getRootView().findViewById(R.id.tvPWlistHint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchResultsPageUntilTheTotalIsShown() throws Exception {
        // Adds Field B to Field M ('A' + 1 to 'A' + 12), each one day older than the previous,
        // giving exactly 12 matches for "field".
        for (int i = 1; i <= 12; i++) {
            server.addStation(MonitorServer.USER, "Field " + (char) ('A' + i), false, LocalDate.now().minusDays(i), "F00000000" + i);
        }
        RecyclerView rv = search(searchScreen(login(MonitorServer.USER, MonitorServer.USER_PASSWORD)), "field", "");
        // Pages hold 10 rows. A failed pull-up must not skip a page, so the next pull-up brings
        // the remaining 2.
        await(() -> rv.getAdapter().getItemCount() == 10);
        failedPullUp(rv);
        pullUp(rv);
        await(() -> rv.getAdapter().getItemCount() == 12);
        // With all 12 loaded, a further pull-up is expected to finish loading at once without
        // adding rows.
        pullUp(rv);
        assertFalse(((SmartRefreshLayout) rv.getParent()).isLoading());
        idle();
        assertEquals(12, rv.getAdapter().getItemCount());
        // Field M is the oldest station and must be last at index 11.
        assertEquals("Field M", column(rv, R.id.tv_station_name).get(11));
        failedPullDown(rv);
    }

    @Test
    public void guestSearchListsPublicStationsWithoutEditOrDelete() throws Exception {
        // Hilltop Barn belongs to other_owner and is not public, so a guest search for "hil" finds
        // only the public Hill School.
        server.addStation("other_owner", "Hilltop Barn", false, LocalDate.now(), "P000000003");
        Intent screen = searchScreen(guest());
        assertEquals("1", screen.getStringExtra("ispub"));
        RecyclerView rv = search(screen, "hil", "");
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Hill School"), column(rv, R.id.tv_station_name));
        // For guests the row icons are INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.iv_edit).getVisibility());
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.iv_delete).getVisibility());
    }
}
