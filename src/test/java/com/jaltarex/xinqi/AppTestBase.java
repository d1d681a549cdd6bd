/*
 * Base class for the Robolectric app tests. Before each test it starts a fresh MonitorServer and
 * sets up Picasso's provider; after each test it stops the server and resets Picasso. Static
 * helpers start activities, type, click, and read toasts and visible text. await polls a condition
 * while advancing the main looper, because server replies arrive on other threads. login drives
 * LoginActivity and hands back the MainActivity intent.
 */
package com.jaltarex.xinqi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltarex.xinqi.activity.LoginActivity;
import com.jaltarex.xinqi.activity.MainActivity;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.monitor.MonitorServer;

/** Starts the monitoring server stand-in for each test and waits for the app's asynchronous work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MonitorServer server;

    @Before
    public void startServer() throws Exception {
        server = new MonitorServer();
        server.start();
        // Sets up Picasso's content provider under the app's authority so Picasso can obtain a
        // context in the test application.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
                "com.jaltarex.xinqi.com.squareup.picasso");
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Picasso's singleton outlives the test's application: each test gets a fresh one
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso old = (Picasso) singleton.get(null);
        if (old != null) {
            singleton.set(null, null);
            old.shutdown();
        }
    }

    /** Runs the main looper (and the fake clock) until the condition holds; OkHttp answers on its own threads. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Wall-clock limit of 10 seconds; each round advances the fake clock by 50 ms and then
        // sleeps 10 ms of real time so background threads can deliver, and a task delayed 500 ms
        // needs about 10 rounds.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            // Fails with "timed out" instead of letting a test hang.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        // ActivityController.setup drives the activity through create, start, postCreate, resume
        // and visible, so the views are ready when it returns.
        return c.setup().get();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Logs in through the login screen and returns the intent it starts for MainActivity. */
    protected Intent login(String user, String password) throws Exception {
        final LoginActivity a = start(LoginActivity.class, null);
        type(a, R.id.user_name, user);
        type(a, R.id.password, password);
        click(a, R.id.login_in);
        // peek leaves the intent queued, so the get on the next line can still take it.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Callers can rely on a returned intent always targeting MainActivity; any other outcome
        // fails the test here.
        assertTrue(next.getComponent().getClassName().equals(MainActivity.class.getName()));
        return next;
    }

    /** Every text shown under a view, one per line. */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // EditTexts and Buttons are TextViews, so their text is included too. Only the TextView's
        // own visibility is checked, so a visible TextView inside a GONE group still counts. Text
        // is collected depth-first in child order.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
