// Stand-in for the app's REST server, which cannot be had: serves every endpoint of network/ApiService on 127.0.0.1 from in-memory data seeded by stubs/server/seed.json.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The app's REST server, played in memory. Error codes (BaseResponse.error.code; success has no
 * error object): 101 bad or missing parameter, 105 duplicate, 106 five-profile limit, 107 no such
 * profile/message, 301 no such account, 302 unknown token, 303 wrong password, 306 wrong e-mail
 * code, 307 e-mail not verified, 309 dormant account, 401 unknown serial, 501 no such call, 502 call
 * taken by another user, 504 call already closed.
 */
public final class ApiServer {

    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    static final Gson GSON = new Gson();
    static final int MAX_STAFF = 5;

    static final class Store {
        int no;
        String name, locale, timezone;
        int retain, expire, flowRule;
        final Map<String, Device> scanners = new LinkedHashMap<>();
        final TreeMap<Integer, String> tx = new TreeMap<>();
        final Map<String, Integer> bands = new HashMap<>();
        final Map<Integer, String> pushTokens = new HashMap<>();
        String captain;
    }

    static final class Device {
        String serial, mac, id;
        float batt;
        int no;
        boolean registered;
        Integer store;
        int table, cmd;
    }

    static final class Captain {
        String id, pwHash;
        int storeNo;
        boolean dormant;
        String notiPush = "Y", mktPush = "N", mktMail = "N", notiPushDt, mktPushDt, mktMailDt;
        final List<String[]> staff = new ArrayList<>();
        int staffSeq;
    }

    static final class Session {
        final String captain, staffId;
        final boolean reset;
        final int band;

        Session(String captain, String staffId, int band, boolean reset) {
            this.captain = captain;
            this.staffId = staffId;
            this.band = band;
            this.reset = reset;
        }
    }

    /** One call as the app's ApiCallItem reads it; the field names are its JSON keys. */
    static final class Call {
        int call_no, bell_no, cmd, cnt, file_cnt, flow_rule, order_amt, order_cnt, minor;
        String close_dt, division, message, mod_dt, reg_dt, section_name, sender, status, user_id, user_name;
        transient int store;
        transient long regMillis, closeMillis;
    }

    static final class ApiError extends RuntimeException {
        final int code;
        final String kr;

        ApiError(int code, String message, String kr) {
            super(message);
            this.code = code;
            this.kr = kr;
        }
    }

    private final Map<Integer, Store> stores = new LinkedHashMap<>();
    private final Map<String, Device> bells = new LinkedHashMap<>();
    private final Map<String, Captain> captains = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<Call> calls = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> verifiedEmails = new HashMap<>();
    private final List<JsonObject> outbox = new ArrayList<>();
    private final List<JsonObject> removedBells = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private String privacy = "", terms = "";
    private int callSeq, bandSeq;
    private long lastIat;
    private Consumer<JsonObject> callListener;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    // ------------------------------------------------------------------ public API for runs/tests

    /** Starts on 127.0.0.1 at port (0 = a free port) with the seed file stubs/server/seed.json. */
    public static ApiServer start(int port) throws IOException {
        String seed = System.getProperty("stubs.server.seed", "stubs/server/seed.json");
        return start(port, Paths.get(seed));
    }

    public static ApiServer start(int port, Path seedFile) throws IOException {
        ApiServer api = new ApiServer();
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            api.loadSeed(JsonParser.parseReader(reader).getAsJsonObject());
        }
        api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        api.server.createContext("/", api::handle);
        api.executor = Executors.newCachedThreadPool();
        api.server.setExecutor(api.executor);
        api.server.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL for the app's hf.api.url setting, with its trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last code mailed to this address (registration, password reset or wake-up), or null. */
    public synchronized String lastCode(String email) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            JsonObject mail = outbox.get(i);
            if (mail.get("to").getAsString().equalsIgnoreCase(email)) return mail.get("code").getAsString();
        }
        return null;
    }

    /** Every mail sent so far: {to, subject, code}. */
    public synchronized List<JsonObject> outbox() {
        return new ArrayList<>(outbox);
    }

    /** Invoked with {"cmd": .., "store_no": .., "data": {iat, call_id, state, .., "item": {call}}} for each new or changed call. */
    public synchronized void setCallListener(Consumer<JsonObject> listener) {
        this.callListener = listener;
    }

    /** A press of a registered bell, as its scanner reports it: a new call for the bell's table; returns its push message. */
    public synchronized JsonObject pressBell(String serial) {
        return pressBell(serial, System.currentTimeMillis());
    }

    /** The same press at the given time (epoch millis), e.g. for the reports of past days. */
    public synchronized JsonObject pressBell(String serial, long now) {
        Device bell = bells.get(serial);
        if (bell == null || bell.store == null) throw new IllegalArgumentException("bell not registered: " + serial);
        Store store = stores.get(bell.store);
        Call call = new Call();
        call.call_no = ++callSeq;
        call.bell_no = bell.no;
        call.cmd = bell.cmd;
        call.cnt = 1;
        call.flow_rule = store.flowRule;
        call.minor = bell.table;
        call.division = "C";
        call.status = "R";
        call.message = store.tx.get(bell.cmd);
        call.sender = bell.serial;
        call.reg_dt = call.mod_dt = DT.format(Instant.ofEpochMilli(now));
        call.store = store.no;
        call.regMillis = now;
        calls.add(call);
        return notifyCall(call);
    }

    /** Makes an account dormant (or wakes it), as the server does after a long absence. */
    public synchronized void setDormant(String email, boolean dormant) {
        captains.get(email).dormant = dormant;
    }

    /** The push token last registered for a band (device), or null. */
    public synchronized String pushToken(int band) {
        for (Store store : stores.values()) if (store.pushTokens.containsKey(band)) return store.pushTokens.get(band);
        return null;
    }

    /** Every request so far as "METHOD /path". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Sets a store's flow rule (1: a call goes straight to done; 2: accept, then done), as the operator does. */
    public synchronized void setFlowRule(int storeNo, int rule) {
        stores.get(storeNo).flowRule = rule;
    }

    /** The store of a login token (captain or staff), or -1. */
    public synchronized int storeNoOf(String token) {
        Session session = sessions.get(token);
        return session == null || session.reset ? -1 : captainOf(session).storeNo;
    }

    /** The calls of a store as the app reads them, oldest first. */
    public synchronized JsonArray calls(int storeNo) {
        JsonArray list = new JsonArray();
        for (Call call : calls) if (call.store == storeNo) list.add(GSON.toJsonTree(call));
        return list;
    }

    public static void main(String[] args) throws Exception {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(api.baseUrl());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ seed

    private void loadSeed(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            JsonObject o = e.getAsJsonObject();
            Store store = new Store();
            store.no = o.get("no").getAsInt();
            store.name = o.get("name").getAsString();
            store.locale = o.get("locale").getAsString();
            store.timezone = o.get("timezone").getAsString();
            store.retain = o.get("call_retain_time").getAsInt();
            store.expire = o.get("expire_time").getAsInt();
            store.flowRule = o.get("flow_rule").getAsInt();
            for (JsonElement s : o.getAsJsonArray("scanners")) {
                JsonObject so = s.getAsJsonObject();
                Device scanner = new Device();
                scanner.serial = so.get("serial").getAsString();
                scanner.mac = so.get("mac").getAsString();
                scanner.id = so.has("id") ? so.get("id").getAsString() : scanner.serial;
                scanner.store = store.no;
                scanner.registered = so.has("registered") && so.get("registered").getAsBoolean();
                store.scanners.put(scanner.serial, scanner);
            }
            for (JsonElement m : seed.getAsJsonArray("bell_messages")) {
                store.tx.put(m.getAsJsonObject().get("tx").getAsInt(), m.getAsJsonObject().get("message").getAsString());
            }
            stores.put(store.no, store);
        }
        int no = 0;
        for (JsonElement e : seed.getAsJsonArray("bells")) {
            JsonObject o = e.getAsJsonObject();
            Device bell = new Device();
            bell.serial = o.get("serial").getAsString();
            bell.mac = o.get("mac").getAsString();
            bell.batt = o.get("batt").getAsFloat();
            bell.no = ++no;
            bells.put(bell.serial, bell);
        }
        if (seed.has("captains")) {
            for (JsonElement e : seed.getAsJsonArray("captains")) {
                JsonObject o = e.getAsJsonObject();
                Captain captain = newCaptain(o.get("id").getAsString(), o.get("password").getAsString(), o.get("store_no").getAsInt());
                captain.dormant = o.has("dormant") && o.get("dormant").getAsBoolean();
                if (o.has("staff")) for (JsonElement name : o.getAsJsonArray("staff")) addStaff(captain, name.getAsString());
            }
        }
        JsonObject t = seed.getAsJsonObject("terms");
        privacy = t.get("privacy").getAsString();
        terms = t.get("terms").getAsString();
    }

    private Captain newCaptain(String id, String password, int storeNo) {
        Captain captain = new Captain();
        captain.id = id;
        captain.pwHash = hash(password);
        captain.storeNo = storeNo;
        captain.notiPushDt = DT.format(Instant.now());
        captains.put(id, captain);
        stores.get(storeNo).captain = id;
        return captain;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        JsonObject out;
        int status = 200;
        try {
            Map<String, String> p = params(ex);
            String token = ex.getRequestHeaders().getFirst("x-hf-token");
            synchronized (this) {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
                out = route(ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), p, token == null ? "" : token);
            }
            if (out == null) {
                status = 404;
                out = error(new ApiError(404, "No such endpoint", "없는 API입니다."));
            }
        } catch (ApiError e) {
            out = error(e);
        } catch (RuntimeException e) {
            status = 500;
            out = error(new ApiError(500, String.valueOf(e), "서버 오류"));
        }
        byte[] body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        try (InputStream in = ex.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static JsonObject error(ApiError e) {
        return obj("error", obj("code", e.code, "message", e.getMessage(), "message_kr", e.kr));
    }

    /** A JSON object from key, value pairs; a null value is left out, as Gson leaves out null fields. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private JsonObject route(String endpoint, Map<String, String> p, String token) {
        switch (endpoint) {
            // ---- guest endpoints
            case "POST /b2c/v2/login": return loginCaptain(p);
            case "POST /b2c/v2/logout": sessions.remove(token); return new JsonObject();
            case "GET /b2c/v2/user/terms": return termsJson();
            case "GET /b2c/v2/scanner/store": return scannerStore(req(p, "serial"));
            case "POST /b2c/v2/auth/email": return requestEmailAuth(req(p, "email"));
            case "POST /b2c/v2/auth/email/verify": return verifyEmail(req(p, "email"), req(p, "code"));
            case "POST /b2c/v2/user/captain": return createCaptain(p);
            case "POST /b2c/v2/user/id/forgot": return findId(req(p, "serial"));
            case "POST /b2c/v2/user/pwd/forgot": return requestReset(req(p, "email"));
            case "POST /b2c/v2/user/pwd/forgot/verify": return verifyReset(req(p, "email"), req(p, "code"));
            case "PUT /b2c/v2/user/pwd2": return resetPassword(token, req(p, "new_pwd"));
            case "POST /b2c/v2/user/sleep": return requestSleep(req(p, "id"));
            case "POST /b2c/v2/user/sleep/verify": return verifySleep(req(p, "id"), req(p, "code"));
            // ---- captain and staff endpoints
            case "POST /b2c/v2/login/profile": return loginProfile(auth(token), req(p, "id"), intParam(p, "band_no"));
            case "PUT /b2c/v2/user/pwd1": return changePassword(auth(token), req(p, "old_pwd"), req(p, "new_pwd"));
            case "GET /b2c/v2/user": return userInfo(auth(token));
            case "GET /b2c/v2/staff/list": return staffList(auth(token));
            case "POST /b2c/v2/user/staff": addStaff(captainOf(auth(token)), req(p, "name")); return new JsonObject();
            case "PUT /b2c/v2/user/staff": return renameStaff(captainOf(auth(token)), req(p, "id"), req(p, "name"));
            case "DELETE /b2c/v2/user/staff": return deleteStaff(captainOf(auth(token)), req(p, "id"));
            case "PUT /b2c/v2/user/agree/push": return agree(captainOf(auth(token)), true, req(p, "agree"));
            case "PUT /b2c/v2/user/agree/email": return agree(captainOf(auth(token)), false, req(p, "agree"));
            case "PUT /b2c/v2/store": return updateStore(storeOf(auth(token)), p);
            case "GET /b2c/v2/scanner/list": return scannerList(storeOf(auth(token)));
            case "GET /b2c/v2/scanner": return scannerJson(ownScanner(storeOf(auth(token)), req(p, "serial")));
            case "POST /b2c/v2/scanner": return createScanner(storeOf(auth(token)), req(p, "serial"));
            case "DELETE /b2c/v2/scanner": return deleteScanner(storeOf(auth(token)), req(p, "serial"));
            case "GET /b2c/v2/bell": return getBell(storeOf(auth(token)), req(p, "serial"));
            case "POST /b2c/v2/bell": return saveBell(storeOf(auth(token)), p, true);
            case "PUT /b2c/v2/bell": return saveBell(storeOf(auth(token)), p, false);
            case "DELETE /b2c/v2/bell": return deleteBell(storeOf(auth(token)), req(p, "serial"), p.getOrDefault("comment", ""));
            case "GET /b2c/v2/bell/list": return bellList(storeOf(auth(token)));
            case "GET /b2c/v2/tx/list": return txList(storeOf(auth(token)));
            case "PUT /b2c/v2/tx": return updateTx(storeOf(auth(token)), intParam(p, "tx"), req(p, "message"));
            case "GET /b2c/v2/call/info": return callInfo(storeOf(auth(token)));
            case "GET /b2c/v2/report/call": return reportCall(storeOf(auth(token)));
            case "GET /b2c/v2/report/daily": return reportDaily(storeOf(auth(token)), intParam(p, "year"), intParam(p, "month"));
            case "GET /b2c/v2/report/monthly": return reportMonthly(storeOf(auth(token)), intParam(p, "year"));
            case "GET /watch/v2/call-todo": return callTodo(storeOf(auth(token)), p.getOrDefault("status", ""));
            case "PUT /watch/v2/info": return watchInfo(token.isEmpty() ? bandStore(intParam(p, "band_no")) : storeOf(auth(token)), intParam(p, "band_no"), p.getOrDefault("push_token", ""));
            case "PUT /watch/v2/call": return updateCall(auth(token), p, "C");
            case "PUT /watch/v2/sos": return updateCall(auth(token), p, "SE");
            case "PUT /watch/v2/todo": return updateCall(auth(token), p, "T");
            case "PUT /watch/v2/order": return updateCall(auth(token), p, "O");
            case "PUT /watch/v2/cm": return updateCall(auth(token), p, "M");
            case "PUT /watch/v2/gm": return updateCall(auth(token), p, "G");
            // ---- for runs from outside the JVM (not used by the app)
            case "POST /stub/bell/press": return pressBell(req(p, "serial"));
            case "GET /stub/code": return obj("code", lastCode(req(p, "email")));
            default: return null;
        }
    }

    // ------------------------------------------------------------------ helpers

    private static ApiError err(int code, String message, String kr) {
        return new ApiError(code, message, kr);
    }

    private static String req(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) throw err(101, "Missing parameter: " + key, "필수 항목이 없습니다: " + key);
        return value.trim();
    }

    private static int intParam(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(req(p, key));
        } catch (NumberFormatException e) {
            throw err(101, "Not a number: " + key, "숫자가 아닙니다: " + key);
        }
    }

    private Session auth(String token) {
        Session session = sessions.get(token);
        if (session == null || session.reset || !captains.containsKey(session.captain)) throw err(302, "Invalid token", "인증 정보가 올바르지 않습니다.");
        return session;
    }

    private Captain captainOf(Session session) {
        return captains.get(session.captain);
    }

    private Store storeOf(Session session) {
        return stores.get(captainOf(session).storeNo);
    }

    private static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static boolean isEmail(String s) {
        return s.matches("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    }

    private static boolean isPassword(String s) {
        return s.matches("^(?=.*[A-Za-z])(?=.*[0-9])\\S{8,20}$");
    }

    private static String yn(String s) {
        return "Y".equalsIgnoreCase(s) ? "Y" : "N";
    }

    private void mail(String to, String subject, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + to.toLowerCase(), code);
        JsonObject m = new JsonObject();
        m.addProperty("to", to);
        m.addProperty("subject", subject);
        m.addProperty("code", code);
        outbox.add(m);
    }

    private void checkCode(String purpose, String email, String code) {
        String expected = codes.get(purpose + ":" + email.toLowerCase());
        if (expected == null || !expected.equals(code)) throw err(306, "The verification code is not correct", "인증번호가 올바르지 않습니다.");
        codes.remove(purpose + ":" + email.toLowerCase());
    }

    private Captain existingCaptain(String id) {
        Captain captain = captains.get(id);
        if (captain == null) throw err(301, "No such account", "등록되지 않은 계정입니다.");
        return captain;
    }

    private ZoneId zone(Store store) {
        try {
            return ZoneId.of(store.timezone);
        } catch (RuntimeException e) {
            return ZoneOffset.UTC;
        }
    }

    private LocalDate localDate(Call call, Store store) {
        return Instant.ofEpochMilli(call.regMillis).atZone(zone(store)).toLocalDate();
    }

    /** The push/socket message of a call as the app's FcmCall/FcmTodo read it, the call under "item". */
    private JsonObject notifyCall(Call call) {
        JsonObject item = GSON.toJsonTree(call).getAsJsonObject();
        lastIat = Math.max(System.currentTimeMillis(), lastIat + 1);
        JsonObject data = obj("iat", lastIat, "call_id", call.call_no, "state", call.status, "message", call.message,
                "call_cnt", call.cnt, "is_new", new com.google.gson.JsonPrimitive("R".equals(call.status) && call.user_id == null),
                "table", call.minor, "section", 0, "sender", obj("id", call.user_id, "name", call.user_name == null ? call.sender : call.user_name),
                "item", item);
        JsonObject message = obj("cmd", cmdOf(call.division), "store_no", call.store, "data", data);
        if (callListener != null) {
            callListener.accept(message);
        }
        return message;
    }

    /** The push/socket command of a call's division, as MainActivity and the FCM service read it. */
    static String cmdOf(String division) {
        switch (division) {
            case "S": case "E": return "sos";
            case "T": return "todo";
            case "O": return "order";
            case "M": return "cm";
            case "G": return "gm";
            default: return "call";
        }
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject loginCaptain(Map<String, String> p) {
        String id = req(p, "id");
        String password = req(p, "password");
        Captain captain = existingCaptain(id);
        if (!captain.pwHash.equals(hash(password))) throw err(303, "The password is not correct", "비밀번호가 올바르지 않습니다.");
        if (captain.dormant) throw err(309, "This account is dormant", "휴면 계정입니다.");
        Store store = stores.get(captain.storeNo);
        String uuid = p.getOrDefault("uuid", "");
        Integer band = store.bands.get(uuid);
        if (band == null) {
            band = ++bandSeq;
            store.bands.put(uuid, band);
        }
        if (p.containsKey("push_token")) store.pushTokens.put(band, p.get("push_token"));
        String token = newToken();
        sessions.put(token, new Session(captain.id, null, band, false));
        return obj("band_no", band, "store_name", store.name, "store_no", store.no, "token", token,
                "user_id", captain.id, "user_name", store.name);
    }

    private JsonObject termsJson() {
        return obj("privacy", privacy, "terms", terms);
    }

    private JsonObject scannerStore(String serial) {
        for (Store store : stores.values()) {
            if (store.scanners.containsKey(serial)) return obj("store_no", store.no, "captain_cnt", store.captain == null ? 0 : 1, "timezone", store.timezone);
        }
        throw err(401, "Unknown scanner", "등록되지 않은 스캐너입니다.");
    }

    private JsonObject requestEmailAuth(String email) {
        if (!isEmail(email)) throw err(101, "Not an e-mail address", "이메일 형식이 아닙니다.");
        if (captains.containsKey(email)) throw err(105, "This e-mail is already registered", "이미 가입된 이메일입니다.");
        verifiedEmails.remove(email.toLowerCase());
        mail(email, "Your sign-up code", "register");
        return new JsonObject();
    }

    private JsonObject verifyEmail(String email, String code) {
        checkCode("register", email, code);
        verifiedEmails.put(email.toLowerCase(), System.currentTimeMillis());
        return new JsonObject();
    }

    private JsonObject createCaptain(Map<String, String> p) {
        String id = req(p, "id");
        String password = req(p, "password");
        int storeNo = intParam(p, "store_no");
        Store store = stores.get(storeNo);
        if (captains.containsKey(id)) throw err(105, "This e-mail is already registered", "이미 가입된 이메일입니다.");
        if (!verifiedEmails.containsKey(id.toLowerCase())) throw err(307, "The e-mail address is not verified", "이메일 인증이 필요합니다.");
        if (!isPassword(password)) throw err(101, "The password needs 8-20 letters and digits", "비밀번호는 영문과 숫자 8~20자입니다.");
        if (store == null) throw err(401, "Unknown store", "없는 매장입니다.");
        if (store.captain != null) throw err(105, "This store is already registered", "이미 등록된 매장입니다.");
        Captain captain = newCaptain(id, password, storeNo);
        if (p.containsKey("store_name") && !p.get("store_name").trim().isEmpty()) store.name = p.get("store_name").trim();
        if (p.containsKey("locale") && !p.get("locale").isEmpty()) store.locale = p.get("locale");
        String now = DT.format(Instant.now());
        captain.notiPush = yn(p.get("call_agree"));
        captain.mktPush = yn(p.get("push_agree"));
        captain.mktMail = yn(p.get("email_agree"));
        captain.notiPushDt = captain.mktPushDt = captain.mktMailDt = now;
        verifiedEmails.remove(id.toLowerCase());
        return new JsonObject();
    }

    /** The captain of the store that a registered bell (or a scanner) belongs to. */
    private JsonObject findId(String serial) {
        Device bell = bells.get(serial);
        if (bell != null && bell.store == null) throw err(401, "This bell is not registered", "등록되지 않은 벨입니다.");
        int storeNo = bell != null ? bell.store : scannerStore(serial).get("store_no").getAsInt();
        String id = stores.get(storeNo).captain;
        if (id == null) throw err(301, "No account is registered for this store", "이 매장에 가입된 계정이 없습니다.");
        return obj("id", id);
    }

    private JsonObject requestReset(String email) {
        existingCaptain(email);
        mail(email, "Your password reset code", "reset");
        return new JsonObject();
    }

    private JsonObject verifyReset(String email, String code) {
        existingCaptain(email);
        checkCode("reset", email, code);
        String token = newToken();
        sessions.put(token, new Session(email, null, 0, true));
        return obj("token", token);
    }

    private JsonObject resetPassword(String token, String password) {
        Session session = sessions.get(token);
        if (session == null || !session.reset) throw err(302, "Invalid token", "인증 정보가 올바르지 않습니다.");
        if (!isPassword(password)) throw err(101, "The password needs 8-20 letters and digits", "비밀번호는 영문과 숫자 8~20자입니다.");
        existingCaptain(session.captain).pwHash = hash(password);
        sessions.remove(token);
        return new JsonObject();
    }

    private JsonObject changePassword(Session session, String oldPassword, String newPassword) {
        Captain captain = captainOf(session);
        if (!captain.pwHash.equals(hash(oldPassword))) throw err(303, "The password is not correct", "비밀번호가 올바르지 않습니다.");
        if (!isPassword(newPassword)) throw err(101, "The password needs 8-20 letters and digits", "비밀번호는 영문과 숫자 8~20자입니다.");
        captain.pwHash = hash(newPassword);
        return new JsonObject();
    }

    private JsonObject requestSleep(String id) {
        Captain captain = existingCaptain(id);
        if (!captain.dormant) throw err(101, "This account is not dormant", "휴면 계정이 아닙니다.");
        mail(id, "Your code to wake the account", "sleep");
        return new JsonObject();
    }

    private JsonObject verifySleep(String id, String code) {
        Captain captain = existingCaptain(id);
        checkCode("sleep", id, code);
        captain.dormant = false;
        return new JsonObject();
    }

    private JsonObject userInfo(Session session) {
        Captain captain = captainOf(session);
        Store store = stores.get(captain.storeNo);
        return obj("id", captain.id, "store_name", store.name, "locale", store.locale, "timezone", store.timezone,
                "call_retain_time", store.retain, "expire_time", store.expire,
                "noti_push_agg_yn", captain.notiPush, "noti_push_agg_dt", captain.notiPushDt, "mkt_push_agg_yn", captain.mktPush,
                "mkt_push_agg_dt", captain.mktPushDt, "mkt_mail_agg_yn", captain.mktMail, "mkt_mail_agg_dt", captain.mktMailDt);
    }

    private JsonObject agree(Captain captain, boolean push, String agree) {
        String now = DT.format(Instant.now());
        if (push) {
            captain.mktPush = yn(agree);
            captain.mktPushDt = now;
        } else {
            captain.mktMail = yn(agree);
            captain.mktMailDt = now;
        }
        return new JsonObject();
    }

    private JsonObject updateStore(Store store, Map<String, String> p) {
        if (p.containsKey("name")) store.name = req(p, "name");
        if (p.containsKey("expire_time")) store.expire = intParam(p, "expire_time");
        if (p.containsKey("call_retain_time")) store.retain = intParam(p, "call_retain_time");
        if (p.containsKey("locale")) store.locale = req(p, "locale");
        if (p.containsKey("timezone")) store.timezone = req(p, "timezone");
        if (Collections.disjoint(p.keySet(), List.of("name", "expire_time", "call_retain_time", "locale", "timezone"))) throw err(101, "Nothing to change", "변경할 항목이 없습니다.");
        return new JsonObject();
    }

    // ------------------------------------------------------------------ staff profiles

    private String[] findStaff(Captain captain, String idOrName) {
        for (String[] s : captain.staff) {
            if (s[0].equals(idOrName)) return s;
        }
        for (String[] s : captain.staff) {
            if (s[1].equals(idOrName)) return s;
        }
        throw err(107, "No such profile", "없는 프로필입니다.");
    }

    private void checkName(Captain captain, String name, String exceptId) {
        for (String[] s : captain.staff) {
            if (s[1].equalsIgnoreCase(name) && !s[0].equals(exceptId)) throw err(105, "This profile name is already in use", "이미 사용 중인 프로필 이름입니다.");
        }
    }

    private void addStaff(Captain captain, String name) {
        if (captain.staff.size() >= MAX_STAFF) throw err(106, "Up to " + MAX_STAFF + " profiles", "프로필은 최대 " + MAX_STAFF + "개입니다.");
        checkName(captain, name, null);
        captain.staff.add(new String[] {captain.id + "#" + (++captain.staffSeq), name});
    }

    private JsonObject renameStaff(Captain captain, String id, String name) {
        String[] staff = findStaff(captain, id);
        checkName(captain, name, staff[0]);
        staff[1] = name;
        return new JsonObject();
    }

    private JsonObject deleteStaff(Captain captain, String id) {
        String[] staff = findStaff(captain, id);
        captain.staff.remove(staff);
        sessions.values().removeIf(s -> staff[0].equals(s.staffId));
        return new JsonObject();
    }

    private JsonObject staffList(Session session) {
        JsonArray list = new JsonArray();
        for (String[] s : captainOf(session).staff) {
            boolean in = sessions.values().stream().anyMatch(x -> s[0].equals(x.staffId));
            list.add(obj("id", s[0], "name", s[1], "login_yn", in ? "Y" : "N"));
        }
        return obj("list", list);
    }

    private JsonObject loginProfile(Session session, String idOrName, int band) {
        Captain captain = captainOf(session);
        String[] staff = findStaff(captain, idOrName);
        String token = newToken();
        sessions.put(token, new Session(captain.id, staff[0], band, false));
        return obj("name", staff[1], "token", token);
    }

    // ------------------------------------------------------------------ scanners

    private Device ownScanner(Store store, String serial) {
        Device scanner = store.scanners.get(serial);
        if (scanner == null) throw err(401, "Unknown scanner", "등록되지 않은 스캐너입니다.");
        return scanner;
    }

    private static JsonObject scannerJson(Device scanner) {
        return obj("id", scanner.id, "mac", scanner.mac, "serial", scanner.serial);
    }

    private JsonObject scannerList(Store store) {
        JsonArray list = new JsonArray();
        for (Device scanner : store.scanners.values()) if (scanner.registered) list.add(scannerJson(scanner));
        return obj("list", list);
    }

    private JsonObject createScanner(Store store, String serial) {
        Device scanner = ownScanner(store, serial);
        if (scanner.registered) throw err(105, "This scanner is already registered", "이미 등록된 스캐너입니다.");
        scanner.registered = true;
        return new JsonObject();
    }

    private JsonObject deleteScanner(Store store, String serial) {
        Device scanner = ownScanner(store, serial);
        if (!scanner.registered) throw err(401, "This scanner is not registered", "등록되지 않은 스캐너입니다.");
        scanner.registered = false;
        return new JsonObject();
    }

    // ------------------------------------------------------------------ bells and messages

    private Device knownBell(String serial) {
        Device bell = bells.get(serial);
        if (bell == null) throw err(401, "Unknown bell", "등록되지 않은 벨입니다.");
        return bell;
    }

    /** A bell of this store has major (the store) and minor (section 0, the table); a free one has neither. */
    private static JsonObject bellJson(Device bell) {
        return obj("no", bell.no, "serial", bell.serial, "mac", bell.mac, "batt", bell.batt, "cmd", bell.cmd,
                "major", bell.store, "minor", bell.store == null ? null : bell.table);
    }

    private JsonObject getBell(Store store, String serial) {
        Device bell = knownBell(serial);
        if (bell.store != null && bell.store != store.no) throw err(105, "This bell is registered to another store", "다른 매장에 등록된 벨입니다.");
        return bellJson(bell);
    }

    private JsonObject saveBell(Store store, Map<String, String> p, boolean create) {
        Device bell = knownBell(req(p, "serial"));
        int table = intParam(p, "table");
        int cmd = intParam(p, "cmd");
        if (create ? bell.store != null : (bell.store == null || bell.store != store.no)) {
            if (create) throw err(105, "This bell is already registered", "이미 등록된 벨입니다.");
            throw err(401, "This bell is not registered", "등록되지 않은 벨입니다.");
        }
        if (table < 1 || table > 255) throw err(101, "The table number must be 1 to 255", "테이블 번호는 1~255입니다.");
        if (!store.tx.containsKey(cmd)) throw err(101, "Unknown bell message " + cmd, "없는 벨 메시지입니다.");
        for (Device other : bells.values()) {
            if (other != bell && other.store != null && other.store == store.no && other.table == table) throw err(105, "Table " + table + " already has a bell", "이미 다른 벨이 쓰는 테이블 번호입니다.");
        }
        bell.store = store.no;
        bell.table = table;
        bell.cmd = cmd;
        return new JsonObject();
    }

    private JsonObject deleteBell(Store store, String serial, String comment) {
        Device bell = knownBell(serial);
        if (bell.store == null || bell.store != store.no) throw err(401, "This bell is not registered", "등록되지 않은 벨입니다.");
        JsonObject log = bellJson(bell);
        log.addProperty("comment", comment);
        removedBells.add(log);
        bell.store = null;
        bell.table = 0;
        bell.cmd = 0;
        return new JsonObject();
    }

    private JsonObject bellList(Store store) {
        JsonArray list = new JsonArray();
        for (Device bell : bells.values()) if (bell.store != null && bell.store == store.no) list.add(bellJson(bell));
        return obj("list", list);
    }

    private JsonObject txList(Store store) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> e : store.tx.entrySet()) list.add(obj("no", e.getKey() - 99, "tx", e.getKey(), "message", e.getValue()));
        return obj("list", list);
    }

    private JsonObject updateTx(Store store, int tx, String message) {
        if (tx < 100 || tx > 127) throw err(101, "tx must be 100 to 127", "tx는 100~127입니다.");
        if (message.length() > 100) throw err(101, "The message is longer than 100 characters", "메시지는 최대 100자입니다.");
        store.tx.put(tx, message);
        return new JsonObject();
    }

    // ------------------------------------------------------------------ calls and the watch

    private JsonObject callTodo(Store store, String status) {
        JsonArray list = new JsonArray();
        for (Call call : calls) {
            // A closed call stays listed until the store's retain time has passed since it closed;
            // retain 0 sets no limit, as the app reads it.
            boolean kept = !"C".equals(call.status) || store.retain == 0 || System.currentTimeMillis() - call.closeMillis <= store.retain * 60000L;
            boolean wanted = status.isEmpty() ? kept : status.contains(call.status);
            if (call.store == store.no && wanted) list.add(GSON.toJsonTree(call));
        }
        return obj("list", list);
    }

    private JsonObject updateCall(Session session, Map<String, String> p, String divisions) {
        int callNo = intParam(p, "call_no");
        String status = req(p, "status").toUpperCase();
        if (!status.equals("R") && !status.equals("P") && !status.equals("C")) throw err(101, "status must be R, P or C", "상태는 R, P, C 중 하나입니다.");
        Captain captain = captainOf(session);
        Call call = null;
        for (Call c : calls) if (c.call_no == callNo && c.store == captain.storeNo && divisions.contains(c.division)) call = c;
        if (call == null) throw err(501, "No such call", "없는 호출입니다.");
        if ("C".equals(call.status)) throw err(504, "This call is already closed", "이미 완료된 호출입니다.");
        String userId = session.staffId != null ? session.staffId : captain.id;
        String userName = session.staffId != null ? findStaff(captain, session.staffId)[1] : captain.id;
        if ("P".equals(call.status) && call.user_id != null && !call.user_id.equals(userId)) throw err(502, "Another user is handling this call", "다른 사용자가 처리 중인 호출입니다.");
        String now = DT.format(Instant.now());
        call.status = status;
        call.mod_dt = now;
        if (status.equals("R")) {
            call.user_id = null;
            call.user_name = null;
        } else {
            call.user_id = userId;
            call.user_name = userName;
        }
        if (status.equals("C")) {
            call.close_dt = now;
            call.closeMillis = System.currentTimeMillis();
        }
        notifyCall(call);
        return new JsonObject();
    }

    /** The store a band (a device, numbered at captain login) belongs to; the app sends its push token by band alone. */
    private Store bandStore(int band) {
        for (Store store : stores.values()) if (store.bands.containsValue(band)) return store;
        throw err(101, "Unknown band", "없는 밴드입니다.");
    }

    private JsonObject watchInfo(Store store, int band, String pushToken) {
        store.pushTokens.put(band, pushToken);
        JsonArray tx = new JsonArray();
        for (Map.Entry<Integer, String> e : store.tx.entrySet()) tx.add(obj("tx", e.getKey(), "message", e.getValue()));
        return obj("band_no", band, "call_retain_time", store.retain, "division", "P", "filter_rssi", -90, "flow_rule", String.valueOf(store.flowRule),
                "max_bright", 100, "os", "A", "push_token", pushToken, "section_list", new JsonArray(), "section_show", "N",
                "store_name", store.name, "store_no", store.no, "tx_list", tx, "use_robot", "N", "use_sos", "N");
    }

    // ------------------------------------------------------------------ reports

    private int countDays(Store store, LocalDate from, LocalDate to) {
        int n = 0;
        for (Call call : calls) {
            if (call.store == store.no) {
                LocalDate d = localDate(call, store);
                if (!d.isBefore(from) && !d.isAfter(to)) n++;
            }
        }
        return n;
    }

    private JsonObject reportCall(Store store) {
        LocalDate today = LocalDate.now(zone(store));
        return obj("today", countDays(store, today, today), "yesterday", countDays(store, today.minusDays(1), today.minusDays(1)));
    }

    private JsonObject callInfo(Store store) {
        LocalDate today = LocalDate.now(zone(store));
        return obj("yesterday", countDays(store, today.minusDays(1), today.minusDays(1)), "this_month", countDays(store, today.withDayOfMonth(1), today));
    }

    private JsonObject reportDaily(Store store, int year, int month) {
        if (month < 1 || month > 12) throw err(101, "month must be 1 to 12", "월은 1~12입니다.");
        LocalDate first = LocalDate.of(year, month, 1);
        JsonArray list = new JsonArray();
        for (LocalDate d = first; d.getMonthValue() == month; d = d.plusDays(1)) {
            list.add(obj("day", d.format(DateTimeFormatter.BASIC_ISO_DATE), "count", countDays(store, d, d)));
        }
        return obj("list", list);
    }

    private JsonObject reportMonthly(Store store, int year) {
        JsonArray list = new JsonArray();
        for (int m = 1; m <= 12; m++) {
            LocalDate first = LocalDate.of(year, m, 1);
            list.add(obj("month", m, "count", countDays(store, first, first.plusMonths(1).minusDays(1))));
        }
        return obj("list", list);
    }
}
