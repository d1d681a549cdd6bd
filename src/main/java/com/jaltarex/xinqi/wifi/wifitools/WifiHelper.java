/*
 * Wraps WifiManager to scan nearby Wi-Fi and to join an open network, and reports every outcome
 * through the WifiHelperImp callback. startScan registers a receiver for the scan-results
 * broadcast. That broadcast, or a scan the system refuses, leads to reportScan, which removes
 * duplicate SSIDs and sends them to deviceList or onScanWifi according to the type stored in
 * scanType. connect adds and enables the network, then polls the current SSID on the main-thread
 * handler until it matches or the attempts run out. connect and destroy both clear every runnable
 * queued on that shared handler.
 */
package com.jaltarex.xinqi.wifi.wifitools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：通过WifiManager扫描wifi、连接wifi。扫描结果在主线程回调 deviceList / onScanWifi，
 * 连接结果轮询当前连接信息后回调 onWificonn。
 */
public class WifiHelper {
    /**
     * SCAN_DEVICE sends the names to deviceList; SCAN_WIFI and any other value send them to
     * onScanWifi.
     */
    public static final int SCAN_DEVICE = 10001;
    public static final int SCAN_WIFI = 10002;
    /**
     * Together with CONN_CHECK_TIMES this gives a connection attempt at most 30 checks 500 ms
     * apart, so failure is reported after about 15 seconds.
     */
    private static final int CONN_CHECK_MS = 500;
    private static final int CONN_CHECK_TIMES = 30;
    private Context mContext;
    private WifiHelperImp mWifiHelperImp;
    private WifiManager mWifiManager;
    /**
     * Bound to the main looper, so scan reports posted here and all connection polls run on the
     * main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the type from the most recent startScan call is kept, so overlapping scans all report
     * with that last type.
     */
    private int scanType;
    /**
     * Keeps registerReceiver and unregisterReceiver paired; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private boolean registered;

    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering before reporting makes each registration yield at most one report; the
            // next startScan registers again.
            unregister();
            reportScan();
        }
    };

    public WifiHelper(Context context, WifiHelperImp wifiHelperImp) {
        // Keeping the application context means a registered receiver does not hold on to the
        // caller's Activity.
        mContext = context.getApplicationContext();
        mWifiHelperImp = wifiHelperImp;
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public void startScan() {
        startScan(SCAN_WIFI);
    }

    /**
     * SCAN_DEVICE 的结果给 deviceList，其余给 onScanWifi。扫描被拒时直接返回上次的结果。
     */
    public void startScan(int type) {
        scanType = type;
        if (!registered) {
            // The receiver is registered before the scan starts, so the results broadcast cannot
            // arrive before anyone is listening.
            mContext.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            registered = true;
        }
        // A false return means no broadcast will follow, so the receiver is dropped and the cached
        // results are posted on a later main-loop turn, keeping the callback asynchronous.
        if (!mWifiManager.startScan()) {
            unregister();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportScan();
                }
            });
        }
    }

    private void reportScan() {
        List<String> names = new ArrayList<>();
        for (ScanResult result : mWifiManager.getScanResults()) {
            // Null and empty SSIDs are skipped and repeats are dropped in first-seen order; for
            // example, results A, "", A, B give [A, B].
            if (result.SSID != null && !result.SSID.isEmpty() && !names.contains(result.SSID)) {
                names.add(result.SSID);
            }
        }
        if (scanType == SCAN_DEVICE) {
            mWifiHelperImp.deviceList(names);
        } else {
            mWifiHelperImp.onScanWifi(names);
        }
    }

    /**
     * 连接无密码的wifi（模块热点）
     */
    public void connect(final String ssid) {
        // Drops any earlier connection poll so that only the latest connect reports; this also
        // discards a pending refused-scan report.
        mHandler.removeCallbacksAndMessages(null);
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes a plain SSID wrapped in double quotes, so Module is stored as
        // "Module" with the quotes.
        config.SSID = "\"" + ssid + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int netId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 on failure; either failure is reported at once, without polling.
        if (netId == -1 || !mWifiManager.enableNetwork(netId, true)) {
            mWifiHelperImp.onWificonn(false, ssid);
            return;
        }
        mHandler.postDelayed(new Runnable() {
            // Each runnable keeps its own count, so a new connect starts again from zero.
            private int times;

            @Override
            public void run() {
                if (ssid.equals(getCurrentSSID())) {
                    mWifiHelperImp.onWificonn(true, ssid);
                } else if (++times < CONN_CHECK_TIMES) {
                    mHandler.postDelayed(this, CONN_CHECK_MS);
                } else {
                    mWifiHelperImp.onWificonn(false, ssid);
                }
            }
        }, CONN_CHECK_MS);
    }

    private String getCurrentSSID() {
        // getSSID can return the name in quotes, so every quote is removed before comparing it
        // with the unquoted ssid given to connect.
        String ssid = mWifiManager.getConnectionInfo().getSSID();
        return ssid == null ? null : ssid.replace("\"", "");
    }

    private void unregister() {
        if (registered) {
            mContext.unregisterReceiver(scanReceiver);
            registered = false;
        }
    }

    /**
     * After this call, no queued scan report or connection poll reaches the callback.
     */
    public void destroy() {
        unregister();
        mHandler.removeCallbacksAndMessages(null);
    }
}
