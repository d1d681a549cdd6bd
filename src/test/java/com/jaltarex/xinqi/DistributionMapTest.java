/*
 * Logs in as the owner, opens the distribution tab and reads the markers of the map it shows. Each
 * marker is turned into a "lat,lng" string, and the set is compared with the coordinates the
 * server holds for the four named stations.
 */
package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.jaltarex.xinqi.activity.MainActivity;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import standin.monitor.MonitorServer;

public class DistributionMapTest extends DetailsTestBase {

    @Test
    public void distributionTabMarksEveryStationAtItsCoordinates() throws Exception {
        MainActivity a = start(MainActivity.class, login(MonitorServer.USER, MonitorServer.USER_PASSWORD));
        click(a, R.id.station_distribution);
        MapView v = find(a.getWindow().getDecorView(), MapView.class);
        // Markers arrive asynchronously, so the test polls until at least four are present.
        await(() -> map(v).getMarkers().size() >= 4);
        // Sets ignore order and duplicates; a marker at any other position still makes the sets
        // unequal.
        Set<String> shown = new HashSet<>(), expected = new HashSet<>();
        for (Marker m : map(v).getMarkers()) {
            shown.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        for (String name : new String[]{"Sunrise Farm", "Harbor Roof", "Hill School", "Lake House"}) {
            expected.add(server.station(name).lat + "," + server.station(name).lng);
        }
        assertEquals(expected, shown);
    }
}
