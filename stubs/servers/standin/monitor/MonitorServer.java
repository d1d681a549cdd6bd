/*
 * Stand-in for the monitoring server (monitor.solar.example:8012, /api/account/* and /api/station/*) and the
 * app update service (:2018, .../AppUpdate/GetAndroidVer). In memory: accounts, stations, inverters whose
 * readings are generated from SN and date (10-minute slots, W), alarms, currencies, time zones, countries and
 * provinces. Replies {"Status":..,"Data":..,"TotalCount":n}; statuses: 0 ok, 1 failure, 2 wrong name or
 * password, 3 token invalid, 4 user exists, 5 parameter error, 6 station/SN not found, 7 SN used, 8 old
 * password wrong. Bound to the loopback address.
 */
package standin.monitor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Each request runs under this object's monitor, so the maps, counters and cache share one lock;
 * handle routes an /api path's last segment to call, Req reads a JSON or form body, and a Fail
 * thrown anywhere becomes the Reply status with null Data.
 */
public class MonitorServer {
    public static final int PORT = 8012;
    public static final int UPDATE_PORT = 2018;
    public static final String GUEST = "demo_station";
    public static final String GUEST_PASSWORD = "<GUEST_PASSWORD>";
    public static final String USER = "solar_user";
    public static final String USER_PASSWORD = "sun2024";
    private static final String HOST = "monitor.solar.example";
    /** First and last slot with sun (05:00 and 20:00); a slot is 10 minutes. */
    private static final int FIRST = 30, LAST = 120;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[][] CURRENCIES = {
            {"RMB ￥", "RMB", "￥"}, {"USD $", "USD", "$"}, {"EUR €", "EUR", "€"}, {"VND ₫", "VND", "₫"}};
    private static final String[][] COUNTRIES = {{"44", "中国", "China"}, {"230", "越南", "Vietnam"}, {"58", "德国", "Germany"}};
    private static final String[][] PROVINCES = {
            {"4401", "44", "江苏", "Jiangsu"}, {"4402", "44", "浙江", "Zhejiang"}, {"4403", "44", "广东", "Guangdong"},
            {"4404", "44", "北京", "Beijing"}, {"4405", "44", "上海", "Shanghai"},
            {"23001", "230", "河内", "Hanoi"}, {"23002", "230", "胡志明市", "Ho Chi Minh City"}, {"23003", "230", "岘港", "Da Nang"},
            {"5801", "58", "巴伐利亚", "Bavaria"}, {"5802", "58", "柏林", "Berlin"}};
    private static final int[] ZONES = {-120, -110, -100, -90, -80, -70, -60, -50, -40, -35, -30, -20, -10, 0, 10, 20, 30,
            35, 40, 45, 50, 55, 60, 70, 80, 90, 95, 100, 110, 120, 130, 140};
    private static final Map<String, String> SORT = new HashMap<>();

    static {
        SORT.put("CREATETIME", "CREATETIME");
        SORT.put("KWENERGY", "KWENERGYN");
        SORT.put("ETOTAL", "ETOTALN");
        SORT.put("ETODAY", "ETODAYN");
        SORT.put("POWERSTATIONNAME", "POWERSTATIONNAME");
    }

    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<Integer, Station> stations = new LinkedHashMap<>();
    private final Map<String, Inverter> inverters = new HashMap<>();
    private final List<Alarm> alarms = new ArrayList<>();
    private final Map<String, Double> dayCache = new HashMap<>();
    private HttpServer server, updateServer;
    private int updateVersion = 1;
    private int nextId = 1, nextAlarm = 1;

    public static class Account {
        public final String name, role;
        private String password;

        Account(String name, String password, String role) {
            this.name = name;
            this.password = password;
            this.role = role;
        }

        public String getPassword() {
            return password;
        }
    }

    public static class Station {
        public final int id;
        public final String owner;
        public String name, address = "", city = "", email = "", tel = "", currency = "RMB", timeZoneId = "80", createTime;
        public double capacity, price = 1, lat, lng;
        public int countryId, provinceId;
        public boolean isPublic;
        public byte[] picture;
        public final List<String> sns = new ArrayList<>();

        Station(int id, String owner) {
            this.id = id;
            this.owner = owner;
        }

        public LocalDate created() {
            return LocalDate.parse(createTime.substring(0, 10));
        }
    }

    private static class Inverter {
        final LocalDate since;
        boolean online = true;

        Inverter(LocalDate since) {
            this.since = since;
        }
    }

    private static class Alarm {
        int id, stationId;
        String sn, code, msg, time;
        boolean active;
    }

    private static class Reply {
        String Status = "0";
        Object Data;
        int TotalCount;
    }

    private static class Fail extends RuntimeException {
        final String status;

        Fail(String status) {
            this.status = status;
        }
    }

    public MonitorServer() {
        accounts.put(GUEST, new Account(GUEST, GUEST_PASSWORD, "2"));
        accounts.put(USER, new Account(USER, USER_PASSWORD, "1"));
        // Demo stations are dated relative to the run day (800, 400, 150 and 30 days back), so
        // their totals and chart ranges shift with the date.
        LocalDate t = LocalDate.now();
        Station s = addStation(USER, "Sunrise Farm", true, t.minusDays(800), "A1B2C3D4E5", "A1B2C3D4E6");
        s.capacity = 8;
        s.price = 0.85;
        s.city = "Suzhou";
        s.address = "88 Jinji Lake Road";
        s = addStation(USER, "Harbor Roof", false, t.minusDays(400), "H7K2M9P4Q1");
        s.currency = "VND";
        s.price = 2000;
        s.timeZoneId = "70";
        s.countryId = 230;
        s.provinceId = 23002;
        s.city = "Ho Chi Minh City";
        s.address = "12 Nguyen Hue";
        s.lat = 10.7769;
        s.lng = 106.7009;
        alarm(s, "H7K2M9P4Q1", "E012", "Grid overvoltage", LocalDateTime.now().minusDays(1), true);
        alarm(s, "H7K2M9P4Q1", "W003", "Fan warning", LocalDateTime.now().minusDays(10), false);
        s = addStation(USER, "Hill School", true, t.minusDays(150), "S5T6U7V8W9", "S5T6U7V8X0");
        s.capacity = 10;
        s.currency = "EUR";
        s.price = 0.3;
        s.timeZoneId = "10";
        s.countryId = 58;
        s.provinceId = 5801;
        s.city = "Munich";
        s.address = "5 Schulstrasse";
        s.lat = 48.1351;
        s.lng = 11.5820;
        inverters.get("S5T6U7V8X0").online = false;
        alarm(s, "S5T6U7V8X0", "E021", "Communication lost", LocalDateTime.now().minusDays(3), false);
        s = addStation(USER, "Lake House", false, t.minusDays(30), "L3M4N5O6P7");
        s.city = "Hangzhou";
        s.provinceId = 4402;
        s.address = "3 West Lake Road";
        s.lat = 30.2741;
        s.lng = 120.1551;
        inverters.get("L3M4N5O6P7").online = false;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::handle);
        server.start();
        updateServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), UPDATE_PORT), 0);
        updateServer.createContext("/api/prjs/appautoupdate/AppUpdate/GetAndroidVer", this::handleUpdate);
        updateServer.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            updateServer.stop(0);
            server = null;
        }
    }

    public synchronized void setUpdateVersion(int version) {
        updateVersion = version;
    }

    public synchronized Account account(String name) {
        return accounts.get(name);
    }

    /** The first station with this name, or null. */
    public synchronized Station station(String name) {
        for (Station s : stations.values()) {
            if (s.name.equals(name)) {
                return s;
            }
        }
        return null;
    }

    /** A new station (defaults: 5 kW, RMB, UTC+8, China/Jiangsu near Suzhou) whose inverters start on created. */
    public synchronized Station addStation(String owner, String name, boolean isPublic, LocalDate created, String... sns) {
        Station s = new Station(nextId++, owner);
        s.name = name;
        s.isPublic = isPublic;
        // The minute is the id modulo 60, so station 3 gets 09:03:00 on its creation date.
        s.createTime = created + String.format(" 09:%02d:00", s.id % 60);
        s.capacity = 5;
        s.countryId = 44;
        s.provinceId = 4401;
        s.lat = 31.2887 + s.id * 0.01;
        s.lng = 120.4611 + s.id * 0.01;
        for (String sn : sns) {
            s.sns.add(sn);
            inverters.put(sn, new Inverter(created));
        }
        stations.put(s.id, s);
        return s;
    }

    /** Generated power of an inverter in W for a 10-minute slot (0..143) of a day. */
    public synchronized double power(String sn, LocalDate d, int slot) {
        Inverter inv = inverters.get(sn);
        LocalDate today = LocalDate.now();
        if (inv == null || d.isBefore(inv.since) || d.isAfter(today) || slot < FIRST || slot > LAST
                || d.equals(today) && (!inv.online || slot > nowSlot())) {
            return 0;
        }
        // Readings are computed, not measured: rated power is 3000 to 10000 W from the SN hash, a
        // daily factor of 0.40 to 1.00 comes from SN and date, and a sine over slots 30..120 peaks
        // at slot 75 (12:30); for example 5000 W at factor 0.8 gives 4000 W there.
        double rated = 3000 + Math.floorMod(sn.hashCode(), 8) * 1000;
        int h = (sn + d).hashCode() * 0x45d9f3b;
        double weather = 0.4 + Math.floorMod(h ^ h >>> 16, 61) / 100.0;
        return Math.round(rated * weather * Math.sin(Math.PI * (slot - FIRST) / (LAST - FIRST)));
    }

    /** Energy of an inverter on a day in kWh: the sum of its slots' power times 1/6 h. */
    public synchronized double dayEnergy(String sn, LocalDate d) {
        Inverter inv = inverters.get(sn);
        // Only days before today are cached, since today's value still grows; the key includes the
        // inverter's start date so a re-added SN is not served old totals. Dividing the W sum by
        // 6000 applies 1/6 h and W to kW: 6000 W summed gives 1 kWh.
        String key = inv == null || !d.isBefore(LocalDate.now()) ? null : sn + inv.since + d;
        Double e = key == null ? null : dayCache.get(key);
        if (e == null) {
            double w = 0;
            for (int slot = FIRST; slot <= LAST; slot++) {
                w += power(sn, d, slot);
            }
            e = w / 6000;
            if (key != null) {
                dayCache.put(key, e);
            }
        }
        return e;
    }

    private static int nowSlot() {
        LocalTime t = LocalTime.now();
        return (t.getHour() * 60 + t.getMinute()) / 10;
    }

    private double energy(Station s, LocalDate from, LocalDate to) {
        double e = 0;
        for (String sn : s.sns) {
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                e += dayEnergy(sn, d);
            }
        }
        return e;
    }

    private double stationPower(Station s, LocalDate d, int slot) {
        double w = 0;
        for (String sn : s.sns) {
            w += power(sn, d, slot);
        }
        return w;
    }

    private String status(Station s) {
        if (s.sns.isEmpty()) {
            return "2";
        }
        // With at least one inverter, an active alarm wins over inverter state; with no alarm, all
        // online gives 0, none online 2, some 1.
        for (Alarm a : alarms) {
            if (a.active && a.stationId == s.id) {
                return "3";
            }
        }
        int on = 0;
        for (String sn : s.sns) {
            on += inverters.get(sn).online ? 1 : 0;
        }
        return on == s.sns.size() ? "0" : on == 0 ? "2" : "1";
    }

    private void alarm(Station s, String sn, String code, String msg, LocalDateTime time, boolean active) {
        Alarm a = new Alarm();
        a.id = nextAlarm++;
        a.stationId = s.id;
        a.sn = sn;
        a.code = code;
        a.msg = msg;
        a.time = time.format(TIME);
        a.active = active;
        alarms.add(a);
    }

    private String img(Station s) {
        return HOST + ":" + PORT + "/img/" + s.id + ".jpg";
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            throw new Fail("5");
        }
    }

    /** Lenient "yyyy-M-d": day 0 or month 0 roll back, as the app's date arrows may send. */
    private static LocalDate date(String v) {
        try {
            String[] p = v.trim().split("-");
            // Worked: 2024-3-0 gives 2024-02-29 and 2024-0-5 gives 2023-12-05; a missing part or
            // non-number becomes status 5.
            return LocalDate.of(Integer.parseInt(p[0]), 1, 1).plusMonths(Integer.parseInt(p[1]) - 1).plusDays(Integer.parseInt(p[2]) - 1);
        } catch (RuntimeException e) {
            throw new Fail("5");
        }
    }

    private static String[] find(String[][] table, int col, String v) {
        for (String[] row : table) {
            if (row[col].equals(v)) {
                return row;
            }
        }
        return null;
    }

    private static String zoneKey(int z, boolean cn) {
        int a = Math.abs(z);
        // Zone ids are tenths of hours: 55 gives (UTC+05:30) and 东5.5区, -35 gives (UTC-03:30) and
        // 西3.5区.
        String utc = String.format("(UTC%s%02d:%02d)", z < 0 ? "-" : "+", a / 10, a % 10 * 6);
        if (!cn) {
            return utc;
        }
        String hours = a % 10 == 0 ? String.valueOf(a / 10) : String.valueOf(a / 10.0);
        return utc + " " + (z == 0 ? "零时区" : (z > 0 ? "东" : "西") + hours + "区");
    }

    private class Req {
        final String token;
        final Map<String, String> form = new HashMap<>();
        JsonObject json;

        Req(HttpExchange ex) throws IOException {
            token = ex.getRequestHeaders().getFirst("Token");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                json = gson.fromJson(body, JsonObject.class);
                return;
            }
            for (String p : body.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) {
                    form.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }

        String s(String k) {
            if (json == null) {
                return form.get(k);
            }
            JsonElement e = json.get(k);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        int i(String k) {
            String v = s(k);
            try {
                return Integer.parseInt(v.trim());
            } catch (RuntimeException e) {
                throw new Fail("5");
            }
        }

        Set<String> sns() {
            Set<String> out = new LinkedHashSet<>();
            JsonElement e = json == null ? null : json.get("SNs");
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (!x.isJsonNull() && !x.getAsString().trim().isEmpty()) {
                        out.add(x.getAsString().trim());
                    }
                }
            }
            return out;
        }

        Account user() {
            Account a = token == null ? null : tokens.get(token);
            if (a == null) {
                throw new Fail("3");
            }
            return a;
        }

        /**
         * Anonymous actions accept any non-empty Token header, while user() needs one issued by
         * GetToken.
         */
        void anonymous() {
            if (empty(token)) {
                throw new Fail("3");
            }
        }

        Station own(String key) {
            Account a = user();
            Station s = stations.get(i(key));
            if (s == null || !s.owner.equals(a.name)) {
                throw new Fail("6");
            }
            return s;
        }

        Station view(String key) {
            Account a = user();
            Station s = stations.get(i(key));
            if (s == null || !(s.isPublic || s.owner.equals(a.name))) {
                throw new Fail("6");
            }
            return s;
        }

        String sn(Station s) {
            String sn = s("SN");
            if (empty(sn)) {
                throw new Fail("5");
            }
            if (!s.sns.contains(sn.trim())) {
                throw new Fail("6");
            }
            return sn.trim();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        synchronized (this) {
            if (path.startsWith("/img/")) {
                String id = path.substring(5).replaceFirst("\\..*$", "");
                Station s = id.matches("\\d{1,9}") ? stations.get(Integer.parseInt(id)) : null;
                byte[] picture = s == null ? null : s.picture;
                send(ex, picture == null ? 404 : 200, "image/jpeg", picture == null ? new byte[0] : picture);
                return;
            }
            if (!path.startsWith("/api/account/") && !path.startsWith("/api/station/")) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            Reply r = new Reply();
            r.TotalCount = -1;
            try {
                // Only the last path segment picks the action, so /api/account/X and
                // /api/station/X reach the same case.
                r.Data = call(path.substring(path.lastIndexOf('/') + 1), new Req(ex), r);
            } catch (Fail f) {
                r.Status = f.status;
                r.Data = null;
            } catch (JsonParseException e) {
                r.Status = "5";
                r.Data = null;
            } catch (RuntimeException e) {
                e.printStackTrace();
                r.Status = "1";
                r.Data = null;
            }
            // TotalCount starts at -1 so page() can set the unpaged row count; otherwise it is a
            // list's size, else 0.
            if (r.TotalCount < 0) {
                r.TotalCount = r.Data instanceof List ? ((List<?>) r.Data).size() : 0;
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleUpdate(HttpExchange ex) throws IOException {
        Reply r = new Reply();
        synchronized (this) {
            Req q = new Req(ex);
            if (empty(q.token)) {
                r.Status = "3";
            } else if (empty(q.s("PrjName")) || empty(q.s("OS"))) {
                r.Status = "5";
            } else {
                r.Data = map("VER", updateVersion);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpServer no body follows, as for 404s and a station without a
        // picture.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private Object call(String action, Req q, Reply r) {
        LocalDate today = LocalDate.now();
        List<Object> list = new ArrayList<>();
        Station s;
        switch (action) {
            case "GetToken": {
                q.anonymous();
                Account a = accounts.get(q.s("UserName"));
                if (a == null || !a.password.equals(q.s("Pwd"))) {
                    throw new Fail("2");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, a);
                return map("Token", token, "Role", a.role);
            }
            case "GetCurrency":
                q.anonymous();
                for (String[] c : CURRENCIES) {
                    list.add(map("TKey", c[0], "TVal", c[1]));
                }
                return list;
            case "GetTimeZoneList":
                q.anonymous();
                for (int z : ZONES) {
                    list.add(map("ID", String.valueOf(z), "TKEY_CN", zoneKey(z, true), "TKEY_EN", zoneKey(z, false)));
                }
                return list;
            case "GetCountrys":
                q.anonymous();
                for (String[] c : COUNTRIES) {
                    list.add(map("ID", c[0], "CnName", c[1], "EnName", c[2]));
                }
                return list;
            case "GetProvinces":
                q.anonymous();
                if (empty(q.s("ParentID"))) {
                    throw new Fail("5");
                }
                for (String[] p : PROVINCES) {
                    if (p[1].equals(q.s("ParentID").trim())) {
                        list.add(map("ID", p[0], "CnName", p[2], "EnName", p[3]));
                    }
                }
                return list;
            case "Register": {
                q.anonymous();
                String name = q.s("UserName"), pwd = q.s("Pwd");
                if (empty(name) || empty(pwd)) {
                    throw new Fail("5");
                }
                if (accounts.containsKey(name.trim())) {
                    throw new Fail("4");
                }
                create(name.trim(), q);
                accounts.put(name.trim(), new Account(name.trim(), pwd, "1"));
                return null;
            }
            case "ModifyPwd": {
                Account a = q.user();
                if (empty(q.s("NewPwd"))) {
                    throw new Fail("5");
                }
                if (!a.password.equals(q.s("OldPwd"))) {
                    throw new Fail("8");
                }
                a.password = q.s("NewPwd");
                return null;
            }
            case "GetStationList":
                return stationList(q, r);
            case "CreateStation":
                create(q.user().name, q);
                return null;
            case "EditStation": {
                Station old = q.own("StationID");
                // Edits go to a Gson copy so a Fail in apply leaves the stored station untouched;
                // the copy replaces it only after apply passes.
                s = gson.fromJson(gson.toJson(old), Station.class);
                apply(s, q);
                stations.put(s.id, s);
                return null;
            }
            case "DeleteStation": {
                s = q.own("ID");
                final int id = s.id;
                stations.remove(id);
                for (String sn : s.sns) {
                    inverters.remove(sn);
                }
                alarms.removeIf(a -> a.stationId == id);
                return null;
            }
            case "GetStationInfoForEdit": {
                s = q.own("ID");
                String[] c = find(COUNTRIES, 0, String.valueOf(s.countryId)), p = find(PROVINCES, 0, String.valueOf(s.provinceId));
                return map("ID", s.id, "POWERSTATIONNAME", s.name, "Capacity", s.capacity, "PRICE", s.price, "CURRENCY", s.currency,
                        "TIMEZONEID", s.timeZoneId, "COUNTRY", s.countryId, "COUNTRY_CN", c == null ? null : c[1],
                        "COUNTRY_EN", c == null ? null : c[2], "PROVINCE", s.provinceId, "PROVINCE_CN", p == null ? null : p[2],
                        "PROVINCE_EN", p == null ? null : p[3], "CITY", s.city, "ADDRESS", s.address, "LAT", s.lat, "LNG", s.lng,
                        "ISPUB", s.isPublic ? "1" : "0", "PWIMG", "http://" + img(s));
            }
            case "StationOverView": {
                s = q.view("ID");
                String mark = find(CURRENCIES, 1, s.currency)[2] + " ";
                double eToday = energy(s, today, today), eTotal = energy(s, s.created(), today);
                return map("StationImg", img(s), "StationName", s.name, "StrCreateTime", s.createTime.substring(0, 10),
                        "Capacity", s.capacity, "Power", stationPower(s, today, nowSlot()), "EToday", eToday,
                        "EMonth", energy(s, today.withDayOfMonth(1), today), "EYear", energy(s, today.withDayOfYear(1), today),
                        "ETotal", eTotal, "IncomeDay", mark + String.format(Locale.US, "%.2f", eToday * s.price),
                        "IncomeTotal", mark + String.format(Locale.US, "%.2f", eTotal * s.price));
            }
            case "QueryAlarms": {
                s = q.view("StationID");
                for (Alarm a : alarms) {
                    if (a.stationId == s.id) {
                        list.add(map("ID", a.id, "SN", a.sn, "ALARMCODE", a.code, "ALARMMSG", a.msg, "ALARMTIME", a.time, "STATUS", a.active ? "0" : "1"));
                    }
                }
                // newest first
                list.sort((x, y) -> ((String) ((Map<?, ?>) y).get("ALARMTIME")).compareTo((String) ((Map<?, ?>) x).get("ALARMTIME")));
                return page(list, q, r);
            }
            case "GetInvertersByStationID":
                s = q.view("ID");
                for (String sn : s.sns) {
                    list.add(map("SN", sn, "STATUS", inverters.get(sn).online ? "0" : "2", "PAC", power(sn, today, nowSlot()),
                            "ETODAY", dayEnergy(sn, today), "ETOTAL", inverterTotal(sn)));
                }
                return list;
            case "SingleStationMap":
                s = q.view("ID");
                return map("StationName", s.name, "Address", s.address, "StrCreateTime", s.createTime.substring(0, 10),
                        "Capacity", s.capacity + "kW", "StationImg", "http://" + img(s), "Lat", s.lat, "Lng", s.lng);
            case "StationsMap": {
                Account a = q.user();
                for (Station x : stations.values()) {
                    if (x.owner.equals(a.name) || "2".equals(a.role) && x.isPublic) {
                        list.add(map("Lat", x.lat, "Lng", x.lng));
                    }
                }
                return list;
            }
            case "PowerChartData": {
                s = q.view("StationID");
                LocalDate d = date(q.s("Date"));
                // Today stops at the current slot and a future date yields an empty chart, while
                // Energy still sums the day.
                for (int slot = FIRST; slot <= LAST && !d.isAfter(today) && (d.isBefore(today) || slot <= nowSlot()); slot++) {
                    list.add(map("StrDate", String.format("%s %02d:%02d", d, slot / 6, slot % 6 * 10), "Data", stationPower(s, d, slot)));
                }
                return map("Energy", energy(s, d, d), "ChartData", list);
            }
            case "MonthEnergyChartData": {
                s = q.view("StationID");
                LocalDate m = date(q.s("Date")).withDayOfMonth(1);
                for (LocalDate d = m; d.getMonth() == m.getMonth() && !d.isAfter(today); d = d.plusDays(1)) {
                    if (!d.isBefore(s.created())) {
                        list.add(map("StrDate", d.toString(), "Data", energy(s, d, d)));
                    }
                }
                return map("Energy", sum(list), "ChartData", list);
            }
            case "YearEnergyChartData":
                s = q.view("StationID");
                months(s, date(q.s("Date")).getYear(), list, false);
                return map("Energy", sum(list), "ChartData", list);
            case "TotalEnergyChartData":
                s = q.view("StationID");
                for (int y = s.created().getYear(); y <= today.getYear(); y++) {
                    list.add(map("StrDate", String.valueOf(y), "Data", yearEnergy(s, y)));
                }
                return map("Energy", sum(list), "ChartData", list);
            case "MonthEnergyComparison": {
                s = q.view("StationID");
                int y = q.i("Year");
                List<Object> a = new ArrayList<>(), b = new ArrayList<>();
                months(s, y - 2, a, true);
                months(s, y - 1, b, true);
                months(s, y, list, true);
                return map("EnergyA", a, "EnergyB", b, "EnergyC", list);
            }
            case "YearEnergyComparison":
                s = q.view("StationID");
                for (int y = s.created().getYear(); y <= Math.min(q.i("Year"), today.getYear()); y++) {
                    list.add(map("StrDate", String.valueOf(y), "Data", yearEnergy(s, y)));
                }
                return list;
            case "AddInverterToStation": {
                if (empty(q.s("SN"))) {
                    throw new Fail("5");
                }
                s = q.own("StationID");
                String sn = q.s("SN").trim();
                if (inverters.containsKey(sn)) {
                    throw new Fail("7");
                }
                s.sns.add(sn);
                inverters.put(sn, new Inverter(today));
                return null;
            }
            case "DeleteSN": {
                s = q.own("StationID");
                String sn = q.sn(s);
                s.sns.remove(sn);
                inverters.remove(sn);
                alarms.removeIf(a -> a.sn.equals(sn));
                return null;
            }
            case "InverterPowerChartData": {
                s = q.view("StationID");
                String sn = q.sn(s);
                LocalDate d = date(q.s("DayTime"));
                for (int slot = FIRST; slot <= LAST && !d.isAfter(today) && (d.isBefore(today) || slot <= nowSlot()); slot++) {
                    list.add(map("StrDate", String.format("%s %02d:%02d:00", d, slot / 6, slot % 6 * 10), "Data", power(sn, d, slot)));
                }
                return list;
            }
            case "InverterDetails": {
                s = q.view("StationID");
                String sn = q.sn(s);
                boolean on = inverters.get(sn).online;
                double pac = power(sn, today, nowSlot());
                // DC voltage is 320 to 359 V from the SN hash and the AC side a fixed 230 V; DC
                // current divides pac by 0.97 and splits it over the two PV strings.
                double vdc = pac > 0 ? 320 + Math.floorMod(sn.hashCode(), 40) : 0, vac = on ? 230 : 0;
                double idc = vdc > 0 ? Math.round(pac / 0.97 / 2 / vdc * 100) / 100.0 : 0;
                List<Object> dc = new ArrayList<>(), ac = new ArrayList<>();
                dc.add(map("Name", "PV1", "I", idc, "V", vdc));
                dc.add(map("Name", "PV2", "I", idc, "V", vdc));
                ac.add(map("Name", "L1", "I", vac > 0 ? Math.round(pac / vac * 100) / 100.0 : 0, "V", vac));
                list.add(map("Data", dc));
                list.add(map("Data", ac));
                List<Object> other = new ArrayList<>();
                other.add(map("Pac", pac, "EToday", dayEnergy(sn, today), "ETotal", inverterTotal(sn)));
                List<Object> b = new ArrayList<>();
                b.add(map("Data", other));
                return map("A", list, "B", b);
            }
            default:
                throw new Fail("1");
        }
    }

    private Object stationList(Req q, Reply r) {
        boolean pub = "1".equals(q.s("IsPub"));
        Account a = null;
        if (pub) {
            q.anonymous();
        } else {
            a = q.user();
        }
        String name = q.s("StationName"), sn = q.s("SN"), status = q.s("Status"), order = q.s("OrderByField");
        List<Object> rows = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (Station s : stations.values()) {
            if (pub ? !s.isPublic : !s.owner.equals(a.name)) {
                continue;
            }
            if (!empty(name) && !s.name.toLowerCase().contains(name.trim().toLowerCase())) {
                continue;
            }
            boolean snHit = empty(sn);
            for (String x : s.sns) {
                snHit |= !empty(sn) && x.toUpperCase().contains(sn.trim().toUpperCase());
            }
            if (!snHit || !empty(status) && !status.trim().equals(status(s))) {
                continue;
            }
            double eToday = energy(s, today, today);
            rows.add(map("STATIONID", s.id, "POWERSTATIONNAME", s.name, "CREATETIME", s.createTime, "PWIMG", img(s),
                    "STATUS", status(s), "POWERN", stationPower(s, today, nowSlot()), "ETODAYN", eToday, "CAPACITYN", s.capacity,
                    "KWENERGYN", s.capacity > 0 ? eToday / s.capacity : 0, "ETOTALN", energy(s, s.created(), today)));
        }
        if (!empty(order)) {
            String[] p = order.trim().split("\\s+");
            // OrderByField is a field name and optional ASC/DESC, case-insensitive: "etotal desc"
            // sorts by ETOTALN descending, and an unknown name or a third word gives status 5.
            final String key = SORT.get(p[0].toUpperCase());
            boolean desc = p.length == 2 && "DESC".equalsIgnoreCase(p[1]);
            if (key == null || p.length > 2 || p.length == 2 && !desc && !"ASC".equalsIgnoreCase(p[1])) {
                throw new Fail("5");
            }
            Comparator<Object> c = new Comparator<Object>() {
                @SuppressWarnings("unchecked")
                public int compare(Object x, Object y) {
                    return ((Comparable<Object>) ((Map<?, ?>) x).get(key)).compareTo(((Map<?, ?>) y).get(key));
                }
            };
            rows.sort(desc ? c.reversed() : c);
        }
        return page(rows, q, r);
    }

    private static List<Object> page(List<Object> rows, Req q, Reply r) {
        r.TotalCount = rows.size();
        if (q.s("Page") == null && q.s("PerPage") == null) {
            return rows;
        }
        int page = q.i("Page"), per = q.i("PerPage");
        if (page < 1 || per < 1) {
            throw new Fail("5");
        }
        // Worked: Page 3, PerPage 10 over 25 rows returns rows 20..24; a page past the end returns
        // an empty list, and the long cast keeps page times size from overflowing.
        int from = (int) Math.min((long) (page - 1) * per, rows.size());
        return new ArrayList<>(rows.subList(from, Math.min(from + per, rows.size())));
    }

    private void create(String owner, Req q) {
        Station s = new Station(nextId, owner);
        apply(s, q);
        Set<String> sns = q.sns();
        for (String sn : sns) {
            if (inverters.containsKey(sn)) {
                throw new Fail("7");
            }
        }
        // The id is taken only once apply and the SN checks pass, so a rejected create leaves
        // nextId unchanged.
        nextId++;
        s.createTime = LocalDateTime.now().format(TIME);
        for (String sn : sns) {
            s.sns.add(sn);
            inverters.put(sn, new Inverter(LocalDate.now()));
        }
        stations.put(s.id, s);
    }

    /** Sets the fields the request carries (null keeps the old value) on a station the caller stores only if this passes. */
    private void apply(Station s, Req q) {
        String v;
        if ((v = q.s("StationName")) != null) {
            if (empty(v)) {
                throw new Fail("5");
            }
            s.name = v.trim();
        }
        if ((v = q.s("Capacity")) != null) {
            s.capacity = num(v);
        }
        if ((v = q.s("Price")) != null) {
            s.price = empty(v) ? 0 : num(v);
        }
        if ((v = q.s("Lat")) != null) {
            s.lat = num(v);
        }
        if ((v = q.s("Lng")) != null) {
            s.lng = num(v);
        }
        if ((v = q.s("TimeZoneID")) != null) {
            if (!zoneExists(v)) {
                throw new Fail("5");
            }
            s.timeZoneId = v;
        }
        if ((v = q.s("Currency")) != null) {
            if (find(CURRENCIES, 1, v) == null) {
                throw new Fail("5");
            }
            s.currency = v;
        }
        if ((v = q.s("CountryID")) != null) {
            s.countryId = empty(v) || v.equals("0") ? 0 : (int) num(v);
        }
        if ((v = q.s("ProvinceID")) != null) {
            s.provinceId = empty(v) || v.equals("0") ? 0 : (int) num(v);
        }
        // Checked after both ids may change: a nonzero province must exist and belong to the
        // station's country; 0 means unset.
        String[] p = find(PROVINCES, 0, String.valueOf(s.provinceId));
        if (s.countryId != 0 && find(COUNTRIES, 0, String.valueOf(s.countryId)) == null
                || s.provinceId != 0 && (p == null || !p[1].equals(String.valueOf(s.countryId)))) {
            throw new Fail("5");
        }
        if ((v = q.s("City")) != null) {
            s.city = v.trim();
        }
        if ((v = q.s("Address")) != null) {
            s.address = v.trim();
        }
        if ((v = q.s("Email")) != null) {
            s.email = v.trim();
        }
        if ((v = q.s("ContactTel")) != null) {
            s.tel = v.trim();
        }
        if ((v = q.s("IsPublic")) != null) {
            s.isPublic = "1".equals(v.trim());
        }
        if ((v = q.s("Base64Img")) != null && !empty(v) && !v.startsWith("http")) {
            try {
                s.picture = Base64.getMimeDecoder().decode(v);
            } catch (IllegalArgumentException e) {
                throw new Fail("5");
            }
        }
        // A new station starts with capacity 0, so CreateStation and Register fail with status 5
        // unless they send a positive Capacity and a StationName.
        if (s.name == null || s.capacity <= 0) {
            throw new Fail("5");
        }
    }

    private static boolean zoneExists(String id) {
        for (int z : ZONES) {
            if (String.valueOf(z).equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Months of a year from the station's creation month up to this month, as {StrDate "yyyy-MM", Data}. */
    private void months(Station s, int year, List<Object> out, boolean withEnd) {
        YearMonth first = YearMonth.from(s.created()), now = YearMonth.now();
        for (int m = 1; m <= 12; m++) {
            YearMonth ym = YearMonth.of(year, m);
            if (ym.isBefore(first) || ym.isAfter(now)) {
                continue;
            }
            // The current month is summed only up to today; EDate still names the month's last
            // day.
            LocalDate end = ym.atEndOfMonth().isAfter(LocalDate.now()) ? LocalDate.now() : ym.atEndOfMonth();
            Map<String, Object> row = map("StrDate", ym.toString(), "Data", energy(s, ym.atDay(1), end));
            if (withEnd) {
                row.put("EDate", ym.atEndOfMonth().toString());
            }
            out.add(row);
        }
    }

    private double yearEnergy(Station s, int year) {
        LocalDate end = LocalDate.of(year, 12, 31);
        return energy(s, LocalDate.of(year, 1, 1), end.isAfter(LocalDate.now()) ? LocalDate.now() : end);
    }

    private double inverterTotal(String sn) {
        double e = 0;
        for (LocalDate d = inverters.get(sn).since; !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
            e += dayEnergy(sn, d);
        }
        return e;
    }

    private static double sum(List<Object> rows) {
        double e = 0;
        for (Object row : rows) {
            // Every Data here is a Double from energy(), so the cast holds.
            e += (Double) ((Map<?, ?>) row).get("Data");
        }
        return e;
    }
}
