/*
 * Drives LoginActivity against the MonitorServer test double and checks what each login path
 * leaves behind: the update dialog, the stored token and role, error toasts, remembered
 * credentials and the password visibility toggle. Tests share the server and the SPUtil store
 * through AppTestBase. awaitCalls ties network work to the UI: it waits until the OkHttpUtils
 * client's dispatcher reports no running calls and then calls idle.
 */
package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jaltarex.xinqi.activity.LoginActivity;
import com.jaltarex.xinqi.utils.SPUtil;
import com.jaltarex.xinqi.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.monitor.MonitorServer;

public class LoginTest extends AppTestBase {

    /**
     * Waiting on the dispatcher alone is not enough before asserting on views, because responses
     * are handled after the call ends. Calling idle once the running-call count reaches zero lets
     * that handling run first.
     */
    private static void awaitCalls() throws Exception {
        await(() -> OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0);
        idle();
    }

    @Test
    public void startOffersUpdateOnlyForNewerServerVersion() throws Exception {
        // A server version equal to the app's version code must not prompt, so after the calls
        // finish no dialog may exist. With version code + 1, a showing dialog containing the
        // version_update text is expected.
        server.setUpdateVersion(Utils.getVersionCode(RuntimeEnvironment.getApplication()));
        start(LoginActivity.class, null);
        awaitCalls();
        assertNull(ShadowDialog.getLatestDialog());

        server.setUpdateVersion(Utils.getVersionCode(RuntimeEnvironment.getApplication()) + 1);
        start(LoginActivity.class, null);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).contains(Utils.getString(R.string.version_update)));
    }

    @Test
    public void loginStoresTokenAndRole() throws Exception {
        Intent main = login(MonitorServer.USER, MonitorServer.USER_PASSWORD);
        // The default value true makes this assertion fail if the extra is missing, so it proves
        // the extra is present and set to false.
        assertFalse(main.getBooleanExtra("guest", true));
        // The token is checked only by its length, 32 characters, and the role as the string "1";
        // the guest test in StationListTest expects "2".
        assertEquals(32, SPUtil.getInstance().getString("x_token").length());
        assertEquals("1", SPUtil.getInstance().getString("role_id"));
    }

    @Test
    public void wrongPasswordShowsErrorCodeMessage() throws Exception {
        LoginActivity a = start(LoginActivity.class, null);
        type(a, R.id.user_name, MonitorServer.USER);
        type(a, R.id.password, "wrong");
        click(a, R.id.login_in);
        // The toast must equal status_msg_2. No next activity and an empty stored x_token confirm
        // that a rejected login leaves no session behind.
        await(() -> Utils.getString(R.string.status_msg_2).equals(toast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("", SPUtil.getInstance().getString("x_token"));
    }

    @Test
    public void rememberPasswordRestoresFields() throws Exception {
        LoginActivity a = start(LoginActivity.class, null);
        ((CheckBox) a.findViewById(R.id.remember_password)).setChecked(true);
        type(a, R.id.user_name, MonitorServer.USER);
        type(a, R.id.password, MonitorServer.USER_PASSWORD);
        click(a, R.id.login_in);

        // A freshly started activity reads the remembered values, so the box checked before login
        // must bring back the name, the password and the checked state. Unchecking it on b is
        // expected to drop the stored password, which c shows as an empty field.
        LoginActivity b = start(LoginActivity.class, null);
        assertEquals(MonitorServer.USER, ((EditText) b.findViewById(R.id.user_name)).getText().toString());
        assertEquals(MonitorServer.USER_PASSWORD, ((EditText) b.findViewById(R.id.password)).getText().toString());
        assertTrue(((CheckBox) b.findViewById(R.id.remember_password)).isChecked());

        ((CheckBox) b.findViewById(R.id.remember_password)).setChecked(false);
        LoginActivity c = start(LoginActivity.class, null);
        assertEquals("", ((EditText) c.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void showPasswordTogglesInputType() {
        LoginActivity a = start(LoginActivity.class, null);
        EditText pwd = a.findViewById(R.id.password);
        click(a, R.id.show_password);
        // Each click on show_password flips the field between the visible-password and
        // masked-password variations of TYPE_CLASS_TEXT, so two clicks return it to masked.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        click(a, R.id.show_password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
    }
}
