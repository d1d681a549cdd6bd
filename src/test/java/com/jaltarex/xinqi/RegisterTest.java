/*
 * Exercises FastRegistrationActivity, reached from the login screen's register button, with
 * FormTestBase helpers. One test fills every field, one station SN row, a currency and the photo
 * step, then checks the account and station that MonitorServer stores and that the new user can
 * log in. The other walks the form's checks in order and confirms that each one blocks sending.
 */
package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jaltarex.xinqi.activity.FastRegistrationActivity;
import com.jaltarex.xinqi.activity.LoginActivity;

import org.junit.Test;

import java.util.Arrays;

import standin.monitor.MonitorServer;

public class RegisterTest extends FormTestBase {

    /**
     * The registration screen is started from the Intent that LoginActivity fires. layout is
     * called so the station-row RecyclerView has a width and view holders before the tests read
     * them.
     */
    private FastRegistrationActivity open() {
        LoginActivity l = start(LoginActivity.class, null);
        click(l, R.id.register);
        FastRegistrationActivity a = next(l, FastRegistrationActivity.class);
        layout();
        return a;
    }

    @Test
    public void registerCreatesAccountAndStationThatCanLogIn() throws Exception {
        FastRegistrationActivity a = open();
        type(a, R.id.edt_user_name, "green_owner");
        type(a, R.id.edt_password, "leaf42");
        type(a, R.id.edt_confirm_password, "leaf42");
        type(a, R.id.edt_station_name, "Green Barn");
        type(a, R.id.edt_email, "barn@example.com");
        type(a, R.id.edt_phone, "0512-6688");
        // The server is expected to store 3.2 for the typed 3200, i.e. 3200 / 1000, so the entry
        // is scaled by 1000 on its way out.
        type(a, R.id.edt_capacity, "3200");
        RecyclerView rows = a.findViewById(R.id.rec_station_set);
        View form = (View) a.findViewById(R.id.layoutUser).getParent();
        assertTrue(rows.getWidth() > 0);
        // The form sits inside the list's layout, and its width must equal the list's width rather
        // than a narrower wrap size.
        assertEquals("the form fills the list's width", rows.getWidth(), form.getWidth());
        ((EditText) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.edt_sn)).setText("G1G2G3G4G5");
        // The currency is picked by its display label "EUR €", but the station must store only
        // "EUR".
        pickCurrency(a, "EUR €");
        cancelCameraAndCrop(a);
        click(a, R.id.btn_confirm);
        await(() -> hint() != null);
        assertEquals(a.getString(R.string.create_success), hint());

        assertEquals("leaf42", server.account("green_owner").getPassword());
        MonitorServer.Station s = server.station("Green Barn");
        assertEquals("green_owner", s.owner);
        assertEquals("EUR", s.currency);
        assertEquals("0512-6688", s.tel);
        assertEquals("barn@example.com", s.email);
        assertEquals(3.2, s.capacity, 1e-9);
        assertEquals(Arrays.asList("G1G2G3G4G5"), s.sns);
        login("green_owner", "leaf42");
    }

    @Test
    public void checksGiveTheirMessagesAndSendNothing() throws Exception {
        FastRegistrationActivity a = open();
        click(a, R.id.btn_confirm);
        assertEquals(a.getString(R.string.pls_input_username), toast());
        type(a, R.id.edt_user_name, "green_owner");
        type(a, R.id.edt_password, "leaf42");
        click(a, R.id.btn_confirm);
        assertEquals(a.getString(R.string.qingshurumima), toast());
        type(a, R.id.edt_confirm_password, "leaf43");
        click(a, R.id.btn_confirm);
        assertEquals(a.getString(R.string.hint_password), toast());
        type(a, R.id.edt_confirm_password, "leaf42");
        click(a, R.id.btn_confirm);
        assertEquals(a.getString(R.string.pls_input_capacity), toast());
        layout();
        assertNull(hint());
        assertNull(server.account("green_owner"));
    }
}
