package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaltarex.xinqi.activity.LoginActivity;
import com.jaltarex.xinqi.activity.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/** Station rows as the list's adapter draws them, and the pull gestures of the refresh layout. */
public abstract class ListTestBase extends AppTestBase {

    /** The row at a position, bound by the screen's own adapter (its clicks reach the screen's listener). */
    protected static View row(RecyclerView rv, int pos) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(pos));
        ad.bindViewHolder(h, pos);
        return h.itemView;
    }

    /** One text of every row, by the row's view id. */
    protected static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(rv, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** A shown amount ("12.34kWh", "1.20MWh") in its base unit. */
    protected static double amount(String text) {
        String[] units = {"k", "M", "G"};
        double v = Double.parseDouble(text.replaceAll("[^0-9.\\-]", ""));
        for (int i = 0; i < units.length; i++) {
            if (text.replaceAll("[0-9.\\-]", "").startsWith(units[i])) {
                return v * Math.pow(1000, i);
            }
        }
        return v;
    }

    protected static void pullUp(RecyclerView rv) throws Exception {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        await(() -> !rv.canScrollVertically(1));
        drag((SmartRefreshLayout) rv.getParent(), -1);
    }

    protected static void pullDown(RecyclerView rv) throws Exception {
        rv.scrollToPosition(0);
        await(() -> !rv.canScrollVertically(-1));
        drag((SmartRefreshLayout) rv.getParent(), 1);
    }

    /** Pulls up with the server stopped until the load-more ends, then starts the server again. */
    protected void failedPullUp(RecyclerView rv) throws Exception {
        server.stop();
        pullUp(rv);
        await(() -> !((SmartRefreshLayout) rv.getParent()).isLoading());
        server.start();
    }

    /** Pulls down with the server stopped: the refresh must end, and the adapter be told of the cleared rows. */
    protected void failedPullDown(RecyclerView rv) throws Exception {
        server.stop();
        boolean[] told = {false};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        pullDown(rv);
        await(() -> !((SmartRefreshLayout) rv.getParent()).isRefreshing());
        assertTrue("cleared rows were left on screen", told[0]);
    }

    private static void drag(SmartRefreshLayout l, int dir) {
        float x = l.getWidth() / 2f, y = l.getHeight() / 2f, d = dir * 200 * l.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + d / 4, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + d, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + d, 0));
    }

    /** Guest login ("shared station list") through the login screen; returns the MainActivity intent. */
    protected static Intent guest() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.share_powerStation_list);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return started(login, MainActivity.class);
    }

    /** The activity the screen started last, checked for its class. */
    protected static Intent started(Activity a, Class<?> type) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}
