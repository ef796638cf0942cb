package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the app's backend, which cannot be had: a small working server (the JDK's HttpServer on
 * 127.0.0.1, a free port) answering every path of com.obrovan.net.ApiService from its own state, plus the
 * payment page, the domain page ("shmily" markers), the config's own pages and file downloads. Envelope
 * {Ret, Status, Message, Data}; request and response Data in the stand-in encoding (StandInCodec).
 * Ret 200 ok, 400 refused (message shown), 405 not logged in (the app clears its login).
 * Payments stay unpaid; only a test's own call (markOrderPaid) pays an order.
 */
public final class StandInServer {
    /** JSON names of the models the app is still missing (com.obrovan.model); align them here. */
    static final class Names {
        static final String NODE_ID = "countryId", NODE_NAME = "countryName"; // NodeItemData
        static final String CONNECT_ID = "connectid", CONNECT_URI = "trojanUri"; // NodeConnectData
        static final String ORDER_ID = "orderId", ORDER_PLAN = "productId"; // OrderRes
        static final String DEVICE_ID = "deviceId", DEVICE_NAME = "deviceName", DEVICE_LOGIN = "loginTime"; // DeviceItem
    }

    /** One call of POST /api/connect: a connect (countryId asked for; connectId "" if refused) or a disconnect. */
    public record ConnectCall(boolean disconnect, String connectId, String countryId) {}

    private record Reply(int ret, String msg, JsonElement data) {}

    private record Session(Account account, String deviceId) {}

    private static final class Account {
        String number, email = "", password, status = "normal", inviteCode, created;
        long due;
        int deviceNum = 1, shares;
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
        final Set<LocalDate> checkIns = new HashSet<>();
    }

    private static final class Order {
        String id;
        JsonObject plan;
        Account account;
        long paidAt;
    }

    private static final Set<String> MEMBER = Set.of("POST /api/email", "POST /api/password", "POST /api/connect",
            "POST /api/cancel", "GET /api/logout", "POST /api/iap", "POST /api/order", "GET /api/device",
            "POST /api/device", "GET /api/share", "GET /api/client/checkIn");
    private static final Reply NO_LOGIN = new Reply(405, "Please log in again", null);
    private static final long DAY = 86_400_000L, RECENT = 600_000L;
    private static final int REWARD_HOURS = 24;

    private final HttpServer http;
    private final String base;
    private final JsonArray plans = data("plans.json", "plans"), nodes = data("nodes.json", "nodes");
    private final Random random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> guests = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String[]> captchas = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Account> connects = new HashMap<>();
    private final List<ConnectCall> connectCalls = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private String appVersion = "1.0.94", appVersionDesc = "", notice = "", noticeUrl = "";
    private boolean plainNext;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        for (String name : new String[] {"geoip.dat", "geosite.dat"}) {
            // Unlike the geoip.dat and geosite.dat that Xray distributes, which hold country IP
            // ranges and domain lists, these files are 128 KiB of pseudo-random bytes. They are
            // the same on every run because each Random is seeded with the hash of the file name.
            byte[] b = new byte[128 * 1024];
            new Random(name.hashCode()).nextBytes(b);
            files.put(name, b);
        }
    }

    // ---- API for tests and the start command ----

    /** Starts a new server on a free loopback port. */
    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String baseUrl() {
        return base;
    }

    /** The page that LowSplashFragment.parseHtml reads. */
    public String domainPageUrl() {
        return base + "/domains";
    }

    /** The last code sent to this e-mail (either type), or null. */
    public synchronized String captcha(String email) {
        String[] c = captchas.get(email.toLowerCase());
        return c == null ? null : c[1];
    }

    /** Pays the newest unpaid order (made by the payment page) and extends its account; its id, or null. */
    public synchronized String markOrderPaid() {
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.paidAt != 0) continue;
            o.paidAt = System.currentTimeMillis();
            Account a = o.account;
            a.due = Math.max(a.due, o.paidAt) + o.plan.get("days").getAsLong() * DAY;
            a.deviceNum = o.plan.get("deviceNum").getAsInt();
            return o.id;
        }
        return null;
    }

    /** Serves bytes at every path whose last segment is name. */
    public synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    /** The app version /api/config advertises; its androidVersionUrl is base/update/app-VERSION.apk (putFile). */
    public synchronized void setAppVersion(String version, String desc) {
        appVersion = version;
        appVersionDesc = desc;
    }

    /** The notice (and the link its button opens) that every login reply carries from now on. */
    public synchronized void setNotice(String text, String url) {
        notice = text;
        noticeUrl = url;
    }

    /** The next API reply carries its Data as plain JSON, not encoded (a reply the app can't decode). */
    public synchronized void sendNextDataPlain() {
        plainNext = true;
    }

    /** The connect and disconnect calls received so far, in order. */
    public synchronized List<ConnectCall> connectCalls() {
        return new ArrayList<>(connectCalls);
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath(), route = ex.getRequestMethod() + " " + path;
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/api/")) {
                api(ex, route, q);
                return;
            }
            switch (route) {
                case "GET /pay" -> html(ex, payPage(q));
                case "GET /pay/return" -> { // the page's return link: on to /pay/success once its order is paid
                    if (orders.stream().noneMatch(o -> o.id.equals(q.get("order")) && o.paidAt != 0)) html(ex, page("Payment", "<p>Unpaid</p>"));
                    else {
                        ex.getResponseHeaders().set("Location", base + "/pay/success");
                        send(ex, 302, "text/plain", new byte[0]);
                    }
                }
                case "GET /domains" -> html(ex, page("Domains", "<p>shmily" + StandInCodec.encode(domains()) + "shmily</p>"));
                case "GET /terms", "GET /privacy" -> html(ex, page(path.substring(1), "<p>" + path.substring(1) + " of the stand-in service</p>"));
                case "GET /service" -> {
                    Session s = sessions.get(q.getOrDefault("token", ""));
                    html(ex, page("Service", "<p>" + (s == null ? "Not logged in" : "User " + s.account().number) + "</p>"));
                }
                default -> {
                    byte[] b = files.get(path.substring(path.lastIndexOf('/') + 1));
                    send(ex, b == null ? 404 : 200, "application/octet-stream", b == null ? new byte[0] : b);
                }
            }
        }
    }

    private void api(HttpExchange ex, String route, Map<String, String> p) throws IOException {
        if (ex.getRequestMethod().equals("POST")) {
            String data = null;
            try {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                data = StandInCodec.decode(JsonParser.parseString(body).getAsJsonObject().get("Data").getAsString());
                p = new HashMap<>();
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(data).getAsJsonObject().entrySet())
                    p.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
            } catch (RuntimeException e) {
                data = null;
            }
            if (data == null) {
                envelope(ex, new Reply(400, "Invalid request data", null));
                return;
            }
        }
        Headers h = ex.getRequestHeaders();
        Session s = sessions.get(String.valueOf(h.getFirst("token")));
        Account a = s == null || !s.account().status.equals("normal") ? null : s.account();
        Reply r = switch (route) {
            case "GET /api/config" -> new Reply(200, "", config());
            case "POST /api/captcha" -> captcha(p, a);
            case "POST /api/login" -> login(p, h);
            case "POST /api/forgot" -> forgot(p);
            case "GET /api/iap" -> new Reply(200, "", obj("packages", planList()));
            case "GET /api/server" -> new Reply(200, "", obj("free", nodeList("free"), "vip", nodeList("vip")));
            case "GET /api/cancel" -> s == null ? NO_LOGIN : new Reply(200, "", obj("userStatus", s.account().status));
            case "POST /api/google", "POST /api/log" -> new Reply(200, "Received", null);
            default -> !MEMBER.contains(route) ? null : a == null ? NO_LOGIN : member(route, p, s);
        };
        if (r == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        else envelope(ex, r);
    }

    private Reply member(String route, Map<String, String> p, Session s) {
        Account a = s.account();
        switch (route) {
            case "POST /api/email": {
                String email = p.getOrDefault("email", "").trim().toLowerCase();
                if (!code(email, "bind", p.get("captcha"))) return fail("Wrong verification code");
                if (byName(email) != null) return fail("This e-mail is already bound");
                a.email = email;
                captchas.remove(email);
                return new Reply(200, "E-mail bound", null);
            }
            case "POST /api/password": {
                String pw = p.getOrDefault("newPassword", "");
                if (pw.length() < 8 || pw.length() > 16) return fail("Password must be 8 to 16 characters");
                if (a.password != null && !a.password.equals(p.get("oldPassword"))) return fail("Old password is wrong");
                a.password = pw;
                return new Reply(200, "Password set", null);
            }
            case "POST /api/connect":
                return "2".equals(p.get("type")) ? disconnect(p.getOrDefault("connectid", ""), a) : connect(p.getOrDefault("countryId", ""), a);
            case "POST /api/cancel": {
                if (!"cancel".equals(p.get("action"))) return fail("Unknown action");
                a.status = "cancelled";
                guests.values().remove(a);
                return new Reply(200, "Account deleted", null);
            }
            case "GET /api/logout":
                sessions.values().remove(s);
                return new Reply(200, "Logged out", null);
            case "POST /api/iap": // store receipts: the billing stand-in answers unpaid
                return fail("Purchase could not be verified");
            case "POST /api/order": {
                if (!"recent".equals(p.get("type"))) return fail("Unknown order type");
                long now = System.currentTimeMillis();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Order o = orders.get(i);
                    if (o.account == a && o.paidAt != 0 && now - o.paidAt < RECENT)
                        return new Reply(200, "Order paid", obj(Names.ORDER_ID, o.id,
                                Names.ORDER_PLAN, o.plan.get("product_id").getAsString()));
                }
                return new Reply(200, "No paid order", null);
            }
            case "GET /api/device": {
                JsonArray list = new JsonArray();
                a.devices.values().forEach(list::add);
                return new Reply(200, "", obj("device_list", list));
            }
            case "POST /api/device": {
                String id = p.getOrDefault("offline", "");
                if (a.devices.remove(id) == null) return fail("Unknown device");
                sessions.values().removeIf(x -> x.account() == a && x.deviceId().equals(id));
                return new Reply(200, "Device signed out", null);
            }
            case "GET /api/share":
                return new Reply(200, "", obj("rewardTime", a.shares * REWARD_HOURS, "totalShare", a.shares,
                        "userNumber", a.number, "inviteCode", a.inviteCode, "invitationLink", link(a),
                        "shareWords", "Join me with invite code " + a.inviteCode + ": " + link(a),
                        "sharingRules", "Every friend who signs up with your invite code counts once."));
            default: // GET /api/client/checkIn
                return a.checkIns.add(LocalDate.now()) ? new Reply(200, "Checked in", null) : fail("Already checked in today");
        }
    }

    // ---- answers ----

    private JsonObject config() {
        return obj("domains", domains(), "payUrl", base + "/pay", "termsUrl", base + "/terms", "privacyUrl",
                base + "/privacy", "serviceUrl", base + "/service", "mainUrl", base, "h5Pay", 1, "userCancel", 1,
                "androidVersion", appVersion, "androidVersionDesc", appVersionDesc,
                "androidVersionUrl", base + "/update/app-" + appVersion + ".apk");
    }

    /** The server under two names, so the app's domain list has more than one entry. */
    private String domains() {
        return base + "|" + base.replace("127.0.0.1", "localhost");
    }

    private Reply captcha(Map<String, String> p, Account a) {
        String email = p.getOrDefault("email", "").trim().toLowerCase(), type = p.getOrDefault("type", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+")) return fail("Invalid e-mail address");
        Account owner = byName(email);
        switch (type) {
            case "forgot":
                if (owner == null) return fail("This e-mail is not registered");
                break;
            case "bind":
                if (a == null) return NO_LOGIN;
                if (owner != null) return fail("This e-mail is already bound");
                break;
            default:
                return fail("Unknown code type");
        }
        // The code goes only into this map, where captcha(email) reads it back. No e-mail is sent,
        // although the reply says one was.
        captchas.put(email, new String[] {type, String.format("%04d", random.nextInt(10000))});
        return new Reply(200, "Verification code sent", null);
    }

    private boolean code(String email, String type, String code) {
        String[] c = captchas.get(email);
        return c != null && c[0].equals(type) && c[1].equals(code);
    }

    private Reply forgot(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim().toLowerCase(), pw = p.getOrDefault("password", "");
        if (!pw.equals(p.get("confirm_password"))) return fail("Passwords do not match");
        if (pw.length() < 8 || pw.length() > 16) return fail("Password must be 8 to 16 characters");
        Account a = byName(email);
        if (a == null || !code(email, "forgot", p.get("captcha"))) return fail("Wrong verification code");
        a.password = pw;
        captchas.remove(email);
        return new Reply(200, "Password changed", null);
    }

    private Reply login(Map<String, String> p, Headers h) {
        String device = p.getOrDefault("deviceId", ""), type = p.getOrDefault("type", "");
        if (device.isBlank()) device = String.valueOf(h.getFirst("did"));
        if (device.isBlank() || device.equals("null")) return fail("Missing device id");
        Account a = switch (type) {
            case "1" -> guests.computeIfAbsent(device, k -> newAccount(p.get("inviteCode")));
            case "2" -> {
                Account u = byName(p.getOrDefault("userName", "").trim());
                yield u != null && u.password != null && u.password.equals(p.get("password")) ? u : null;
            }
            default -> null;
        };
        if (a == null) return fail(type.equals("2") ? "Wrong user name or password" : "Unknown login type");
        String d = device, token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.values().removeIf(x -> x.account() == a && x.deviceId().equals(d));
        sessions.put(token, new Session(a, d));
        a.devices.put(d, obj(Names.DEVICE_ID, d, Names.DEVICE_NAME, p.getOrDefault("phoneModel", ""), Names.DEVICE_LOGIN, time(System.currentTimeMillis())));
        boolean vip = a.due > System.currentTimeMillis();
        long online = sessions.values().stream().filter(x -> x.account() == a).count();
        return new Reply(200, "Login successful", obj("accessToken", token, "userNumber", a.number,
                "userType", vip ? "vip" : "free", "expire", vip ? 1 : 0, "dueTime", time(a.due), "email", a.email,
                "passwordSet", a.password != null, "deviceNum", a.deviceNum, "onlineNum", online,
                "inviteCode", a.inviteCode, "invitationLink", link(a), "createdAt", a.created,
                "defaultLang", String.valueOf(h.getFirst("lang")), "notice", notice, "noticeUrl", noticeUrl));
    }

    private Account newAccount(String invitedWith) {
        Account a = new Account();
        a.number = String.valueOf(10_000_001 + accounts.size());
        a.inviteCode = Integer.toString(60_466_176 + random.nextInt(1_000_000_000), 36).toUpperCase();
        a.due = System.currentTimeMillis(); // never paid: due at creation, so expired
        a.created = time(a.due);
        for (Account inviter : accounts)
            if (inviter.inviteCode.equals(invitedWith)) inviter.shares++;
        accounts.add(a);
        return a;
    }

    /** A live account by e-mail or user number. */
    private Account byName(String name) {
        for (Account a : accounts)
            if (a.status.equals("normal") && !name.isEmpty() && (name.equalsIgnoreCase(a.email) || name.equals(a.number))) return a;
        return null;
    }

    private Reply connect(String countryId, Account a) {
        boolean vip = a.due > System.currentTimeMillis(), auto = countryId.isEmpty() || countryId.equals("0");
        JsonObject node = null;
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            boolean free = n.get("group").getAsString().equals("free");
            if (auto ? free != vip : n.get("countryId").getAsString().equals(countryId)) {
                node = n;
                break;
            }
        }
        boolean allowed = node != null && (vip || node.get("group").getAsString().equals("free"));
        String id = allowed ? "c" + Long.toHexString(random.nextLong() & 0xffffffffL) : "";
        connectCalls.add(new ConnectCall(false, id, countryId));
        if (node == null) return fail("Unknown node");
        if (!allowed) return fail("Your subscription has expired");
        connects.put(id, a);
        String host = node.get("host").getAsString();
        String uri = "trojan://" + id + "@" + host + ":" + node.get("port").getAsInt() + "?security=tls&sni=" + host
                + "&type=tcp#" + URLEncoder.encode(node.get("countryName").getAsString(), StandardCharsets.UTF_8).replace("+", "%20");
        return new Reply(200, "Connected", obj(Names.CONNECT_ID, id, Names.CONNECT_URI, uri));
    }

    private Reply disconnect(String id, Account a) {
        connectCalls.add(new ConnectCall(true, id, ""));
        if (connects.get(id) != a) return fail("Unknown connection");
        connects.remove(id);
        return new Reply(200, "Disconnected", null);
    }

    private JsonArray planList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : plans) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.remove("days");
            list.add(p);
        }
        return list;
    }

    private JsonArray nodeList(String group) {
        JsonArray list = new JsonArray();
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("group").getAsString().equals(group))
                list.add(obj(Names.NODE_ID, n.get("countryId").getAsInt(), Names.NODE_NAME, n.get("countryName").getAsString()));
        }
        return list;
    }

    /** The H5 payment page: makes (or shows) the unpaid order of this token's account for the plan. */
    private String payPage(Map<String, String> q) {
        Session s = sessions.get(q.getOrDefault("token", ""));
        JsonObject plan = null;
        for (JsonElement e : plans)
            if (e.getAsJsonObject().get("product_id").getAsString().equals(q.get("plan"))) plan = e.getAsJsonObject();
        if (s == null || !s.account().status.equals("normal")) return page("Payment", "<p>Not logged in</p>");
        if (plan == null) return page("Payment", "<p>Unknown plan</p>");
        Order order = null;
        for (Order o : orders)
            if (o.account == s.account() && o.plan == plan && o.paidAt == 0) order = o;
        if (order == null) {
            order = new Order();
            order.id = "o" + (orders.size() + 1);
            order.plan = plan;
            order.account = s.account();
            orders.add(order);
        }
        return page("Payment", "<h1>" + plan.get("title").getAsString() + "</h1><p>$ " + plan.get("price").getAsString()
                + "</p><p>Order " + order.id + ": unpaid</p><p><a href=\"/pay/return?order=" + order.id + "\">Back to the app</a></p>");
    }

    // ---- helpers ----

    private static Reply fail(String msg) {
        return new Reply(400, msg, null);
    }

    private String link(Account a) {
        return base + "/invite?code=" + a.inviteCode;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement j) o.add((String) kv[i], j);
            else if (v instanceof Number n) o.addProperty((String) kv[i], n);
            else if (v instanceof Boolean b) o.addProperty((String) kv[i], b);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    private static JsonArray data(String file, String key) {
        try (InputStreamReader r = new InputStreamReader(StandInServer.class.getResourceAsStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray(key);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private void envelope(HttpExchange ex, Reply r) throws IOException {
        JsonObject o = obj("Ret", r.ret(), "Status", r.ret() == 200 ? "success" : "failed", "Message", r.msg());
        String data = r.data() == null ? null : r.data().toString();
        o.add("Data", data == null ? JsonNull.INSTANCE : new JsonPrimitive(plainNext ? data : StandInCodec.encode(data)));
        plainNext = false;
        send(ex, 200, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, String html) throws IOException {
        send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
