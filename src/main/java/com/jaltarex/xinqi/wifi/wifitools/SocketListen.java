/*
 * Keeps one line-based JSON socket link to the module. A single-thread executor runs connecting,
 * every send and closing in call order, so a frame queued right after startReader waits for the
 * connection. A separate thread blocks on reading lines, turns each into a FrameBean and hands it
 * to the listener. startReader must run before readParam or setParam, or the send reports
 * ERROR_SEND. After destroy the executor is shut down, so this object cannot be reused.
 */
package com.jaltarex.xinqi.wifi.wifitools;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaltarex.xinqi.application.MyApplication;
import com.jaltarex.xinqi.wifi.bean.FrameBean;
import com.jaltarex.xinqi.wifi.bean.ParamBean;
import com.jaltarex.xinqi.wifi.bean.RundataBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类描述：与模块的socket通讯。模块地址为当前wifi网段的 .1，端口 PORT。
 * 每帧一行JSON：{"command":n,"type":t,"data":{...}}。
 * 请求：6002 读参数；6001 保存参数（data 为参数）。
 * 返回：6001 保存结果（type 1 成功），6002 参数，6003 运行数据。回调在子线程。
 */
public class SocketListen {
    public static final int PORT = 8899;
    public static final int SAVE_PARAM = 6001;
    public static final int READ_PARAM = 6002;
    public static final int RUN_DATA = 6003;
    public static final int ERROR_CONNECT = 1;
    public static final int ERROR_READ = 2;
    public static final int ERROR_SEND = 3;
    private static final int CONNECT_TIMEOUT = 5000;
    private static SocketListen instance;
    private WifiHelperImp mWifiHelperImp;
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Socket mSocket;
    private PrintWriter mWriter;
    private Gson gson = new Gson();

    public static synchronized SocketListen getInstance(WifiHelperImp wifiHelperImp) {
        if (instance == null) {
            instance = new SocketListen();
        }
        // Each call replaces the listener, so the latest caller receives every callback, including
        // those from a reader already running.
        instance.mWifiHelperImp = wifiHelperImp;
        return instance;
    }

    /**
     * 连接模块并开始读取数据帧
     */
    public void startReader() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String ip = getModuleIp();
                try {
                    mSocket = new Socket();
                    // Waits up to CONNECT_TIMEOUT milliseconds; a timeout throws an IOException
                    // and takes the failure path.
                    mSocket.connect(new InetSocketAddress(ip, PORT), CONNECT_TIMEOUT);
                    // Auto-flush makes each println send its frame at once.
                    mWriter = new PrintWriter(new OutputStreamWriter(mSocket.getOutputStream(), "UTF-8"), true);
                    final BufferedReader reader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "UTF-8"));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            read(reader);
                        }
                    }).start();
                    mWifiHelperImp.onScoketConn(true, ip);
                } catch (IOException e) {
                    // Clearing the writer makes later sends report ERROR_SEND instead of writing
                    // to an earlier socket.
                    mWriter = null;
                    mWifiHelperImp.onScoketConn(false, ip);
                    mWifiHelperImp.onFailure(ERROR_CONNECT, "socket connect failed");
                }
            }
        });
    }

    private void read(BufferedReader reader) {
        // Keeps the socket this reader belongs to, so an exception after destroy has closed it is
        // recognised.
        Socket socket = mSocket;
        try {
            String line;
            // readLine returns null when the module closes the connection, ending the loop without
            // a callback.
            while ((line = reader.readLine()) != null) {
                JsonObject json = gson.fromJson(line, JsonObject.class);
                int command = json.get("command").getAsInt();
                // A frame without type gets 0; only 6002 and 6003 frames get parsed data, so a
                // 6001 save reply carries just its type.
                int type = json.has("type") ? json.get("type").getAsInt() : 0;
                Object data = null;
                if (command == READ_PARAM) {
                    data = gson.fromJson(json.get("data"), ParamBean.class);
                } else if (command == RUN_DATA) {
                    data = gson.fromJson(json.get("data"), RundataBean.class);
                }
                mWifiHelperImp.fromData(new FrameBean(command, type, data), command);
            }
        } catch (IOException e) {
            // A read error on a socket closed by destroy stays silent.
            if (!socket.isClosed()) {
                mWifiHelperImp.onFailure(ERROR_READ, "socket read failed");
            }
        }
    }

    public void readParam() {
        JsonObject frame = new JsonObject();
        frame.addProperty("command", READ_PARAM);
        send(frame);
    }

    public void setParam(String wifiSSID, String wifiPwd, String serverAddr, int serverPort, String devSN, String snPwd,
                         int linkMode, int modeType, int meter1Type, int meter1ID, int meter2Type, int meter2ID) {
        JsonObject frame = new JsonObject();
        frame.addProperty("command", SAVE_PARAM);
        frame.add("data", gson.toJsonTree(new ParamBean(wifiSSID, wifiPwd, serverAddr, serverPort, devSN, snPwd,
                linkMode, modeType, meter1Type, meter1ID, meter2Type, meter2ID)));
        send(frame);
    }

    private void send(final JsonObject frame) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // checkError also reports an earlier failed write, so one broken write makes every
                // later send fail.
                if (mWriter == null || mWriter.checkError()) {
                    mWifiHelperImp.onFailure(ERROR_SEND, "socket send failed");
                    return;
                }
                mWriter.println(gson.toJson(frame));
            }
        });
    }

    /**
     * 设备地址为当前wifi网段的 .1
     */
    private String getModuleIp() {
        WifiManager wifiManager = (WifiManager) MyApplication.getContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return (ip & 0xFF) + "." + (0xFF & ip >> 8) + "." + (0xFF & ip >> 16) + ".1";
    }

    /**
     * 断开连接，下次 getInstance 重新创建
     */
    public void destroy() {
        synchronized (SocketListen.class) {
            // Clearing the instance first means the next getInstance builds a fresh object with a
            // new executor.
            instance = null;
        }
        // Queued behind pending sends, so they go out before the socket closes; shutdown then
        // rejects any later task on this object.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mSocket != null) {
                        mSocket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        mExecutor.shutdown();
    }
}
