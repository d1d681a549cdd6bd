/*
 * Stand-in for the inverter's Wi-Fi data module (a device): HTTP on HTTP_PORT (/wifiscan.cgi the networks
 * it sees, /stainfo.cgi the network it is joined to, /staset.cgi joins a network it sees) and the
 * parameter socket on SOCKET_PORT (one JSON line per frame: {"command":6002} -> 6002 with the params;
 * {"command":6001,"data":{params}} -> stores them, 6001 with type 1; type 0 and nothing stored when the
 * Wi-Fi password is no WPA passphrase, i.e. neither empty nor 8 to 63 characters). Bound to 127.0.0.1.
 */
package standin.module;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Every network and parameter value is fixed in memory and lost on stop; /staset.cgi and a 6001
 * frame both write params under the instance lock that the getters also take, so readers see whole
 * updates.
 */
public class WifiModule {
    public static final int HTTP_PORT = 80;
    public static final int SOCKET_PORT = 8899;
    private static final String HOST = "127.0.0.1";
    private final Gson gson = new Gson();
    /**
     * A fixed list of seen networks instead of a radio scan; setNetworks replaces it.
     */
    private final List<String> networks = new ArrayList<>(Arrays.asList("HomeRouter", "Office-2.4G", "Guest"));
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private JsonObject params = new JsonObject();
    private HttpServer http;
    private ServerSocket server;

    public WifiModule() {
        params.addProperty("wifiSSID", "");
        params.addProperty("wifiPwd", "");
        params.addProperty("serverAddr", "monitor.solar.example");
        params.addProperty("serverPort", 8012);
        params.addProperty("devSN", "WM2019000001");
        params.addProperty("snPwd", "12345678");
        params.addProperty("linkMode", 1);
        params.addProperty("modeType", 0);
        params.addProperty("meter1Type", 0);
        params.addProperty("meter1ID", 1);
        params.addProperty("meter2Type", 0);
        params.addProperty("meter2ID", 2);
    }

    public void start() throws IOException {
        InetAddress host = InetAddress.getByName(HOST);
        http = HttpServer.create(new InetSocketAddress(host, HTTP_PORT), 0);
        http.createContext("/wifiscan.cgi", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                JsonArray ap = new JsonArray();
                for (String ssid : getNetworks()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ssid", ssid);
                    ap.add(o);
                }
                JsonObject body = new JsonObject();
                body.add("ap", ap);
                reply(ex, body);
            }
        });
        http.createContext("/stainfo.cgi", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                JsonObject body = new JsonObject();
                body.addProperty("ssid", getJoinedSsid());
                reply(ex, body);
            }
        });
        http.createContext("/staset.cgi", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                received.add("staset " + text);
                JsonObject req = gson.fromJson(text, JsonObject.class);
                String ssid = req != null && req.has("ssid") ? req.get("ssid").getAsString() : "";
                String pwd = req != null && req.has("pwd") ? req.get("pwd").getAsString() : "";
                JsonObject body = new JsonObject();
                synchronized (WifiModule.this) {
                    // Only the SSID is checked against networks; any password is stored, and an
                    // unknown SSID replies fail with params unchanged.
                    boolean ok = networks.contains(ssid);
                    if (ok) {
                        params.addProperty("wifiSSID", ssid);
                        params.addProperty("wifiPwd", pwd);
                    }
                    body.addProperty("status", ok ? "ok" : "fail");
                }
                reply(ex, body);
            }
        });
        http.start();
        server = new ServerSocket(SOCKET_PORT, 50, host);
        Thread accept = new Thread(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Socket s = server.accept();
                        Thread t = new Thread(new Runnable() {
                            public void run() {
                                serve(s);
                            }
                        });
                        t.setDaemon(true);
                        t.start();
                    }
                } catch (IOException closed) {
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            String line;
            while ((line = in.readLine()) != null) {
                received.add(line);
                JsonObject frame = gson.fromJson(line, JsonObject.class);
                // A line that is not a JSON object with a command throws outside the IOException
                // catch, ending this connection's thread and closing its socket.
                int command = frame.get("command").getAsInt();
                JsonObject answer = new JsonObject();
                answer.addProperty("command", command);
                if (command == 6002) {
                    answer.add("data", getParams());
                } else if (command == 6001) {
                    JsonObject data = frame.getAsJsonObject("data");
                    int pwdLength = data.get("wifiPwd").getAsString().length();
                    boolean ok = pwdLength == 0 || (pwdLength >= 8 && pwdLength <= 63);
                    if (ok) {
                        synchronized (this) {
                            // The saved object replaces params whole, so keys the frame leaves out
                            // are gone from later 6002 replies.
                            params = data.deepCopy();
                        }
                    }
                    answer.addProperty("type", ok ? 1 : 0);
                } else {
                    answer.addProperty("type", 0);
                }
                out.println(gson.toJson(answer));
            }
        } catch (IOException closed) {
        }
    }

    private void reply(HttpExchange ex, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** Networks the module sees (what /wifiscan.cgi lists and /staset.cgi accepts). */
    public synchronized void setNetworks(List<String> ssids) {
        networks.clear();
        networks.addAll(ssids);
    }

    public synchronized List<String> getNetworks() {
        return new ArrayList<>(networks);
    }

    /** The network the module is joined to (params' wifiSSID, set by /staset.cgi or a 6001 save). */
    public synchronized String getJoinedSsid() {
        return params.get("wifiSSID").getAsString();
    }

    /** Password of the joined network (params' wifiPwd). */
    public synchronized String getJoinedPwd() {
        return params.get("wifiPwd").getAsString();
    }

    /** A copy of the current parameters. */
    public synchronized JsonObject getParams() {
        return params.deepCopy();
    }

    /** Every socket frame line received, and each /staset.cgi body as "staset " + body, in order. */
    public List<String> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }
}
