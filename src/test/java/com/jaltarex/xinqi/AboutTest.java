/*
 * Robolectric tests of the main screen's bottom tabs and the About page. They cover page switching
 * with titles, changing the password against the server, password form validation, the guest view
 * and the forgot-password dialog. Each test logs in, or enters as a guest, through the AppTestBase
 * helpers, drives views by clicking and idling the main looper, and checks toasts, started
 * intents, dialog state and the server's stored account.
 */
package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.jaltarex.xinqi.activity.ChangePasswordActivity;
import com.jaltarex.xinqi.activity.FeedbackActivity;
import com.jaltarex.xinqi.activity.LoginActivity;
import com.jaltarex.xinqi.activity.MainActivity;
import com.jaltarex.xinqi.customview.MyViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.monitor.MonitorServer;

public class AboutTest extends AppTestBase {

    /**
     * The tab is looked up inside bottom_layout, and the main looper is run afterwards so the page
     * switch and title change happen before any assertion.
     */
    private static void tab(MainActivity m, int id) {
        m.findViewById(R.id.bottom_layout).findViewById(id).performClick();
        idle();
    }

    /**
     * Returns "" when the title bar is hidden, so a page without a title bar compares equal to "";
     * surrounding whitespace and the newline added by texts are trimmed.
     */
    private static String title(MainActivity m) {
        return m.findViewById(R.id.title_bar).getVisibility() == View.VISIBLE
                ? texts(m.findViewById(R.id.tv_title)).trim() : "";
    }

    @Test
    public void bottomBarSwitchesPagesWithTheirTitles() throws Exception {
        MainActivity m = start(MainActivity.class, login(MonitorServer.USER, MonitorServer.USER_PASSWORD));
        MyViewPager pager = m.findViewById(R.id.main_viewpager);
        // The asserts fix the page order: 0 is the station list, 1 is station distribution and 2
        // is About.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("", title(m));
        tab(m, R.id.about);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(m.getString(R.string.about), title(m));
        tab(m, R.id.station_distribution);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(m.getString(R.string.station_distribution), title(m));
        tab(m, R.id.station_list);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("", title(m));
        assertEquals(View.VISIBLE, m.findViewById(R.id.title_bar).findViewById(R.id.iv_main_right).getVisibility());
        // the filter dialog opens when the list tab is tapped again while the list shows
        tab(m, R.id.station_list);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLongerDoes() throws Exception {
        MainActivity m = start(MainActivity.class, login(MonitorServer.USER, MonitorServer.USER_PASSWORD));
        tab(m, R.id.about);
        m.findViewById(R.id.rl_changepwd).performClick();
        // getNextStartedActivity removes the intent from the queue; the test then starts the
        // activity from it itself, because Robolectric does not launch it.
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        final ChangePasswordActivity c = start(ChangePasswordActivity.class, next);
        assertEquals(c.getString(R.string.change_pwd), texts(c.findViewById(R.id.tv_title)).trim());
        type(c, R.id.edt_old_pwd, MonitorServer.USER_PASSWORD);
        type(c, R.id.edt_new_pwd, "moon2025");
        type(c, R.id.edt_confirm_pwd, "moon2025");
        click(c, R.id.btn_confirm);
        // The activity finishes only after the server's asynchronous reply, so await runs the
        // looper until then.
        await(() -> c.isFinishing());
        assertEquals(c.getString(R.string.modify_pwd_success), toast());

        // login asserts that MainActivity is started, so this line alone proves the server
        // accepted the new password.
        login(MonitorServer.USER, "moon2025");
        final LoginActivity l = start(LoginActivity.class, null);
        type(l, R.id.user_name, MonitorServer.USER);
        // The old password must now be refused: the status_msg_2 toast appears and no activity is
        // started.
        type(l, R.id.password, MonitorServer.USER_PASSWORD);
        click(l, R.id.login_in);
        await(() -> l.getString(R.string.status_msg_2).equals(toast()));
        assertNull(shadowOf(l).getNextStartedActivity());
    }

    @Test
    public void passwordFormMessages() throws Exception {
        login(MonitorServer.USER, MonitorServer.USER_PASSWORD);
        final ChangePasswordActivity c = start(ChangePasswordActivity.class, null);
        type(c, R.id.edt_old_pwd, MonitorServer.USER_PASSWORD);
        type(c, R.id.edt_new_pwd, "moon2025");
        click(c, R.id.btn_confirm);
        // These two checks are asserted right after the click without awaiting, so the
        // empty-confirm and mismatch messages come from the form itself.
        assertEquals(c.getString(R.string.qingshurumima), toast());
        type(c, R.id.edt_confirm_pwd, "moon2026");
        click(c, R.id.btn_confirm);
        assertEquals(c.getString(R.string.hint_password), toast());
        // A wrong old password passes the form checks and is rejected by the server with
        // status_msg_8; the activity stays open and the stored password is unchanged.
        type(c, R.id.edt_old_pwd, "wrong");
        type(c, R.id.edt_confirm_pwd, "moon2025");
        click(c, R.id.btn_confirm);
        await(() -> c.getString(R.string.status_msg_8).equals(toast()));
        assertFalse(c.isFinishing());
        assertEquals(MonitorServer.USER_PASSWORD, server.account(MonitorServer.USER).getPassword());
    }

    @Test
    public void guestAboutHasNoPasswordRowAndContactUsOpensFeedback() throws Exception {
        final LoginActivity l = start(LoginActivity.class, null);
        // This button enters without an account; await is needed because MainActivity is started
        // asynchronously.
        click(l, R.id.share_powerStation_list);
        await(() -> shadowOf(l).peekNextStartedActivity() != null);
        MainActivity m = start(MainActivity.class, shadowOf(l).getNextStartedActivity());
        tab(m, R.id.about);
        assertEquals(View.GONE, m.findViewById(R.id.rl_changepwd).getVisibility());
        m.findViewById(R.id.rl_contact_us).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordDialogOpensAndCloses() throws Exception {
        LoginActivity l = start(LoginActivity.class, null);
        // The dialog is opened twice, closed once by its image and once by que_ding, and each
        // close must hide it.
        for (int close : new int[]{R.id.image, R.id.que_ding}) {
            click(l, R.id.forget_password);
            // Because click idles the looper, the latest dialog is the one this iteration just
            // opened.
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertTrue(texts(d.getWindow().getDecorView()).contains(l.getString(R.string.please_send_email_to_service)));
            d.findViewById(close).performClick();
            assertFalse(d.isShowing());
        }
    }
}
