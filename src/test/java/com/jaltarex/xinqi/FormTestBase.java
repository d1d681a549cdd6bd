package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** Steps shared by the station form tests: pickers, popups, dialogs and the picture chain. */
abstract class FormTestBase extends AppTestBase {

    /** The form screens re-set a margin on every global layout; frames then come only as the clock moves, as on a device. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Lets the views lay out (frames run on the fake clock). */
    static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the activity the given one started last. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return start(type, i);
    }

    /** Hands the finished child's result back to the parent, as the system does. */
    static void back(Activity parent, Activity child) {
        Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Waits for the list to fill, then scrolls to the row showing the text. */
    static View row(final RecyclerView list, String text) throws Exception {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            layout();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && texts(h.itemView).contains(text)) {
                return h.itemView;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static void tapRow(RecyclerView list, String text) throws Exception {
        row(list, text).performClick();
        idle();
    }

    /** The station list of a main screen opened with the login's intent. */
    static RecyclerView stationList(Intent main) {
        Activity m = start(com.jaltarex.xinqi.activity.MainActivity.class, main);
        layout();
        return m.findViewById(R.id.rec_station_list);
    }

    /** Picks a currency in the unit popup (filled from GetCurrency) by its label. */
    static void pickCurrency(Activity a, String label) throws Exception {
        click(a, R.id.tv_unit);
        final ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        await(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row).getText().toString().equals(label)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no currency " + label);
    }

    /** Picks a time zone by its label through the time zone screen. */
    static void pickTimezone(Activity a, String label) throws Exception {
        click(a, R.id.tv_time_zone);
        Activity tz = next(a, com.jaltarex.xinqi.activity.SelectTimezoneActivity.class);
        tapRow((RecyclerView) tz.findViewById(R.id.rec_timezone), label);
        back(a, tz);
    }

    /** Chooses item 1 (camera) or 2 (album) of the picture dialog. */
    static void choosePicture(Activity a, int item) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.iv_updata);
        Dialog d = ShadowDialog.getLatestDialog();
        ((ViewGroup) d.findViewById(R.id.ll_items)).getChildAt(item).performClick();
        idle();
    }

    /** Answers the crop request with a picture written where the crop was told to put it. */
    static Intent crop(Activity a, int w, int h) throws Exception {
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(out.getPath()), w, h);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        final ImageView iv = a.findViewById(R.id.iv_updata);
        await(() -> iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == w);
        return crop;
    }

    static File png(File f, int w, int h) throws Exception {
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** The text of the hint dialog the screen shows last. */
    static String hint() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(R.id.tvDialogTitle);
        return t == null || !d.isShowing() ? null : t.getText().toString();
    }

    /** Cancels the camera, then picks an album picture and cancels its crop: no crop follows the camera, the picture stays. */
    static void cancelCameraAndCrop(Activity a) throws Exception {
        org.robolectric.Robolectric.setupContentProvider(EditStationTest.Media.class, MediaStore.AUTHORITY);
        shadowOf(a).clearNextStartedActivities();
        choosePicture(a, 1);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        org.junit.Assert.assertNull("no crop after a cancelled camera", shadowOf(a).getNextStartedActivityForResult());
        choosePicture(a, 2);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri album = Uri.fromFile(png(new File(a.getCacheDir(), "album.png"), 640, 360));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(album));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        org.junit.Assert.assertNotNull("a cancelled crop keeps the picture", ((ImageView) a.findViewById(R.id.iv_updata)).getDrawable());
        shadowOf(a).clearNextStartedActivities();
    }
}
