/*
 * Robolectric tests of CreateStationActivity: filling the form, picking currency, time zone,
 * region and picture, adding and deleting serial-number rows, and checking the station record the
 * server stores. Each test logs in, opens the form, submits it through confirm or btn_confirm, and
 * reads the result from the hint dialog, toasts and server.station. layout, next, pickCurrency,
 * choosePicture, crop and hint are inherited from FormTestBase.
 */
package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltarex.xinqi.activity.CreateStationActivity;
import com.jaltarex.xinqi.activity.MainActivity;
import com.jaltarex.xinqi.activity.SelectCountryActivity;
import com.jaltarex.xinqi.activity.SelectRegionsActivity;
import com.jaltarex.xinqi.utils.ErrorCode;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import standin.monitor.MonitorServer;

public class CreateStationTest extends FormTestBase {

    /**
     * login only establishes the server session; the returned intent is ignored and the form is
     * started directly.
     */
    private CreateStationActivity open() throws Exception {
        login(MonitorServer.USER, MonitorServer.USER_PASSWORD);
        CreateStationActivity a = start(CreateStationActivity.class, null);
        layout();
        return a;
    }

    /**
     * The RecyclerView is laid out before the lookup because findViewHolderForAdapterPosition
     * finds only rows that are bound.
     */
    private static EditText sn(Activity a, int row) {
        RecyclerView list = a.findViewById(R.id.rec_station_set);
        layout();
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.edt_sn);
    }

    private static void snButton(Activity a, int row, int id) {
        RecyclerView list = a.findViewById(R.id.rec_station_set);
        layout();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        // A second layout lets the next lookup see the rows as they are after the add or delete.
        layout();
    }

    private void confirm(Activity a, String name) throws Exception {
        type(a, R.id.edt_station_name, name);
        // Capacity is typed as 6500; the first test expects the server to store 6.5.
        type(a, R.id.edt_capacity, "6500");
        click(a, R.id.btn_confirm);
        // Waits for the server's reply to appear in the hint dialog, then requires create_success.
        await(() -> hint() != null);
        assertEquals(a.getString(R.string.create_success), hint());
    }

    @Test
    public void createsStationWithPickedCurrencyZonePublicAndAlbumPicture() throws Exception {
        Intent main = login(MonitorServer.USER, MonitorServer.USER_PASSWORD);
        MainActivity m = start(MainActivity.class, main);
        layout();
        click(m, R.id.iv_main_right);
        CreateStationActivity a = next(m, CreateStationActivity.class);
        layout();
        sn(a, 0).setText("N1N2N3N4N5");
        type(a, R.id.edt_price, "0.9");
        type(a, R.id.edt_city, "Wuxi");
        pickCurrency(a, "USD $");
        assertEquals("USD $", ((TextView) a.findViewById(R.id.tv_unit)).getText().toString());
        pickTimezone(a, "(UTC+07:00)");
        assertEquals("(UTC+07:00)", ((TextView) a.findViewById(R.id.tv_time_zone)).getText().toString());
        click(a, R.id.check_public);

        choosePicture(a, 2);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 640 by 360 album image is returned; crop is expected to receive the same Uri, the test
        // crops it to 320 by 180, and the uploaded picture must be 320 wide.
        Uri album = Uri.fromFile(png(new File(a.getCacheDir(), "album.png"), 640, 360));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(album));
        assertEquals(album, crop(a, 320, 180).getData());

        confirm(a, "River Mill");
        MonitorServer.Station s = server.station("River Mill");
        assertEquals(MonitorServer.USER, s.owner);
        assertEquals(6.5, s.capacity, 1e-9);
        assertEquals(0.9, s.price, 1e-9);
        assertEquals("USD", s.currency);
        assertEquals("70", s.timeZoneId);
        assertEquals(44, s.countryId);
        assertEquals("Wuxi", s.city);
        assertTrue(s.isPublic);
        assertEquals(Arrays.asList("N1N2N3N4N5"), s.sns);
        assertEquals(320, ImageIO.read(new ByteArrayInputStream(s.picture)).getWidth());

        // The new station must also appear in the main screen's station list.
        row(stationList(main), "River Mill");
    }

    @Test
    public void regionPickerResultReachesFormAndRequest() throws Exception {
        CreateStationActivity a = open();
        click(a, R.id.tv_region);
        SelectCountryActivity c = next(a, SelectCountryActivity.class);
        RecyclerView levels = c.findViewById(R.id.rec_region_select);
        // China is picked and then replaced by Vietnam; the province level then opens with
        // Vietnam's locationID 230, proving the replacement took effect.
        tapRow(levels, "China");
        SelectRegionsActivity r = next(c, SelectRegionsActivity.class);
        tapRow((RecyclerView) r.findViewById(R.id.rec_regions), "Vietnam");
        back(c, r);
        tapRow(levels, c.getString(R.string.province));
        r = next(c, SelectRegionsActivity.class);
        assertEquals("230", r.getIntent().getStringExtra("locationID"));
        tapRow((RecyclerView) r.findViewById(R.id.rec_regions), "Ho Chi Minh City");
        back(c, r);
        click(c, R.id.iv_titlebar_left);
        back(a, c);
        // The region label joins the country and province names with a dot.
        assertEquals("Vietnam.Ho Chi Minh City", ((TextView) a.findViewById(R.id.tv_region)).getText().toString());

        confirm(a, "Delta Farm");
        MonitorServer.Station s = server.station("Delta Farm");
        assertEquals(230, s.countryId);
        assertEquals(23002, s.provinceId);
    }

    @Test
    public void snRowsAddedAndDeletedReachTheRequest() throws Exception {
        CreateStationActivity a = open();
        sn(a, 0).setText("SA0000001");
        // Traced row state: [SA], add at 0 gives [SA, SB] once filled, and another add gives [SA,
        // SC, SB]. Deleting row 2 leaves [SA, SC], an add and fill give [SA, SD, SC], and a
        // further add at 0 followed by deleting row 1 restores [SA, SD, SC]. This is the order the
        // server must receive.
        snButton(a, 0, R.id.iv_add_sn);
        sn(a, 1).setText("SB0000002");
        snButton(a, 0, R.id.iv_add_sn);
        sn(a, 1).setText("SC0000003");
        assertEquals("SB0000002", sn(a, 2).getText().toString());
        snButton(a, 2, R.id.iv_delete_sn);
        snButton(a, 0, R.id.iv_add_sn);
        sn(a, 1).setText("SD0000004");
        snButton(a, 0, R.id.iv_add_sn);
        snButton(a, 1, R.id.iv_delete_sn);
        assertEquals("SD0000004", sn(a, 1).getText().toString());

        confirm(a, "Row House");
        assertEquals(Arrays.asList("SA0000001", "SD0000004", "SC0000003"), server.station("Row House").sns);
    }

    @Test
    public void cancelledPicturesBadCapacityAndRefusedCreateReportNoSuccess() throws Exception {
        CreateStationActivity a = open();
        // Cancelling the camera and crop must leave the form usable; a missing capacity is then
        // caught by the form with the pls_input_capacity toast.
        cancelCameraAndCrop(a);
        type(a, R.id.edt_station_name, "Cloud Hill");
        click(a, R.id.btn_confirm);
        assertEquals(a.getString(R.string.pls_input_capacity), toast());
        // A capacity of 0 passes the form but is refused by the server with error code 5, whose
        // message is shown in the hint dialog.
        type(a, R.id.edt_capacity, "0");
        click(a, R.id.btn_confirm);
        await(() -> hint() != null);
        assertEquals(ErrorCode.getInstance().errorMsg("5"), hint());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // Confirming the error dialog must not set a success result, and no station may exist on
        // the server.
        assertEquals("an error is no success", Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(server.station("Cloud Hill"));
    }
}
