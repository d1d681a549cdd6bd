/*
 * Checks that the application is MyApplication with its static context set, that the package's
 * launcher intent resolves to LoginActivity, what the login screen shows on start, and that an
 * incomplete login goes nowhere.
 */
package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.jaltarex.xinqi.activity.LoginActivity;
import com.jaltarex.xinqi.application.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void applicationStartsTheLauncherLoginScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getContext());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.jaltarex.xinqi");
        // Only the first launcher match is read, so LoginActivity must come first among activities
        // with ACTION_MAIN and CATEGORY_LAUNCHER.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);

        LoginActivity a = start(LoginActivity.class, main);
        assertEquals("Current version: 1.0", ((TextView) a.findViewById(R.id.tvVer)).getText().toString());
        // isShown needs the view and every ancestor to be visible, so each control must be
        // reachable on the opening screen, not merely present.
        for (int id : new int[]{R.id.user_name, R.id.password, R.id.login_in, R.id.share_powerStation_list,
                R.id.configure_wifi, R.id.register, R.id.forget_password, R.id.remember_password}) {
            assertTrue(a.findViewById(id).isShown());
        }
    }

    @Test
    public void emptyFieldsAskForNameAndPassword() throws Exception {
        LoginActivity a = start(LoginActivity.class, null);
        // Only the name is typed. With the password empty, the logincheck toast appears and no
        // activity starts.
        type(a, R.id.user_name, "solar_user");
        click(a, R.id.login_in);
        assertEquals(a.getString(R.string.logincheck), toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
