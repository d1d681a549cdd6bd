/*
 * Tests the feedback screen's picture grid. Album and camera pictures are added from cell 0, a
 * pick on a filled cell replaces that cell's picture, and the delete icon removes it. The helpers
 * read the fields `a` and `grid`, which the test sets first. `sizes` lists the grid's pictures so
 * each step can be checked as one string.
 */
package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jaltarex.xinqi.activity.FeedbackActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class FeedbackTest extends AppTestBase {

    /**
     * Set at 403 and 404; `pick`, `album` and `sizes` use them, so they must run after that.
     */
    private FeedbackActivity a;
    private GridView grid;

    /** Taps a grid cell's view, picks a dialog item and returns the intent the activity starts. */
    private Intent pick(int cell, int view, String item) {
        // An exact 1080x1920 measure and layout makes the grid create its cells; without it,
        // `getChildAt` has nothing to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(cell).findViewById(view).performClick();
        // A null item means the tap alone does the work, as with the delete icon.
        if (item == null) {
            return null;
        }
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup items = d.findViewById(R.id.ll_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Matches by trimmed text and clicks every matching item, after which the dialog must
            // be closed.
            if (texts(items.getChildAt(i)).trim().equals(item)) {
                items.getChildAt(i).performClick();
            }
        }
        assertFalse(d.isShowing());
        return shadowOf(a).getNextStartedActivity();
    }

    private void album(int cell, int width, int height) throws Exception {
        Intent pick = pick(cell, R.id.iv_picture, a.getString(R.string.album));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File f = File.createTempFile("pic", ".png");
        f.deleteOnExit();
        // A black width x height PNG in a temp file, returned to the screen as a file URI.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", f);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private String sizes() {
        StringBuilder b = new StringBuilder();
        // Starts at 1, because item 0 is there with no pictures at all (count 1 at 406), so
        // pictures start at index 1.
        for (int i = 1; i < grid.getAdapter().getCount(); i++) {
            Bitmap bm = (Bitmap) grid.getAdapter().getItem(i);
            b.append(bm.getWidth()).append('x').append(bm.getHeight()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void picturesFillReplaceAndLeaveTheGrid() throws Exception {
        // Granted up front so the screen's permission checks pass for both camera and album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a = start(FeedbackActivity.class, null);
        grid = a.findViewById(R.id.gv_upload);
        assertEquals(a.getString(R.string.feedback_2), texts(a.findViewById(R.id.tv_title)).trim());
        assertEquals(1, grid.getAdapter().getCount());

        album(0, 1200, 900);
        // The 1200x900 album picture is held at half size, 600x450.
        assertEquals("600x450", sizes());

        Intent camera = pick(0, R.id.iv_picture, a.getString(R.string.camera));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The camera bitmap is kept at 300x200 and placed after the album picture.
        assertEquals("600x450 300x200", sizes());

        album(1, 400, 300);
        // A pick on cell 1 replaces that cell's picture; this 400x300 one is kept at 400x300.
        assertEquals("400x300 300x200", sizes());

        pick(1, R.id.iv_delete, null);
        assertEquals("300x200", sizes());
        // The camera's own bitmap object remains after the delete, not a copy of it.
        assertSame(photo, grid.getAdapter().getItem(1));
    }
}
