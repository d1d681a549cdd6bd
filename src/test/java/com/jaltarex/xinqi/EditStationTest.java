/*
 * Station edit tests that drive the form as a user would. The first test enters from the list
 * row's edit icon, checks that the form loads the station, and changes the name, capacity,
 * currency and picture. It sends the picture through camera and crop, then checks the saved
 * record. The second test starts the editor directly and leaves the region picker without
 * choosing. It cancels camera and crop, then tries an empty, a zero and a valid capacity. `Media`
 * answers the media-store calls of the camera step and must be registered before the camera is
 * chosen.
 */
package com.jaltarex.xinqi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.activity.SelectCountryActivity;
import com.jaltarex.xinqi.activity.StationEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import standin.monitor.MonitorServer;

public class EditStationTest extends FormTestBase {

    /** The phone's media store as far as the camera step uses it: a scanned file gets row 7. */
    public static class Media extends ContentProvider {
        /**
         * Shared between `call` and `query`: the path last handed to `call`, which the tests then
         * fill with a PNG.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records the path so a later `query` for that same path finds row 7.
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Uses the caller's projection; the row holding 7 is added only for the recorded path,
            // and any other path gets an empty cursor.
            MatrixCursor c = new MatrixCursor(projection);
            if (args[0].equals(scanned)) {
                c.addRow(new Object[]{7});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editFillsTheFormFromTheListRowAndSavesChanges() throws Exception {
        MonitorServer.Station hill = server.station("Hill School");
        // A 200x120 picture on the record, so the form's image width can show it was loaded.
        hill.picture = Files.readAllBytes(png(File.createTempFile("hill", ".png"), 200, 120).toPath());
        RecyclerView list = stationList(login(MonitorServer.USER, MonitorServer.USER_PASSWORD));
        row(list, "Hill School").findViewById(R.id.iv_edit).performClick();
        final StationEditActivity a = next((Activity) list.getContext(), StationEditActivity.class);
        // The row hands the id on as a string extra.
        assertEquals(String.valueOf(hill.id), a.getIntent().getStringExtra("id"));
        final ImageView iv = a.findViewById(R.id.iv_updata);
        // Polls until the image view holds a bitmap 200 wide, the size of the picture stored at
        // 247.
        await(() -> iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 200);
        assertEquals("Hill School", text(a, R.id.edt_station_name));
        assertEquals("10000", text(a, R.id.edt_capacity));
        assertEquals("Germany,Bavaria", text(a, R.id.tv_region));
        assertEquals("(UTC+01:00)", text(a, R.id.tv_time_zone));
        assertEquals("EUR €", text(a, R.id.tv_unit));
        assertEquals("Munich", text(a, R.id.edt_city));
        assertTrue(((CheckBox) a.findViewById(R.id.check_public)).isChecked());

        type(a, R.id.edt_station_name, "Hill School Annex");
        type(a, R.id.edt_capacity, "12500");
        pickCurrency(a, "USD $");
        // Registered under `MediaStore.AUTHORITY`, so the screen's media-store calls reach
        // `Media`.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        choosePicture(a, 1);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the 640x360 "photo" at the path `Media` recorded, as a camera would before
        // returning.
        png(new File(Media.scanned), 640, 360);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // The crop request carries the media row 7 URI that `Media` handed back, and is answered
        // with a 160x90 picture.
        assertEquals("content://media/external/images/media/7", crop(a, 160, 90).getData().toString());
        click(a, R.id.btn_confirm);
        await(() -> hint() != null);
        assertEquals(a.getString(R.string.edit_success), hint());

        MonitorServer.Station s = server.station("Hill School Annex");
        assertEquals(hill.id, s.id);
        // The typed "12500" is stored as 12.5, the form's figure divided by 1000.
        assertEquals(12.5, s.capacity, 1e-9);
        assertEquals("USD", s.currency);
        // The time zone, country and province were never touched, so the saved values are the ones
        // the form loaded.
        assertEquals("10", s.timeZoneId);
        assertEquals(58, s.countryId);
        assertEquals(5801, s.provinceId);
        assertTrue(s.isPublic);
        // The saved picture is the 160-wide crop, not the 640-wide photo or the 200-wide original.
        assertEquals(160, ImageIO.read(new ByteArrayInputStream(s.picture)).getWidth());
        click(a, R.id.btn_cancel);
        assertTrue(a.isFinishing());
    }

    @Test
    public void regionLeftUnchosenCancelledPicturesAndRefusedEditKeepTheStation() throws Exception {
        MonitorServer.Station hill = server.station("Hill School");
        // Keeps the original bytes for the byte-for-byte check at the end.
        byte[] picture = hill.picture = Files.readAllBytes(png(File.createTempFile("hill", ".png"), 200, 120).toPath());
        login(MonitorServer.USER, MonitorServer.USER_PASSWORD);
        StationEditActivity a = start(StationEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StationEditActivity.class).putExtra("id", String.valueOf(hill.id)));
        final ImageView iv = a.findViewById(R.id.iv_updata);
        await(() -> iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 200);
        click(a, R.id.tv_region);
        // On a device the picker's intent is parcelled, so it pads its own copy of the list
        Intent picker = shadowOf(a).getNextStartedActivity();
        // A fresh list, so the picker does not share the editor's own list object.
        picker.putExtra("selected_regions", new ArrayList<>((ArrayList<?>) picker.getSerializableExtra("selected_regions")));
        SelectCountryActivity c = start(SelectCountryActivity.class, picker);
        // The title bar's left button leaves the picker without choosing a region.
        click(c, R.id.iv_titlebar_left);
        back(a, c);
        assertEquals("Germany,Bavaria", text(a, R.id.tv_region));
        cancelCameraAndCrop(a);
        // An empty capacity stops at a toast before anything is sent.
        type(a, R.id.edt_capacity, "");
        click(a, R.id.btn_confirm);
        assertEquals(a.getString(R.string.pls_input_capacity), toast());
        // The server refuses "0"; its error hint is dismissed, and the result code must stay
        // cancelled.
        type(a, R.id.edt_capacity, "0");
        click(a, R.id.btn_confirm);
        await(() -> hint() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("an error is no success", Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        // 9000 is saved as 9.0, the same divide-by-1000 rule as 12500 to 12.5.
        type(a, R.id.edt_capacity, "9000");
        click(a, R.id.btn_confirm);
        await(() -> hint() != null);
        assertEquals(a.getString(R.string.edit_success), hint());
        MonitorServer.Station s = server.station("Hill School");
        assertEquals(9.0, s.capacity, 1e-9);
        assertEquals(58, s.countryId);
        assertEquals(5801, s.provinceId);
        // The crop was cancelled, so the stored picture must be the same bytes as before.
        assertArrayEquals("the picture stays", picture, s.picture);
    }
}
