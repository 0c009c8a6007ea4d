/*
 * Stands in for the app's backend, which can't be had here: the HTTP services that cn.evmerix.data calls
 * (oauth/token, logic-user, logic-communicate, face-live-social, face-live-host, face-live-show, logic-feed,
 * logic-message, logic-transaction, logic-general, ...) and the OSS bucket that uploads go to (/oss/<key>).
 *
 * An in-memory server on loopback (the JDK's com.sun.net.httpserver). Records are kept per collection (the
 * path segment after the service, e.g. "feed:feeds") and every answer is computed from them and the request:
 * POST creates (with an id), GET lists (page/size and the filters the app sends) or reads by id, PATCH/PUT
 * update, DELETE removes; the special rules (password grant, users by mobile, register, verify codes, the
 * logged-in user from the bearer token, follows, blocks, contacts, balances, calls, recharge orders that stay
 * unpaid, withdrawals) are in the routing table below. Answers use the app's envelope
 * {"success":true,"status":0,"detail":"","data":...}; lists put {"list","page","size","totalElements","hasNext"}
 * into data; errors are {"success":false,"status":<code>,"detail":"<message>"} with a fitting HTTP status
 * (an unknown or missing bearer token: HTTP 401 with status -4).
 *
 * Start: Backend.start() (once per JVM) on the port of the system property feiyu.api.url; the records come
 * from stubs/data/seed.json (property feiyu.backend.seed). For tests: POST /_stub/reset reloads the seed,
 * GET /_stub/sms?mobile=... tells the last verify code "sent" to a mobile, POST /_stub/kick?account=... tells the IM
 * stand-in that the account logged in on another device.
 */
package cn.evmerix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.netease.nimlib.impl.NimServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class Backend {

    private static final String USERS = "user:users", PROFILES = "social:profiles", ACCOUNTS = "account:accounts",
            CODES = "communicate:verify-code", FOLLOWS = "social:follows", BLOCKS = "social:blocks",
            CONTACTS = "social:contacts", TAGS = "social:tags", TAGGEDS = "social:taggeds",
            APPRAISES = "social:host-appraise", LIVES = "host:lives", FEEDS = "feed:feeds", FAVORS = "feed:favors",
            DISCUSSES = "discuss:discusses", MESSAGES = "msg:messages", TRADES = "account:trade-logs",
            W_ACCOUNTS = "withdraw:accounts", W_APPLIES = "withdraw:applies", W_PLANS = "withdraw:plans",
            R_CONFIGS = "recharge:configs", R_ORDERS = "recharge:orders", VERSIONS = "app:versions";
    /** Lists of these hold the caller's own records only. */
    private static final Set<String> PRIVATE = new HashSet<>(Arrays.asList("express:addresses", MESSAGES, TRADES,
            R_ORDERS, W_ACCOUNTS, W_APPLIES, "gallery:galleries", "gallery:print-orders", CONTACTS, BLOCKS));
    /** A second POST of the same relation answers the first record. */
    private static final Set<String> RELATIONS = new HashSet<>(Arrays.asList(FOLLOWS, BLOCKS, CONTACTS, FAVORS,
            "show:video-likes", "show:photo-likes"));
    /** The services whose collections are kept. */
    private static final Set<String> SERVICES = new HashSet<>(Arrays.asList("logic-user", "logic-communicate",
            "face-live-social", "face-live-host", "face-live-show", "logic-feed", "logic-message", "logic-transaction",
            "logic-general", "logic-distribution", "logic-user-money"));
    /** Query keys that are no filters. */
    private static final Set<String> NOT_FILTERS = new HashSet<>(Arrays.asList("page", "size", "projection", "sort",
            "attachRepliesMode", "attachRepliesFoldCount", "distinct", "clientLon", "clientLat"));
    /** The last segment of a self/... read that answers one record rather than a list. */
    private static final Set<String> SINGULAR = new HashSet<>(Arrays.asList("info", "status", "account"));
    /** Query keys that name a record field of another name. */
    private static final Map<String, String> ALIASES = new HashMap<>();
    /** Stored path fields whose full URL the beans read as <field>Full. */
    private static final Set<String> MEDIA = new HashSet<>(Arrays.asList("avatar", "coverImage", "video", "uri",
            "photo", "preview", "url", "image", "certPics", "idCardP1", "idCardP2"));
    /** Profile objects joined into records on output: field <- id field, in the collections matched. */
    private static final String[][] JOINS = {{"user", "userId", "feed:.*|discuss:.*|account:accounts"},
            {"userProfile", "userId", "social:host-appraise|show:.*|dist:.*"}, {"userSocialInfo", "userId", "discuss:.*"},
            {"senderUser", "senderId", ".*"}, {"hostProfile", "hostId", ".*"}, {"repliedUser", "repliedUserId", ".*"}};

    static {
        ALIASES.put("provinceId", "fromProvinceId");
        ALIASES.put("cityId", "fromCityId");
        ALIASES.put("searchKey", "nickName");
    }

    private static Backend running;

    private final Random random = new Random();
    private final List<Object[]> routes = new ArrayList<>();
    private Map<String, List<JsonObject>> db;
    private Map<String, Integer> tokens, refreshTokens;
    private Map<String, byte[]> files;
    private int nextId;
    private String base;

    /**
     * Starts the backend once per JVM on the host and port of feiyu.api.url. If that port is taken (another
     * build on this machine), a free port is taken instead and feiyu.api.url is set to it: call this before
     * the app's first request.
     */
    public static synchronized void start() {
        if (running != null || System.getProperty("feiyu.backend.running") != null) {
            return;
        }
        URI uri = URI.create(System.getProperty("feiyu.api.url", "http://127.0.0.1:18734/"));
        HttpServer server;
        try {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
            } catch (BindException e) {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Backend b = new Backend();
        b.base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        b.reset();
        server.createContext("/", b::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.setProperty("feiyu.api.url", b.base);
        System.setProperty("feiyu.backend.running", b.base);
        running = b;
        System.out.println("Backend stand-in serving " + b.base);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private Backend() {
        on("POST", "_stub/reset", (r, m) -> { reset(); return new JsonObject(); });
        on("GET", "_stub/sms", (r, m) -> last(CODES, c -> r.q("mobile").equals(s(c, "mobile"))));
        on("POST", "_stub/kick", (r, m) -> { NimServer.get().kickOut(r.q("account")); return new JsonObject(); });
        on("POST", "oauth/token", (r, m) -> token(r));
        on("PUT|POST", "oss/(.+)", (r, m) -> { files.put(m.group(1), r.bytes); return obj("url", base + "oss/" + m.group(1)); });
        on("GET", "oss/(.+)", (r, m) -> file(m.group(1)));
        on("GET", "logic-user/user:users/mobile/?", (r, m) -> out(USERS, find(USERS, u -> r.q("mobile").equals(s(u, "mobile")))));
        on("GET", "logic-user/user:users/byUserName/?", (r, m) -> out(USERS, userNamed(r.q("userName"))));
        on("GET", "logic-user/user:users/(byUserNames|byRole)", (r, m) -> filter(USERS, col(USERS), r));
        on("GET", "logic-user/user:users/self/info", (r, m) -> out(USERS, me(r)));
        on("POST", "logic-user/user:users/?", (r, m) -> register(r));
        on("PUT", "logic-user/user:users/password", (r, m) -> resetPassword(r));
        on("PATCH", "logic-user/user:users/password", (r, m) -> changePassword(r));
        on("PUT", "logic-user/user:users/mobile", (r, m) -> bindMobile(r));
        on("POST", "logic-user/third:wx-oauth/login/byToken", (r, m) -> wxLogin(r));
        on("POST", "logic-communicate/communicate:verify-code", (r, m) -> sendCode(r));
        on("GET", "face-live-social/social:profiles/other/([^/]+)/info", (r, m) -> out(PROFILES, userNamed(PROFILES, m.group(1)), r));
        on("GET", "face-live-social/social:profiles/(host|ops-gender)/([^/]+)", (r, m) -> hosts(r, m.group(1), m.group(2)));
        on("GET", "face-live-social/social:follows/(follower|following)", (r, m) -> followView(r, m.group(1)));
        on("GET", "face-live-social/social:blocks/block", (r, m) -> targets(BLOCKS, r));
        on("GET", "face-live-social/social:contacts", (r, m) -> targets(CONTACTS, r));
        on("GET", "face-live-social/social:contacts/exist", (r, m) -> { r.query.remove("userName"); return filter(CONTACTS, mine(CONTACTS, r), r); });
        on("GET", "face-live-social/social:tags/(hot|choice)", (r, m) -> filter(TAGS, col(TAGS), r));
        on("GET", "face-live-social/social:taggeds/by-username/([^/]+)", (r, m) -> taggeds(userNamed(m.group(1)), r.q("type")));
        on("PUT", "face-live-social/social:taggeds/self/tagged", (r, m) -> putTaggeds(r));
        on("GET", "face-live-social/social:host-appraise/by-username/([^/]+)", (r, m) -> filter(APPRAISES, col(APPRAISES), r, a -> m.group(1).equals(s(a, "hostUserName"))));
        on("POST", "face-live-social/social:host-appraise/by-username/([^/]+)", (r, m) -> appraise(r, m.group(1)));
        on("POST", "face-live-host/host:lives/(startLive|deduct|endLive)", (r, m) -> live(r, m.group(1)));
        on("GET", "face-live-host/host:lives/records", (r, m) -> liveRecords(r));
        on("GET", "logic-message/msg:messages/count", (r, m) -> obj("count", filter(MESSAGES, mine(MESSAGES, r), r).all.size()));
        on("PATCH", "logic-message/msg:messages/read-status", (r, m) -> readStatus(r));
        on("PATCH", "logic-message/msg:messages/delete", (r, m) -> { col(MESSAGES).removeAll(mine(MESSAGES, r).stream()
                .filter(o -> String.valueOf(s(r.body, "bizGroup")).equals(s(o, "bizGroup"))).collect(Collectors.toList())); return new JsonObject(); });
        on("GET", "logic-transaction/account:accounts/self/account", (r, m) -> out(ACCOUNTS, account(me(r))));
        on("GET", "logic-transaction/account:trade-logs/stats", (r, m) -> tradeStats(r));
        on("POST", "logic-transaction/recharge:orders", (r, m) -> rechargeOrder(r));
        on("POST", "logic-transaction/withdraw:applies(/using-amount)?", (r, m) -> withdraw(r, m.group(1) != null));
        on("GET", "logic-general/app:versions/lastVersion", (r, m) -> lastVersion(r));
        on("POST", "logic-transaction/gift:gift-orders", (r, m) -> sendGift(r));
        on("POST", "logic-transaction/pay:configs/([^/]+)/dynamic-data", (r, m) -> payData(r, m.group(1)));
        on("GET", "logic-user/user:profiles/findByUserId", (r, m) -> out(PROFILES, profile(r.qi("userId", 0)), r));
        on("GET", "logic-distribution/dist:users/self/info", (r, m) -> distInfo(r));
        on("GET", "logic-distribution/dist:trade-logs/self/stats", (r, m) -> obj("year", r.qi("year", 0),
                "monthOfYear", r.qi("monthOfYear", 0), "periodIncomeSum", filter("dist:trade-logs", mine("dist:trade-logs", r), r)
                        .all.stream().mapToDouble(t -> n(t, "amount")).sum()));
    }

    // ---------------------------------------------------------------- plumbing

    private interface Handler {
        Object run(Req r, Matcher m);
    }

    private void on(String method, String path, Handler h) {
        routes.add(new Object[]{Pattern.compile("(?:" + method + ") " + path), h});
    }

    /** An error answer. */
    private static final class Fail extends RuntimeException {
        final int http, status;

        Fail(int http, int status, String detail) {
            super(detail);
            this.http = http;
            this.status = status;
        }
    }

    private static Fail fail(int http, String detail) {
        return new Fail(http, http, detail);
    }

    /** An answer sent as it is, outside the envelope. */
    private static final class Raw {
        final int code;
        final String type;
        final byte[] body;

        Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** A list answer, paged on the way out. */
    private static final class Page {
        final String col;
        final List<JsonObject> all;

        Page(String col, List<JsonObject> all) {
            this.col = col;
            this.all = all;
        }
    }

    private final class Req {
        final String method, path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final byte[] bytes;
        final JsonObject body;
        final String authorization, versionName;
        JsonObject me;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            parse(ex.getRequestURI().getRawQuery(), query);
            bytes = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            if (type.contains("form-urlencoded")) {
                parse(text, form);
            }
            JsonElement json = null;
            if (type.contains("json") && !text.isEmpty()) {
                json = JsonParser.parseString(text);
            }
            body = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            authorization = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            versionName = ex.getRequestHeaders().getFirst("client-version-name");
        }

        String q(String key) {
            String v = query.get(key);
            return v == null ? "" : v;
        }

        int qi(String key, int otherwise) {
            try {
                return Integer.parseInt(q(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    private static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json;charset=UTF-8";
        byte[] out;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                Object data = route(r);
                if (data instanceof Raw) {
                    code = ((Raw) data).code;
                    type = ((Raw) data).type;
                    out = ((Raw) data).body;
                } else {
                    JsonObject env = new JsonObject();
                    env.addProperty("success", true);
                    env.addProperty("status", 0);
                    env.addProperty("detail", "");
                    env.add("data", data instanceof Page ? page((Page) data, r) : data == null ? JsonNull.INSTANCE : (JsonElement) data);
                    out = env.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Fail f) {
            code = f.http;
            JsonObject env = new JsonObject();
            env.addProperty("success", false);
            env.addProperty("status", f.status);
            env.addProperty("detail", f.getMessage());
            out = env.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = ("{\"success\":false,\"status\":500,\"detail\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(Req r) {
        if (r.authorization.toLowerCase().startsWith("bearer ")) {
            Integer id = tokens.get(r.authorization.substring(7).trim());
            r.me = id == null ? null : byId(USERS, id);
            if (r.me == null && !r.path.startsWith("oauth/")) {
                throw new Fail(401, -4, "登录已过期，请重新登录");
            }
        }
        String line = r.method + " " + r.path;
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[0]).matcher(line);
            if (m.matches()) {
                return ((Handler) route[1]).run(r, m);
            }
        }
        return generic(r);
    }

    private JsonObject page(Page p, Req r) {
        List<JsonObject> all = p.all;
        int size = Math.max(1, r.qi("size", Math.max(all.size(), 1)));
        int page = Math.max(0, r.qi("page", 0));
        int from = Math.min(all.size(), page * size), to = Math.min(all.size(), from + size);
        JsonArray list = new JsonArray();
        for (JsonObject o : all.subList(from, to)) {
            list.add(out(p.col, o, r));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("page", page);
        data.addProperty("size", size);
        data.addProperty("totalElements", all.size());
        data.addProperty("hasNext", to < all.size());
        return data;
    }

    // ---------------------------------------------------------------- the store

    /** Reloads the records of the seed file and forgets tokens and files. */
    public synchronized void reset() {
        db = new LinkedHashMap<>();
        tokens = new HashMap<>();
        refreshTokens = new HashMap<>();
        files = new HashMap<>();
        nextId = 1;
        String seed = seedFile();
        JsonObject all;
        try {
            all = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed " + seed, e);
        }
        for (Map.Entry<String, JsonElement> e : all.entrySet()) {
            for (JsonElement o : e.getValue().getAsJsonArray()) {
                JsonObject rec = o.getAsJsonObject();
                if (USERS.equals(e.getKey())) {
                    rec.addProperty("password", md5(s(rec, "password")));
                }
                withUrls(rec);
                col(e.getKey()).add(rec);
                nextId = Math.max(nextId, i(rec, "id") + 1);
            }
        }
    }

    private static String seedFile() {
        return System.getProperty("feiyu.backend.seed", "stubs/data/seed.json");
    }

    private List<JsonObject> col(String c) {
        return db.computeIfAbsent(c, k -> new ArrayList<>());
    }

    private JsonObject find(String c, Predicate<JsonObject> p) {
        return col(c).stream().filter(p).findFirst().orElse(null);
    }

    private JsonObject last(String c, Predicate<JsonObject> p) {
        List<JsonObject> l = col(c).stream().filter(p).collect(Collectors.toList());
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    private JsonObject byId(String c, int id) {
        return find(c, o -> i(o, "id") == id);
    }

    private JsonObject userNamed(String userName) {
        return userNamed(USERS, userName);
    }

    private JsonObject userNamed(String c, String userName) {
        JsonObject o = find(c, u -> userName.equals(s(u, "userName")));
        if (o == null) {
            throw fail(404, "用户不存在");
        }
        return o;
    }

    private JsonObject create(String c, JsonObject rec, Req r) {
        rec.addProperty("id", nextId++);
        if (!rec.has("createTime")) {
            rec.addProperty("createTime", System.currentTimeMillis());
        }
        rec.addProperty("updateTime", System.currentTimeMillis());
        if (r != null && r.me != null && !rec.has("userId")) {
            rec.addProperty("userId", i(r.me, "id"));
            rec.addProperty("userName", s(r.me, "userName"));
        }
        withUrls(rec);
        col(c).add(rec);
        return rec;
    }

    /** Adds <field>Full (the URL the file is served at) beside each stored file path. */
    private void withUrls(JsonObject rec) {
        for (String k : new ArrayList<>(rec.keySet())) {
            JsonElement v = rec.get(k);
            if (MEDIA.contains(k) && v.isJsonPrimitive()) {
                rec.addProperty(k + "Full", url(v.getAsString()));
            } else if (MEDIA.contains(k) && v.isJsonArray()) {
                JsonArray urls = new JsonArray();
                v.getAsJsonArray().forEach(e -> urls.add(e.isJsonPrimitive() ? url(e.getAsString()) : ""));
                rec.add(k + "Full", urls);
            } else if (v.isJsonArray()) {
                v.getAsJsonArray().forEach(e -> { if (e.isJsonObject()) withUrls(e.getAsJsonObject()); });
            }
        }
    }

    private String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : base + "oss/" + path.replaceFirst("^/+", "");
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static double n(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    private static int i(JsonObject o, String k) {
        return (int) n(o, k);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean
                    ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject me(Req r) {
        if (r.me == null) {
            throw new Fail(401, -4, "请先登录");
        }
        return r.me;
    }

    private boolean isMine(JsonObject rec, Req r) {
        return r.me != null && i(rec, "userId") == i(r.me, "id");
    }

    private List<JsonObject> mine(String c, Req r) {
        me(r);
        return col(c).stream().filter(o -> isMine(o, r)).collect(Collectors.toList());
    }

    private JsonObject profile(int id) {
        return byId(PROFILES, id);
    }

    private JsonObject account(JsonObject user) {
        JsonObject a = find(ACCOUNTS, o -> i(o, "userId") == i(user, "id"));
        if (a == null) {
            a = create(ACCOUNTS, obj("userId", i(user, "id"), "baseAvailable", 0, "collectiveAvailable", 0,
                    "withdrawConfig", obj("withdrawToArrivalRatio", 0.1)), null);
        }
        return a;
    }

    // ---------------------------------------------------------------- lists, filters and output

    private Page filter(String c, List<JsonObject> records, Req r) {
        return filter(c, records, r, o -> true);
    }

    /** The records that match every filter of the query, newest first where they carry a createTime. */
    private Page filter(String c, List<JsonObject> records, Req r, Predicate<JsonObject> also) {
        List<JsonObject> l = records.stream().filter(also).filter(o -> matches(o, r.query))
                .filter(o -> !o.has("rootId") || r.query.containsKey("rootId")).collect(Collectors.toList());
        if (l.stream().allMatch(o -> o.has("createTime"))) {
            l.sort(Comparator.comparingDouble((JsonObject o) -> -n(o, "createTime")).thenComparing(o -> -n(o, "id")));
        }
        return new Page(c, l);
    }

    private static boolean matches(JsonObject o, Map<String, String> query) {
        for (Map.Entry<String, String> f : query.entrySet()) {
            String k = f.getKey(), v = f.getValue();
            if (NOT_FILTERS.contains(k) || v.isEmpty() || v.equals("0")) {
                continue;
            }
            if (k.startsWith("in") && k.length() > 2 && Character.isUpperCase(k.charAt(2))) {
                String field = Character.toLowerCase(k.charAt(2)) + k.substring(3).replaceFirst("s$", "");
                if (!Arrays.asList(v.split(",")).contains(s(o, field))) {
                    return false;
                }
                continue;
            }
            boolean min = k.endsWith("Min"), max = k.endsWith("Max");
            String field = min || max ? k.substring(0, k.length() - 3) : k;
            field = o.has(field) ? field : ALIASES.getOrDefault(field, field);
            String have = s(o, field);
            if (o.has(field) && o.get(field).isJsonArray()) {
                if (!o.get(field).getAsJsonArray().contains(new JsonPrimitive(v))) {
                    return false;
                }
                continue;
            }
            if (have == null) {
                return false;
            }
            if (min || max) {
                double d = n(o, field), want = Double.parseDouble(v);
                if (min ? d < want : d > want) {
                    return false;
                }
            } else if (field.equals("nickName") || field.equals("name")) {
                if (!have.contains(v)) {
                    return false;
                }
            } else if (!have.equals(v) && !(isNumber(have) && isNumber(v) && Double.parseDouble(have) == Double.parseDouble(v))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isNumber(String s) {
        return s.matches("-?\\d+(\\.\\d+)?");
    }

    private JsonObject out(String c, JsonObject rec) {
        return out(c, rec, null);
    }

    /** A copy for the caller: no passwords, profiles joined in, and the counts and flags seen by the caller. */
    private JsonObject out(String c, JsonObject rec, Req r) {
        if (rec == null) {
            return null;
        }
        JsonObject o = rec.deepCopy();
        o.remove("password");
        o.remove("weakPassword");
        if (!c.equals(PROFILES) && !c.equals(USERS)) {
            for (String[] j : JOINS) {
                if (c.matches(j[2]) && o.has(j[1]) && !o.has(j[0]) && profile(i(o, j[1])) != null) {
                    o.add(j[0], out(PROFILES, profile(i(o, j[1])), r));
                }
            }
        }
        int id = i(o, "id"), me = r == null || r.me == null ? -1 : i(r.me, "id");
        if (c.equals(PROFILES)) {
            o.addProperty("followerCount", col(FOLLOWS).stream().filter(f -> i(f, "targetUserId") == id).count());
            o.addProperty("followingCount", col(FOLLOWS).stream().filter(f -> i(f, "userId") == id).count());
            o.add("isFollow", find(FOLLOWS, f -> i(f, "userId") == me && i(f, "targetUserId") == id));
            o.add("isBlock", find(BLOCKS, f -> i(f, "userId") == me && i(f, "targetUserId") == id));
            Set<String> expert = col(TAGGEDS).stream().filter(t -> i(t, "userId") == id && "EXPERT".equals(s(t, "type")))
                    .map(t -> s(t, "tagId")).collect(Collectors.toSet());
            JsonArray tags = new JsonArray();
            col(TAGS).stream().filter(t -> expert.contains(s(t, "id"))).forEach(t -> tags.add(t.deepCopy()));
            o.add("expertTags", tags);
            JsonObject feed = last(FEEDS, f -> i(f, "userId") == id && "PYQ".equals(s(f, "bizGroup")));
            o.add("lastFeed", feed == null ? null : feed.deepCopy());
        } else if (c.equals(FEEDS)) {
            o.addProperty("favorCount", col(FAVORS).stream().filter(f -> i(f, "feedId") == id).count());
            o.add("isFavor", find(FAVORS, f -> i(f, "userId") == me && i(f, "feedId") == id));
            o.addProperty("discussCount", col(DISCUSSES).stream().filter(d -> i(d, "belongsTargetId") == id && !d.has("rootId")).count());
        } else if (c.equals("show:videos")) {
            o.addProperty("likeCount", col("show:video-likes").stream().filter(f -> i(f, "videoShowId") == id).count());
            o.add("isLike", find("show:video-likes", f -> i(f, "userId") == me && i(f, "videoShowId") == id));
        } else if (c.equals(DISCUSSES)) {
            List<JsonObject> replies = col(DISCUSSES).stream().filter(d -> i(d, "rootId") == id).collect(Collectors.toList());
            o.addProperty("discussCount", replies.size());
            if (r != null && r.q("attachRepliesMode").equals("fold")) {
                JsonArray first = new JsonArray();
                replies.stream().limit(r.qi("attachRepliesFoldCount", 3)).forEach(d -> first.add(out(DISCUSSES, d)));
                o.add("attachReplies", obj("content", first, "totalElements", replies.size()));
            }
        }
        return o;
    }

    // ---------------------------------------------------------------- generic collections

    /**
     * <service>/<collection>[/...]: "" list or create; "{id}" read, update, delete (a post read by id 0, which
     * names none, answers no data); "{id}/<sub>" list or create
     * the records under it (rootId); "self/<x>" the caller's records (one for "info", "account", ...);
     * "social-page", "self-page", "exist" lists; "delete" the caller's records that match the body; "delete-batch"
     * those whose field is in the body's list; "batch" creates each element of the body's list;
     * "recent-apply"/"recent-auth" the caller's latest; "current-config" the first.
     */
    private Object generic(Req r) {
        String[] seg = r.path.split("/");
        if (seg.length < 2 || !SERVICES.contains(seg[0])) {
            throw fail(404, "接口不存在: " + r.method + " " + r.path);
        }
        String c = seg[1];
        String a = seg.length > 2 ? seg[2] : "";
        String m = r.method;
        boolean id = a.matches("\\d+");
        if (a.isEmpty() && m.equals("GET")) {
            return filter(c, PRIVATE.contains(c) ? mine(c, r) : col(c), r);
        } else if (a.isEmpty() && m.equals("POST")) {
            return out(c, post(c, r.body.deepCopy(), r), r);
        } else if (id && seg.length == 3) {
            JsonObject rec = byId(c, Integer.parseInt(a));
            if (rec == null && a.equals("0") && m.equals("GET") && c.equals(FEEDS)) {
                return null;
            }
            if (rec == null || PRIVATE.contains(c) && !isMine(rec, r)) {
                throw fail(404, "记录不存在");
            }
            if (m.equals("GET")) {
                return out(c, rec, r);
            }
            if (rec.has("userId") && !isMine(rec, r)) {
                throw fail(403, "无权操作");
            }
            if (m.equals("DELETE")) {
                col(c).remove(rec);
                return out(c, rec, r);
            }
            r.body.entrySet().forEach(e -> rec.add(e.getKey(), e.getValue()));
            rec.addProperty("updateTime", System.currentTimeMillis());
            withUrls(rec);
            return out(c, rec, r);
        } else if (id && seg.length == 4) {
            int root = Integer.parseInt(a);
            if (m.equals("POST")) {
                JsonObject rec = r.body.deepCopy();
                rec.addProperty("rootId", root);
                return out(c, post(c, rec, r), r);
            }
            r.query.put("rootId", a);
            return filter(c, col(c), r);
        } else if (a.equals("self") && seg.length == 4 && SINGULAR.contains(seg[3])) {
            JsonObject rec = last(c, o -> isMine(o, r));
            if (rec != null && !m.equals("GET")) {
                r.body.entrySet().forEach(e -> rec.add(e.getKey(), e.getValue()));
                rec.addProperty("updateTime", System.currentTimeMillis());
                withUrls(rec);
            }
            return out(c, rec, r);
        } else if (a.equals("self") || a.equals("self-page")) {
            return filter(c, mine(c, r), r);
        } else if (a.equals("social-page") || a.equals("exist")) {
            return filter(c, PRIVATE.contains(c) ? mine(c, r) : col(c), r);
        } else if (a.equals("delete")) {
            List<JsonObject> gone = mine(c, r).stream().filter(o -> r.body.entrySet().stream()
                    .allMatch(e -> e.getValue().equals(o.get(e.getKey())))).collect(Collectors.toList());
            col(c).removeAll(gone);
            return new JsonObject();
        } else if (a.equals("delete-batch")) {
            for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                String field = e.getKey().replaceFirst("Ids$", "Id");
                String f = col(c).stream().anyMatch(o -> o.has(field)) ? field : "id";
                Set<Integer> ids = new HashSet<>();
                e.getValue().getAsJsonArray().forEach(x -> ids.add(x.getAsInt()));
                col(c).removeAll(mine(c, r).stream().filter(o -> ids.contains(i(o, f))).collect(Collectors.toList()));
            }
            return new JsonObject();
        } else if (a.equals("batch") && m.equals("POST")) {
            List<JsonObject> made = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
                e.getValue().getAsJsonArray().forEach(x -> made.add(post(c, x.getAsJsonObject().deepCopy(), r)));
            }
            return new Page(c, made);
        } else if (a.startsWith("recent-")) {
            return out(c, last(c, o -> isMine(o, r)), r);
        } else if (a.equals("current-config")) {
            return out(c, find(c, o -> true), r);
        }
        throw fail(404, "接口不存在: " + r.method + " " + r.path);
    }

    /** Creates a record for the caller, keeping one record per relation and telling the owners of what it touches. */
    private JsonObject post(String c, JsonObject rec, Req r) {
        me(r);
        if (RELATIONS.contains(c)) {
            JsonObject same = find(c, o -> isMine(o, r) && rec.entrySet().stream().allMatch(e -> e.getValue().equals(o.get(e.getKey()))));
            if (same != null) {
                return same;
            }
        }
        if ((c.endsWith("-applies") || c.endsWith("-auths")) && !rec.has("auditStatus")) {
            rec.addProperty("auditStatus", 0);
        }
        create(c, rec, r);
        int feedId = c.equals(FAVORS) ? i(rec, "feedId") : c.equals(DISCUSSES) ? i(rec, "belongsTargetId") : 0;
        JsonObject feed = feedId == 0 ? null : byId(FEEDS, feedId);
        if (feed != null && !isMine(feed, r)) {
            create(MESSAGES, obj("userId", i(feed, "userId"), "senderId", i(r.me, "id"), "bizGroup", "Feed",
                    "readStatus", false, "title", c.equals(FAVORS) ? "赞了你的动态" : "评论了你的动态",
                    "msgSource", obj("text", s(rec, "content"), "bizType", c.equals(FAVORS) ? "FeedFavor" : "FeedDiscuss",
                            "feedBean", feed.deepCopy())), null);
        }
        return rec;
    }

    // ---------------------------------------------------------------- users, tokens and codes

    private Object token(Req r) {
        String client = r.authorization.toLowerCase().startsWith("basic ")
                ? new String(Base64.getDecoder().decode(r.authorization.substring(6).trim()), StandardCharsets.UTF_8) : "";
        if (find("oauth:clients", c -> client.equals(s(c, "clientId") + ":" + s(c, "clientSecret"))) == null) {
            return oauthError(401, "unauthorized", "Full authentication is required to access this resource");
        }
        String grant = String.valueOf(r.form.get("grant_type"));
        Integer id = null;
        if (grant.equals("password")) {
            JsonObject u = find(USERS, o -> String.valueOf(r.form.get("username")).equals(s(o, "userName")));
            String pw = String.valueOf(r.form.get("password"));
            if (u != null && (pw.equalsIgnoreCase(s(u, "password")) || pw.equals(s(u, "weakPassword")))) {
                id = i(u, "id");
            }
        } else if (grant.equals("refresh_token")) {
            id = refreshTokens.get(String.valueOf(r.form.get("refresh_token")));
        } else {
            return oauthError(400, "unsupported_grant_type", "Unsupported grant type: " + grant);
        }
        if (id == null) {
            return oauthError(400, "invalid_grant", grant.equals("password") ? "Bad credentials" : "Invalid refresh token");
        }
        // Tokens stay valid until reset() and never lapse, despite the expires_in of 43199 seconds
        // sent back. This is unlike an OAuth2 server, which stops accepting an access token once
        // that lifetime has passed.
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        tokens.put(access, id);
        refreshTokens.put(refresh, id);
        JsonObject t = obj("access_token", access, "token_type", "bearer", "refresh_token", refresh,
                "expires_in", 43199, "scope", "all", "username", s(byId(USERS, id), "userName"));
        return new Raw(200, "application/json;charset=UTF-8", t.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Raw oauthError(int code, String error, String description) {
        return new Raw(code, "application/json;charset=UTF-8",
                obj("error", error, "error_description", description).toString().getBytes(StandardCharsets.UTF_8));
    }

    private Object sendCode(Req r) {
        String mobile = s(r.body, "mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw fail(422, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        JsonObject rec = create(CODES, obj("mobile", mobile, "code", code, "used", false), null);
        // The code is only printed to standard output and kept for /_stub/sms. No text message
        // goes to the mobile, as a real verify-code service would send.
        System.out.println("Backend stand-in: SMS to " + mobile + ": verify code " + code);
        JsonObject o = out(CODES, rec);
        o.remove("code");
        return o;
    }

    /** Uses up the verify code the body carries (userVerifyCodeApi{id, code} or code/verifyCode) for the mobile. */
    private void useCode(JsonObject body, String mobile) {
        JsonObject v = body.has("userVerifyCodeApi") && body.get("userVerifyCodeApi").isJsonObject()
                ? body.getAsJsonObject("userVerifyCodeApi") : body;
        String code = s(v, "code") != null ? s(v, "code") : s(body, "verifyCode");
        int id = v == body ? i(body, "verifyCodeId") : i(v, "id");
        JsonObject rec = last(CODES, o -> !o.get("used").getAsBoolean() && s(o, "code").equals(code)
                && (id == 0 || i(o, "id") == id) && (mobile == null || mobile.equals(s(o, "mobile"))));
        if (rec == null) {
            throw fail(422, "验证码错误");
        }
        rec.addProperty("used", true);
    }

    private JsonObject newUser(String mobile, String password, JsonObject extra) {
        int id = nextId++;
        String userName = "fy" + id;
        JsonArray roles = new JsonArray();
        roles.add("USER");
        JsonObject u = obj("id", id, "userId", id, "userName", userName, "mobile", mobile, "password", password,
                "roles", roles, "createTime", System.currentTimeMillis());
        extra.entrySet().forEach(e -> u.add(e.getKey(), e.getValue()));
        col(USERS).add(u);
        col(PROFILES).add(obj("id", id, "userId", id, "userName", userName, "nickName", "", "gender", 0,
                "hostStatus", false, "hostAuthStatus", false, "hostExpertStatus", false, "hostFeePerMinute", 0,
                "onlineStatus", true, "disturbStatus", false, "consumptionRank", 1, "createTime", System.currentTimeMillis()));
        create("social:rank-accounts", obj("userId", id, "consumptionRank", 1, "consumptionAccAmount", 0,
                "nextConsumptionRank", obj("consumptionRank", 2, "requireConsumptionAmount", 500)), null);
        account(u);
        return u;
    }

    private Object register(Req r) {
        String mobile = s(r.body, "mobile"), password = s(r.body, "password");
        if (mobile == null || password == null || password.isEmpty()) {
            throw fail(422, "手机号和密码不能为空");
        }
        if (find(USERS, u -> mobile.equals(s(u, "mobile"))) != null) {
            throw fail(409, "该手机号已注册");
        }
        useCode(r.body, mobile);
        return out(USERS, newUser(mobile, md5(password), obj("invitedBy", s(r.body, "inviteCode"))));
    }

    private Object resetPassword(Req r) {
        String mobile = String.valueOf(s(r.body, "mobile"));
        JsonObject u = find(USERS, o -> mobile.equals(s(o, "mobile")));
        if (u == null) {
            throw fail(404, "该手机号未注册");
        }
        useCode(r.body, mobile);
        u.addProperty("password", md5(String.valueOf(s(r.body, "password"))));
        return out(USERS, u);
    }

    private Object changePassword(Req r) {
        JsonObject u = me(r);
        if (!md5(String.valueOf(s(r.body, "oldPassword"))).equals(s(u, "password"))) {
            throw fail(422, "原密码错误");
        }
        u.addProperty("password", md5(String.valueOf(s(r.body, "newPassword"))));
        return out(USERS, u);
    }

    private Object bindMobile(Req r) {
        JsonObject u = me(r);
        String mobile = String.valueOf(s(r.body, "mobile"));
        if (find(USERS, o -> mobile.equals(s(o, "mobile"))) != null) {
            throw fail(409, "该手机号已被绑定");
        }
        useCode(r.body, mobile);
        u.addProperty("mobile", mobile);
        return out(USERS, u);
    }

    private Object wxLogin(Req r) {
        String openId = s(r.body, "openId");
        if (openId == null || s(r.body, "accessToken") == null) {
            throw fail(422, "微信授权失败");
        }
        JsonObject u = find(USERS, o -> openId.equals(s(o, "wxOpenId")));
        if (u == null) {
            u = newUser(null, "", obj("wxOpenId", openId));
        }
        u.addProperty("weakPassword", UUID.randomUUID().toString().replace("-", ""));
        return obj("loginCert", obj("userName", s(u, "userName"), "weakPassword", s(u, "weakPassword")),
                "user", out(USERS, u));
    }

    /** An uploaded file, else one of the seed's files (stubs/data/oss/<key>). */
    private Object file(String key) {
        byte[] b = files.get(key);
        try {
            b = b != null ? b : Files.readAllBytes(Paths.get(seedFile()).resolveSibling("oss").resolve(key).normalize());
        } catch (IOException | RuntimeException e) {
            throw fail(404, "文件不存在");
        }
        return new Raw(200, "application/octet-stream", b);
    }

    // ---------------------------------------------------------------- social

    /** Hosts for host/recommends, nearbys, searches, followings; profiles of a gender for ops-gender/... */
    private Object hosts(Req r, String kind, String what) {
        Predicate<JsonObject> p = o -> !kind.equals("host") || "true".equals(s(o, "hostStatus"));
        if (what.equals("followings")) {
            Set<Integer> followed = mine(FOLLOWS, r).stream().map(f -> i(f, "targetUserId")).collect(Collectors.toSet());
            p = p.and(o -> followed.contains(i(o, "id")));
        }
        String tagId = r.query.remove("tagId");
        if (tagId != null) {
            p = p.and(o -> col(TAGGEDS).stream().anyMatch(t -> i(t, "userId") == i(o, "id") && s(t, "tagId").equals(tagId)));
        }
        Page page = filter(PROFILES, col(PROFILES), r, p);
        if (what.equals("nearbys")) {
            double lon = Double.parseDouble(r.q("clientLon").isEmpty() ? "0" : r.q("clientLon"));
            double lat = Double.parseDouble(r.q("clientLat").isEmpty() ? "0" : r.q("clientLat"));
            page.all.sort(Comparator.comparingDouble(o -> Math.hypot(n(o, "lon") - lon, n(o, "lat") - lat)));
        }
        return page;
    }

    /** The profiles a user follows (following) or that follow the user (follower). */
    private Object followView(Req r, String which) {
        int owner = r.q("userName").isEmpty() ? i(me(r), "id") : i(userNamed(r.q("userName")), "id");
        boolean follower = which.equals("follower");
        List<JsonObject> l = col(FOLLOWS).stream().filter(f -> i(f, follower ? "targetUserId" : "userId") == owner)
                .map(f -> profile(i(f, follower ? "userId" : "targetUserId"))).collect(Collectors.toList());
        return new Page(PROFILES, l);
    }

    /** The profiles of the caller's blocks or contacts (of the type asked), searched by nickname. */
    private Object targets(String c, Req r) {
        String type = r.q("type"), key = r.q("searchKey");
        List<JsonObject> l = mine(c, r).stream().filter(o -> type.isEmpty() || type.equals(s(o, "type")))
                .map(o -> profile(i(o, "targetUserId")))
                .filter(p -> p != null && String.valueOf(s(p, "nickName")).contains(key)).collect(Collectors.toList());
        return new Page(PROFILES, l);
    }

    private Object taggeds(JsonObject user, String type) {
        Set<String> ids = col(TAGGEDS).stream().filter(t -> i(t, "userId") == i(user, "id")
                && (type.isEmpty() || type.equals(s(t, "type")))).map(t -> s(t, "tagId")).collect(Collectors.toSet());
        return new Page(TAGS, col(TAGS).stream().filter(t -> ids.contains(s(t, "id"))).collect(Collectors.toList()));
    }

    private Object putTaggeds(Req r) {
        String type = String.valueOf(s(r.body, "type"));
        col(TAGGEDS).removeAll(mine(TAGGEDS, r).stream().filter(t -> type.equals(s(t, "type"))).collect(Collectors.toList()));
        if (r.body.has("tagIds")) {
            r.body.getAsJsonArray("tagIds").forEach(id -> create(TAGGEDS, obj("tagId", id.getAsInt(), "type", type), r));
        }
        return taggeds(r.me, type);
    }

    /** A rating of a host after a call; the host's score becomes the average of its ratings. */
    private Object appraise(Req r, String hostUserName) {
        JsonObject host = userNamed(PROFILES, hostUserName);
        JsonObject rec = r.body.deepCopy();
        JsonArray tags = new JsonArray();
        if (rec.has("tagIds")) {
            rec.getAsJsonArray("tagIds").forEach(id -> { JsonObject t = byId(TAGS, id.getAsInt()); if (t != null) tags.add(t.deepCopy()); });
        }
        rec.add("tags", tags);
        rec.addProperty("hostUserName", hostUserName);
        rec.addProperty("hostId", i(host, "id"));
        post(APPRAISES, rec, r);
        host.addProperty("hostAppraiseScore", col(APPRAISES).stream().filter(a -> hostUserName.equals(s(a, "hostUserName")))
                .mapToDouble(a -> n(a, "score")).average().orElse(0));
        return out(APPRAISES, rec, r);
    }

    // ---------------------------------------------------------------- calls, messages and money

    /** startLive opens a call if the caller can pay a minute; deduct moves one minute's fee to the host; endLive closes it. */
    private Object live(Req r, String what) {
        me(r);
        int userId = r.qi("userId", 0), hostId = r.qi("hostId", 0);
        JsonObject host = profile(hostId);
        if (host == null || profile(userId) == null) {
            throw fail(404, "用户不存在");
        }
        JsonObject open = last(LIVES, l -> i(l, "userId") == userId && i(l, "hostId") == hostId && "LIVING".equals(s(l, "status")));
        double fee = n(host, "hostFeePerMinute");
        JsonObject payer = account(byId(USERS, userId));
        if (what.equals("startLive")) {
            if (n(payer, "baseAvailable") < fee) {
                throw fail(422, "余额不足");
            }
            if (open != null) {
                open.addProperty("status", "END");
            }
            return out(LIVES, create(LIVES, obj("userId", userId, "hostId", hostId, "fee", fee, "duration", 0,
                    "cost", 0, "status", "LIVING"), null));
        }
        JsonObject ended = last(LIVES, l -> i(l, "userId") == userId && i(l, "hostId") == hostId);
        if (open == null && ended != null && what.equals("endLive")) {
            return out(LIVES, ended); // both sides end the call: the later one finds it ended already
        }
        if (open == null) {
            throw fail(404, "通话不存在");
        }
        if (what.equals("endLive")) {
            open.addProperty("status", "END");
            open.addProperty("endTime", System.currentTimeMillis());
            return out(LIVES, open);
        }
        if (n(payer, "baseAvailable") < fee) {
            throw fail(422, "余额不足");
        }
        JsonObject earner = account(byId(USERS, hostId));
        trade(payer, "BASE", "EXPEND", -fee, "视频通话");
        trade(earner, "COLLECTIVE", "INCOME", fee, "视频通话收入");
        open.addProperty("duration", i(open, "duration") + 60_000); // in milliseconds, as the app reads it
        open.addProperty("cost", n(open, "cost") + fee);
        return out(LIVES, open);
    }

    private Object liveRecords(Req r) {
        String hostId = r.q("hostId"), userId = r.q("userId");
        int me = i(me(r), "id");
        Page p = filter(LIVES, col(LIVES), r, hostId.isEmpty() && userId.isEmpty()
                ? l -> i(l, "userId") == me || i(l, "hostId") == me : l -> true);
        if (r.q("distinct").equals("true")) {
            Set<Integer> seen = new HashSet<>();
            p.all.removeIf(l -> !seen.add(i(l, hostId.isEmpty() ? "hostId" : "userId")));
        }
        return p;
    }

    private Object readStatus(Req r) {
        String group = s(r.body, "bizGroup");
        boolean read = !r.body.has("readStatus") || r.body.get("readStatus").getAsBoolean();
        mine(MESSAGES, r).stream().filter(o -> group == null || group.equals(s(o, "bizGroup")))
                .forEach(o -> o.addProperty("readStatus", read));
        return new JsonObject();
    }

    /** Changes a balance ("BASE" coins or "COLLECTIVE" income) and logs the trade. */
    private void trade(JsonObject account, String type, String flow, double amount, String title) {
        String field = type.equals("BASE") ? "baseAvailable" : "collectiveAvailable";
        account.addProperty(field, n(account, field) + amount);
        String total = (type.equals("BASE") ? "base" : "collective") + (amount < 0 ? "AccExpend" : "AccIncome");
        account.addProperty(total, n(account, total) + Math.abs(amount));
        Calendar now = Calendar.getInstance();
        create(TRADES, obj("userId", i(account, "userId"), "accountType", type, "flowType", flow, "title", title,
                "tradeType", title, type.equals("BASE") ? "baseTradeAmount" : "collectiveTradeAmount", Math.abs(amount),
                "baseAvailableStamp", n(account, "baseAvailable"), "collectiveAvailableStamp", n(account, "collectiveAvailable"),
                "year", now.get(Calendar.YEAR), "monthOfYear", now.get(Calendar.MONTH) + 1,
                "dayOfYear", now.get(Calendar.DAY_OF_YEAR)), null);
    }

    private Object tradeStats(Req r) {
        List<JsonObject> l = filter(TRADES, mine(TRADES, r), r).all;
        return obj("baseTradeAmountSum", l.stream().mapToDouble(t -> n(t, "baseTradeAmount")).sum(),
                "collectiveTradeAmountSum", l.stream().mapToDouble(t -> n(t, "collectiveTradeAmount")).sum());
    }

    /** An order for a recharge option; it stays unpaid (payment is a stand-in that never pays). */
    private Object rechargeOrder(Req r) {
        JsonObject config = byId(R_CONFIGS, i(r.body, "rechargeConfigId"));
        if (config == null) {
            throw fail(404, "充值项不存在");
        }
        JsonObject order = obj("no", "R" + System.currentTimeMillis() + nextId, "rechargeConfigId", i(config, "id"),
                "rechargeConfig", config.deepCopy(), "payStatus", false, "status", "UNPAID");
        return out(R_ORDERS, post(R_ORDERS, order, r), r);
    }

    /**
     * using-amount: coins (baseAvailable) to a bound account, {accountId, withdrawAmount}; otherwise income
     * (collectiveAvailable) by plans, {planStrategies: [{planId, times}]}. Both check and deduct the balance.
     */
    private Object withdraw(Req r, boolean usingAmount) {
        JsonObject me = me(r), acc = account(me);
        JsonObject to = usingAmount ? byId(W_ACCOUNTS, i(r.body, "accountId")) : last(W_ACCOUNTS, o -> isMine(o, r));
        if (to == null || !isMine(to, r)) {
            throw fail(422, "未绑定提现账号");
        }
        double amount = 0, arrival = 0;
        if (usingAmount) {
            amount = n(r.body, "withdrawAmount");
            arrival = amount * n(acc.getAsJsonObject("withdrawConfig"), "withdrawToArrivalRatio");
        } else if (r.body.has("planStrategies")) {
            for (JsonElement e : r.body.getAsJsonArray("planStrategies")) {
                JsonObject plan = byId(W_PLANS, i(e.getAsJsonObject(), "planId"));
                if (plan == null) {
                    throw fail(404, "提现方案不存在");
                }
                amount += n(plan, "withdrawAmount") * i(e.getAsJsonObject(), "times");
                arrival += n(plan, "arrivalAmount") * i(e.getAsJsonObject(), "times");
            }
        }
        String type = usingAmount ? "BASE" : "COLLECTIVE";
        if (amount <= 0) {
            throw fail(422, "提现金额不正确");
        }
        if (amount > n(acc, usingAmount ? "baseAvailable" : "collectiveAvailable")) {
            throw fail(422, "余额不足");
        }
        trade(acc, type, "EXPEND", -amount, "提现");
        acc.addProperty("baseAccWithdraw", n(acc, "baseAccWithdraw") + amount);
        JsonObject apply = obj("no", "W" + System.currentTimeMillis() + nextId, "accountId", i(to, "id"),
                "accountNo", s(to, "accountNo"), "channelCode", s(to, "channelCode"), "accountType", type,
                "withdrawAmount", amount, "arrivalAmount", arrival, "auditStatus", 0);
        return out(W_APPLIES, post(W_APPLIES, apply, r), r);
    }

    /** A gift's price goes from the sender's coins to the receiver's income. */
    private Object sendGift(Req r) {
        JsonObject gift = byId("gift:gifts", i(r.body, "giftId")), to = profile(i(r.body, "receiverId"));
        if (gift == null || to == null) {
            throw fail(404, "礼物或接收者不存在");
        }
        JsonObject payer = account(me(r));
        if (n(payer, "baseAvailable") < n(gift, "price")) {
            throw fail(422, "余额不足");
        }
        trade(payer, "BASE", "EXPEND", -n(gift, "price"), "送出" + s(gift, "name"));
        trade(account(byId(USERS, i(to, "id"))), "COLLECTIVE", "INCOME", n(gift, "price"), "收到" + s(gift, "name"));
        post("gift:gift-orders", r.body.deepCopy(), r);
        return out("gift:gifts", gift);
    }

    /** What the payment SDK would be handed for an unpaid order of the caller (the payment stand-in never pays). */
    private Object payData(Req r, String code) {
        JsonObject order = find(R_ORDERS, o -> isMine(o, r) && String.valueOf(s(r.body, "orderNo")).equals(s(o, "no")));
        JsonObject config = find("pay:configs", c -> code.equals(s(c, "code")));
        if (order == null || config == null || order.get("payStatus").getAsBoolean()) {
            throw fail(404, "订单不存在或已支付");
        }
        double money = n(order.getAsJsonObject("rechargeConfig"), "money");
        // Neither orderStr nor the other parameters carry any signature, so unlike the signed data
        // a payment backend hands to the payment SDK, this can never complete a payment.
        return obj("orderStr", "app_id=" + s(config, "appId") + "&out_trade_no=" + s(order, "no") + "&total_amount=" + money,
                "appid", s(config, "appId"), "prepayid", s(order, "no"), "noncestr", UUID.randomUUID().toString(),
                "timestamp", System.currentTimeMillis() / 1000, "package", "Sign=WXPay");
    }

    /** The caller's invite code ("FY" and the user id), how many registered with it, and the income from them. */
    private Object distInfo(Req r) {
        JsonObject me = me(r), acc = account(me);
        String code = "FY" + i(me, "id");
        return out("dist:users", obj("id", i(me, "id"), "userId", i(me, "id"), "inviteCode", code,
                "subUserCount", col(USERS).stream().filter(u -> code.equals(s(u, "invitedBy"))).count(),
                "baseAccIncome", mine("dist:trade-logs", r).stream().mapToDouble(t -> n(t, "amount")).sum(),
                "baseAvailable", n(acc, "baseAvailable"), "collectiveAvailable", n(acc, "collectiveAvailable")), r);
    }

    private Object lastVersion(Req r) {
        JsonObject v = last(VERSIONS, o -> true);
        String mine = r.versionName == null ? "" : r.versionName;
        boolean hasNew = v != null && compareVersions(s(v, "versionName"), mine) > 0;
        JsonObject config = new JsonObject();
        col("app:configs").forEach(o -> config.addProperty(s(o, "key"), s(o, "value")));
        return obj("hasNew", hasNew, "forceFlag", hasNew && v.get("forceFlag").getAsBoolean(),
                "lastVersion", out(VERSIONS, v), "appConfig", config);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length && isNumber(x[k]) ? Integer.parseInt(x[k]) : 0;
            int q = k < y.length && isNumber(y[k]) ? Integer.parseInt(y[k]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
