/*
 * Drives the app's Wi-Fi setup screens under Robolectric, faking the phone's Wi-Fi through the
 * shadow WifiManager: joined sets the current network and around sets the scan results. Tests that
 * call startModule get a WifiModule that answers the app's module requests, and it is stopped
 * after the test. Each test starts an activity, acts on its views, then checks the text shown, the
 * activity started next and what the module stored. Work that finishes later is waited for with
 * await before anything is asserted.
 */
package com.jaltarex.xinqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jaltarex.xinqi.activity.LoginActivity;
import com.jaltarex.xinqi.wifi.ConnectDevices;
import com.jaltarex.xinqi.wifi.EapConnectActivity;
import com.jaltarex.xinqi.wifi.MoudleSettingActivity;
import com.jaltarex.xinqi.wifi.WifiListActivity;
import com.jaltarex.xinqi.wifi.WifiLogin;
import com.jaltarex.xinqi.wifi.bean.WifiScanData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.module.WifiModule;

/** Wi-Fi module setup through the app's screens against the module stand-in. */
public class WifiSetupTest extends AppTestBase {
    /**
     * JUnit builds a new instance for each test, so this stays null in tests that never call
     * startModule; stopModule checks for that.
     */
    private WifiModule module;

    /**
     * Runs after every test, failed ones included, so a started module never outlives its test.
     */
    @After
    public void stopModule() {
        if (module != null) {
            module.stop();
        }
    }

    private void startModule() throws Exception {
        module = new WifiModule();
        module.start();
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone is on the network ssid, on the loopback net, so the app computes the module at its .1. */
    private static void joined(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi()).setConnectionInfo(info);
    }

    /**
     * Replaces the scan results with one ScanResult per name, in the given order; only SSID is
     * set, so every other field keeps its default.
     */
    private static void around(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String s : ssids) {
            ScanResult r = new ScanResult();
            r.SSID = s;
            results.add(r);
        }
        shadowOf(wifi()).setScanResults(results);
    }

    /**
     * Pops the next started intent and checks its target class; if nothing was started the intent
     * is null, and the call on it throws instead of failing an assertion.
     */
    private static Intent next(Activity a, Class<?> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void entranceOpensDeviceListAndPhoneScan() throws Exception {
        around("HomeRouter", "Neighbour");
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.configure_wifi);
        WifiLogin entrance = start(WifiLogin.class, next(login, WifiLogin.class));
        click(entrance, R.id.wifi_list_btn);
        next(entrance, WifiListActivity.class);
        click(entrance, R.id.scanBtn);
        final WifiScanData scan = start(WifiScanData.class, next(entrance, WifiScanData.class));
        await(() -> texts(scan.findViewById(R.id.recScanWifi)).equals("HomeRouter\nNeighbour\n"));
        click(entrance, R.id.iv_titlebar_left);
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void deviceListJoinsTappedAccessPointAndOpensItsSetup() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE);
        // The phone starts on a network other than both listed ones, so each tap has to join a new
        // network before anything opens.
        joined("HomeRouter");
        around("EAP_1A2B", "WM_3C4D");
        final WifiListActivity a = start(WifiListActivity.class, null);
        final View list = a.findViewById(R.id.recWifiList);
        await(() -> texts(list).equals("EAP_1A2B\nWM_3C4D\n"));
        assertFalse(texts(a.getWindow().getDecorView()).contains(a.getString(R.string.noh_device)));

        // Case i matches row i of the list in the order checked above: the first name must open
        // EapConnectActivity, the second MoudleSettingActivity.
        String[][] cases = {{"EAP_1A2B", EapConnectActivity.class.getName()}, {"WM_3C4D", MoudleSettingActivity.class.getName()}};
        for (int i = 0; i < cases.length; i++) {
            ((ViewGroup) list).getChildAt(i).performClick();
            // 600 ms of looper time runs the work the tap scheduled; nothing may open yet, since
            // connection info still names the old network.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertNull("opens only once joined", shadowOf(a).peekNextStartedActivity());
            int netId = shadowOf(wifi()).getLastEnabledNetwork().first;
            // WifiConfiguration.SSID holds the name in double quotes, hence the added quotes.
            assertEquals("\"" + cases[i][0] + "\"", shadowOf(wifi()).getWifiConfiguration(netId).SSID);
            joined(cases[i][0]);
            await(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent opened = shadowOf(a).getNextStartedActivity();
            assertEquals(cases[i][1], opened.getComponent().getClassName());
            // Only the EAP screen gets the network name as its SSID extra; the module settings
            // screen gets none.
            assertEquals(i == 0 ? cases[i][0] : null, opened.getStringExtra("SSID"));
        }

        // With no results and scans failing, a refresh finds nothing and must show the no-device
        // message.
        shadowOf(wifi()).setScanResults(Collections.<ScanResult>emptyList());
        shadowOf(wifi()).setStartScanSucceeds(false);
        click(a, R.id.ivRefresh);
        assertEquals(a.getString(R.string.noh_device), text(a, R.id.tvMsg));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvMsg).getVisibility());
    }

    @Test
    public void eapModuleIsHandedTheNetworkItSees() throws Exception {
        // With the module running, the screen's text names the phone's network and, after
        // "connected to", nothing yet.
        startModule();
        joined("EAP_1A2B");
        Intent open = new Intent().putExtra("SSID", "EAP_1A2B");
        final EapConnectActivity eap = start(EapConnectActivity.class, open);
        await(() -> text(eap, R.id.ssidTx).equals("EAP_1A2B is connected to "));

        click(eap, R.id.wifisd);
        Intent pick = next(eap, ConnectDevices.class);
        final ConnectDevices devices = start(ConnectDevices.class, pick);
        final View list = devices.findViewById(R.id.wifilistssid);
        // These names are not phone scan results, which this test never sets.
        await(() -> texts(list).equals("HomeRouter\nOffice-2.4G\nGuest\n"));
        ((ViewGroup) list).getChildAt(1).performClick();
        assertTrue(devices.isFinishing());
        // The two activities were started separately, so the picker's result code and data are
        // handed to the EAP screen by hand, along with the request intent.
        shadowOf(eap).receiveResult(pick, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        assertEquals("Office-2.4G", text(eap, R.id.wifisd));

        type(eap, R.id.pasword, "office-pw");
        // Connecting must send the picked name and typed password to the module, show the
        // connect_ok toast and update the status text.
        click(eap, R.id.connectBtn);
        await(() -> eap.getString(R.string.connect_ok).equals(toast()));
        assertEquals("EAP_1A2B is connected to Office-2.4G", text(eap, R.id.ssidTx));
        assertEquals("Office-2.4G", module.getJoinedSsid());
        assertEquals("office-pw", module.getJoinedPwd());

        final EapConnectActivity again = start(EapConnectActivity.class, open);
        await(() -> text(again, R.id.ssidTx).equals("EAP_1A2B is connected to Office-2.4G"));
    }

    @Test
    public void moduleSettingsReadSaveAndReread() throws Exception {
        startModule();
        joined("WM_3C4D");
        around("HomeRouter", "Neighbour");
        ActivityController<MoudleSettingActivity> c = Robolectric.buildActivity(MoudleSettingActivity.class).setup();
        final MoudleSettingActivity a = c.get();
        // Waiting on the serial number waits out the read; the fields after it are asserted at
        // once, so that same read must fill them.
        await(() -> text(a, R.id.tvDevSn).equals("WM2019000001"));
        assertEquals(module.getParams().get("serverAddr").getAsString(), text(a, R.id.tvCenterAddress));
        assertEquals("8012", text(a, R.id.tvCenterPort));
        assertEquals("", text(a, R.id.edtWifiName));

        click(a, R.id.tvWifiList);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = (ListView) pop.getContentView().findViewById(R.id.wifilist);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Neighbour", rows.getAdapter().getItem(1));
        // The row view is built straight from the adapter and clicked, so its own click listener,
        // not a ListView item listener, must pick the name and close the popup.
        rows.getAdapter().getView(0, null, rows).performClick();
        assertFalse(pop.isShowing());
        assertEquals("HomeRouter", text(a, R.id.edtWifiName));

        JsonObject expected = module.getParams();
        // The first password must be refused with save_fail and the second saved with
        // save_success; the expected wifiPwd shows the trailing space is dropped.
        String[] passwords = {"short", "home-pass "};
        int[] said = {R.string.save_fail, R.string.save_success};
        // The latest dialog before saving counts as the progress dialog; each save must show a new
        // dialog and leave the progress one closed.
        final Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < passwords.length; i++) {
            type(a, R.id.edtWifiPwd, passwords[i]);
            click(a, R.id.btnSave);
            await(() -> ShadowDialog.getLatestDialog() != progress && ShadowDialog.getLatestDialog().isShowing());
            Dialog hint = ShadowDialog.getLatestDialog();
            assertEquals(a.getString(said[i]), ((TextView) hint.findViewById(R.id.tvDialogTitle)).getText().toString());
            assertFalse("the progress dialog is gone", progress.isShowing());
            hint.dismiss();
        }
        expected.addProperty("wifiSSID", "HomeRouter");
        expected.addProperty("wifiPwd", "home-pass");
        assertEquals(expected, module.getParams());

        type(a, R.id.edtWifiName, "");
        type(a, R.id.edtWifiPwd, "");
        click(a, R.id.ivRefresh);
        await(() -> text(a, R.id.edtWifiName).equals("HomeRouter"));
        assertEquals("home-pass", text(a, R.id.edtWifiPwd));
        c.destroy();
    }

    @Test
    public void moduleSettingsWithoutModuleSayConnectionFailed() throws Exception {
        // No module is started here, so nothing answers the screen's read.
        joined("WM_3C4D");
        ActivityController<MoudleSettingActivity> c = Robolectric.buildActivity(MoudleSettingActivity.class).setup();
        final MoudleSettingActivity a = c.get();
        // The failed read must show the shibai toast, then close the progress dialog.
        await(() -> a.getString(R.string.shibai).equals(toast()));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        click(a, R.id.btnSave);
        // No await here: the refusal must already show when the click returns, since nothing was
        // read to save.
        assertEquals("saving with nothing read says the connection failed", a.getString(R.string.shibai), toast());
        c.destroy();
    }
}
