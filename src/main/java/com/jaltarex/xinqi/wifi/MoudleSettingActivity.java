/*
 * Shows and edits a Wi-Fi module's parameters over a socket link. onCreate builds the views and
 * creates one WifiHelperImp that both SocketListen and WifiHelper share. It then shows the
 * progress dialog, starts the reader and asks for the parameters. Replies come back through
 * fromData, which caches the parameter and run-data frames and fills the form. Save sends the
 * edited SSID and password with the cached values, refresh reads them again, and tapping the Wi-Fi
 * list label scans for networks and shows their names in a drop-down under the SSID field.
 */
package com.jaltarex.xinqi.wifi;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.adapter.PopWifiListAdapter;
import com.jaltarex.xinqi.base.BaseActivity;
import com.jaltarex.xinqi.base.BaseBean;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.utils.Utils;
import com.jaltarex.xinqi.widgets.ProgressDialogManager;
import com.jaltarex.xinqi.wifi.bean.FrameBean;
import com.jaltarex.xinqi.wifi.bean.ParamBean;
import com.jaltarex.xinqi.wifi.bean.RundataBean;
import com.jaltarex.xinqi.wifi.wifitools.SocketListen;
import com.jaltarex.xinqi.wifi.wifitools.WifiHelper;
import com.jaltarex.xinqi.wifi.wifitools.WifiHelperImp;

import java.util.List;

public class MoudleSettingActivity extends BaseActivity {

    private EditText edtWifiName;
    private EditText edtWifiPwd;
    private TextView tvCenterAddress;
    private TextView tvCenterPort;
    private TextView tvDevSn;
    private Button btnSave;
    private ImageView iv_titlebar_left;
    //  刷新当前模块参数
    private ImageView ivRefresh;
    private TextView tv_title;
    private PopupWindow popupWindow;
    private ListView lvWifiList;
    private TextView tvWifiList;
    private PopWifiListAdapter mPopWifiListAdapter;
    /**
     * Used here only for network scans; all parameter traffic goes through scoketListen.
     */
    private WifiHelper mWifiHelper;
    private String wifiName;
    /**
     * Holds the latest scan result; the popup adapter is given this same list, so a tapped row
     * position indexes it directly.
     */
    private List<String> wifiNameList;
    //    当前模块参数值
    private ParamBean mParamCache;
    //    当前模块运行值
    private RundataBean mRundataCache;

    //    加载提示对话框
    private ProgressDialogManager mProgressDialogManager;
    private SocketListen scoketListen = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moudle_setting);
        // initView must come first, because initData sets the title on a view that initView finds.
        initView();
        initData();
        initListener();
        // wifiHelper() is what assigns scoketListen and mWifiHelper, so it must run before the
        // startReader and readParam calls below and before any click can reach the listeners.
        wifiHelper();
        mProgressDialogManager = new ProgressDialogManager(mContext);
        // The dialog stays up until the READ_PARAM reply fills the form or onFailure dismisses it.
        mProgressDialogManager.show();
        scoketListen.startReader();
        // No result is returned here; the parameters arrive later in fromData under the READ_PARAM
        // command.
        scoketListen.readParam();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the SocketListen obtained in wifiHelper() when the screen closes.
        scoketListen.destroy();
    }

    private void initView() {
        edtWifiName = (EditText) findViewById(R.id.edtWifiName);
        edtWifiPwd = (EditText) findViewById(R.id.edtWifiPwd);
        tvCenterAddress = (TextView) findViewById(R.id.tvCenterAddress);
        tvCenterPort = (TextView) findViewById(R.id.tvCenterPort);
        tvDevSn = (TextView) findViewById(R.id.tvDevSn);
        btnSave = (Button) findViewById(R.id.btnSave);
        iv_titlebar_left = (ImageView) findViewById(R.id.iv_titlebar_left);
        ivRefresh = (ImageView) findViewById(R.id.ivRefresh);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tvWifiList = (TextView) findViewById(R.id.tvWifiList);
    }

    private void initData() {
        tv_title.setText(R.string.param_setting);
        // The popup is built once here; each scan only refills its adapter and shows it again.
        createPopWindow();

    }


    private void initListener() {

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only SSID and password come from the edit fields, both trimmed. All other values
                // are echoed from the last 6002 reply, so saving leaves them unchanged; until a
                // reply has come there is nothing to echo, and the connection is reported failed.
                if (mParamCache == null) {
                    Toast.makeText(mContext, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The SAVE_PARAM reply in fromData dismisses this dialog and shows the success or
                // failure hint.
                mProgressDialogManager.show();
                scoketListen.setParam(edtWifiName.getText().toString().trim(), edtWifiPwd.getText().toString().trim(),
                        mParamCache.getServerAddr(), mParamCache.getServerPort(), mParamCache.getDevSN(), mParamCache.getSnPwd(),
                        mParamCache.getLinkMode(), mParamCache.getModeType(), mParamCache.getMeter1Type(), mParamCache.getMeter1ID(),
                        mParamCache.getMeter2Type(), mParamCache.getMeter2ID());
            }
        });

        iv_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The READ_PARAM reply overwrites mParamCache and every form field, so unsaved
                // edits to SSID or password are replaced.
                mProgressDialogManager.show();
                scoketListen.readParam();
            }
        });

        tvWifiList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scan results come back in onScanWifi, which dismisses this dialog and opens the
                // drop-down.
                mProgressDialogManager.show();
                mWifiHelper.startScan();
            }
        });

    }

    //  利用popwindow 来显示wifi列表
    private void createPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_wifi_list, null);
        lvWifiList = (ListView) popView.findViewById(R.id.wifilist);
        lvWifiList.setDividerHeight(0);
        mPopWifiListAdapter = new PopWifiListAdapter(mContext);
        mPopWifiListAdapter.setOnClickListener(new ListOnClickListener() {
            @Override
            public void onClick(View v, int postion) {
                // Picking a row only fills the SSID field; nothing is sent to the module until
                // Save is pressed.
                edtWifiName.setText(wifiNameList.get(postion));
                popupWindow.dismiss();
            }

            @Override
            public void onClick(View v, int postion, BaseBean data) {

            }
        });
        lvWifiList.setAdapter(mPopWifiListAdapter);
        // The width of 200 is only a starting value; onScanWifi resizes the popup from the SSID
        // field before every show.
        popupWindow = new PopupWindow(popView, 200, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with focus and outside touch lets a tap outside the
        // popup, or Back, close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

    }

    private void wifiHelper() {
        // One callback object serves both helpers, so socket replies, connection events and scan
        // results all land in this anonymous class.
        WifiHelperImp mWifiHelperImp = new WifiHelperImp() {
            @Override
            public void onScanWifi(List<String> wifiList) {
                // Stored before the UI update is posted, so the popup's click handler indexes the
                // same list the adapter shows.
                wifiNameList = wifiList;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The popup copies the field's size. For example, a field 480 px wide and
                        // 60 px tall gives a popup 480 wide and 360 tall, dropped 10 px below the
                        // field.
                        int widthPopEdit = edtWifiName.getWidth();
                        int heightPopEdit = edtWifiName.getHeight();
                        mPopWifiListAdapter.setData(wifiNameList);
                        mPopWifiListAdapter.notifyDataSetChanged();
                        popupWindow.setWidth(widthPopEdit);
                        popupWindow.setHeight(heightPopEdit * 6);
                        popupWindow.showAsDropDown(edtWifiName, 0, 10);

                    }
                });
                mProgressDialogManager.dismiss();
            }

            @Override
            public void onScoketConn(boolean isConn, String moduleIp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a failed socket connection is reported; a successful one is silent.
                        if (!isConn) {
                            Toast.makeText(mContext, getString(R.string.shibai), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onWificonn(boolean isConn, String wifiName) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isConn) {
                            Toast.makeText(mContext, "wifi连接成功", Toast.LENGTH_SHORT).show();
                        } else {

                            Toast.makeText(mContext, "wifi连接失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void fromData(FrameBean frame, int command) {
//                利用switch命令来对返回参数进行处理
                switch (command) {
//                    保存参数结果
                    case SocketListen.SAVE_PARAM: {
                        // Only type 1 is a successful save; other types are reported as failed.
                        final boolean saved = frame.getType() == 1;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showHintDialog(Utils.getString(saved ? R.string.save_success : R.string.save_fail));
                                mProgressDialogManager.dismiss();
                            }
                        });
                        break;
                    }


//                    参数
                    case SocketListen.READ_PARAM: {
                        // Assigned before posting to the UI thread, so the cache is already set
                        // when the form is refreshed from it.
                        mParamCache = (ParamBean) frame.getData();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                edtWifiName.setText(mParamCache.getWifiSSID());
                                edtWifiPwd.setText(mParamCache.getWifiPwd());
                                tvCenterAddress.setText(mParamCache.getServerAddr());
                                // The port is turned into text first, because passing an int
                                // straight to setText would be taken as a string resource id.
                                tvCenterPort.setText(String.valueOf(mParamCache.getServerPort()));
                                tvDevSn.setText(mParamCache.getDevSN());
                                mProgressDialogManager.dismiss();
                            }
                        });

                        break;
                    }
//                    运行时数据
                    case SocketListen.RUN_DATA: {
                        // Run-data frames only update the cache; the form is not touched.
                        mRundataCache = (RundataBean) frame.getData();
                        break;
                    }

                }
            }

            @Override
            public void deviceList(List<String> wifiList) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // errorMsg is used as the log tag and the error code as the message.
                Log.e(errorMsg, "" + errorCode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A failure only closes the progress dialog; the form keeps whatever
                        // values it last showed.
                        mProgressDialogManager.dismiss();
                    }

                });

            }
        };
        scoketListen = SocketListen.getInstance(mWifiHelperImp);
        mWifiHelper = new WifiHelper(mContext, mWifiHelperImp);
    }

    private void showHintDialog(String msg) {
//        显示一个提示框
        final Dialog hintDialog = new Dialog(mContext, R.style.mydialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_hint, null);
        hintDialog.setContentView(dialogView);
        TextView tv_dialog_title = (TextView) dialogView.findViewById(R.id.tvDialogTitle);
        Button btn_dialog = (Button) dialogView.findViewById(R.id.btnConfirm);
        ImageView cancel = (ImageView) dialogView.findViewById(R.id.tvCancel);
        cancel.setVisibility(View.VISIBLE);
        tv_dialog_title.setText(msg);
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.dismiss();
            }
        });
        hintDialog.show();
    }

    private void dialogChoice() {
        // With no scan result yet there is nothing to list, so no dialog is shown.
        if (wifiNameList == null) {
            return;
        }
        // Copying into an array lets the clicked index `which` map straight to an SSID.
        final String[] ssidarray = new String[wifiNameList.size()];
        wifiNameList.toArray(ssidarray);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.wifi_list);
        builder.setItems(ssidarray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edtWifiName.setText(ssidarray[which]);
            }
        });
        builder.show();
    }

}
