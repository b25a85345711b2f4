// Stand-in for the app's backend (the ApiService endpoints): JDK HttpServer, Gson JSON, in-memory state, seed data from seed.json.
package com.daltevan.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

public class StubServer {

    interface Handler {
        Object on(Call c) throws Exception;
    }

    /** One request: path values in order, body keys, the user the token names. */
    static class Call {
        List<String> path = new ArrayList<>();
        Map<String, String> body = new HashMap<>();
        Map<String, Object> me;
        String token;
        byte[] file;
        String fileName;

        String p(int i) {
            return path.get(i);
        }

        String b(String k) {
            String v = body.get(k);
            return v == null ? "" : v;
        }

        /** The user the body names by key, else the signed-in one. */
        Map<String, Object> user(String key) {
            Map<String, Object> u = find(users, "userid", b(key));
            return u != null ? u : me;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final long DAY = 24L * 3600 * 1000;
    private static final Map<String, int[]> TASKS = new HashMap<>(); // task id -> {times per day, reward}
    private static final Random RANDOM = new Random();

    private static HttpServer server;
    private static String base;
    private static final List<Object[]> routes = new ArrayList<>();
    private static long seq;

    private static List<Map<String, Object>> users, banners, videos, articles, games, webTasks, firms, cases, questions, replies,
            purchases, letters, payOrders, workOrders, reviews, friends, bills, tasks, withdrawals, gifts, feedbacks, stores;
    private static Map<String, Object> update;
    private static Map<String, String> passwords, payCodes, smsCodes, tokens, social;
    private static Map<String, byte[]> files;
    private static int newUserBalance;

    static {
        TASKS.put("1121314166209122304", new int[]{1, 100});//签到
        TASKS.put("1121314274216644608", new int[]{1, 300});//分享
        TASKS.put("1121314299059507200", new int[]{3, 900});//广告
        TASKS.put("1121314333196947456", new int[]{3, 200});//视频
        TASKS.put("1121314365920907264", new int[]{3, 200});//文章
        TASKS.put("1121314396262502400", new int[]{1, 300});//计算器
        routes();
    }

    public static synchronized int start(int port) throws Exception {
        stop();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        load();
        server.createContext("/", StubServer::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 9001);
        System.out.println("StubServer on http://127.0.0.1:" + port + "/");
    }

    // ---------------------------------------------------------------- seed and state

    @SuppressWarnings("unchecked")
    private static void load() throws Exception {
        String text = null;
        File file = new File(System.getProperty("service.seed", "stubs/com/daltevan/stub/server/seed.json"));
        if (file.isFile()) {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
                if (in != null) text = new String(read(in), StandardCharsets.UTF_8);
            }
        }
        if (text == null) throw new IllegalStateException("seed.json not found");
        Map<String, Object> seed = (Map<String, Object>) norm(GSON.fromJson(text.replace("${base}", base), Map.class));
        seq = 100000;
        newUserBalance = ((Number) seed.get("newUserBalance")).intValue();
        update = (Map<String, Object>) seed.get("update");
        users = list(seed, "users");
        banners = list(seed, "banners");
        videos = list(seed, "videos");
        articles = list(seed, "articles");
        games = list(seed, "games");
        webTasks = list(seed, "webTasks");
        firms = list(seed, "firms");
        cases = list(seed, "cases");
        questions = new ArrayList<>();
        replies = new ArrayList<>();
        purchases = new ArrayList<>();
        letters = new ArrayList<>();
        payOrders = new ArrayList<>();
        workOrders = new ArrayList<>();
        reviews = list(seed, "reviews");
        friends = new ArrayList<>();
        bills = new ArrayList<>();
        tasks = new ArrayList<>();
        withdrawals = new ArrayList<>();
        gifts = list(seed, "gifts");
        feedbacks = new ArrayList<>();
        stores = new ArrayList<>();
        passwords = new HashMap<>();
        payCodes = new HashMap<>();
        smsCodes = new HashMap<>();
        tokens = new HashMap<>();
        social = new HashMap<>();
        files = new HashMap<>();
        for (Map<String, Object> u : users) {
            passwords.put(s(u.get("userid")), s(u.remove("password")));
            Object pay = u.remove("paycode");
            if (pay != null) payCodes.put(s(u.get("userid")), s(pay));
        }
        for (Map.Entry<String, Object> f : ((Map<String, Object>) seed.get("files")).entrySet()) {
            files.put(f.getKey(), Base64.getDecoder().decode(s(f.getValue())));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> seed, String key) {
        Object l = seed.get(key);
        return l == null ? new ArrayList<>() : new ArrayList<>((List<Map<String, Object>>) l);
    }

    /** Gson reads every JSON number as a double; whole ones become longs so they go out as written. */
    @SuppressWarnings("unchecked")
    private static Object norm(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return ((Double) o).longValue();
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) m.put(e.getKey(), norm(e.getValue()));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object e : (List<Object>) o) l.add(norm(e));
            return l;
        }
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    private static synchronized void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+|(/|%20| )+$", "");
            byte[] in = read(ex.getRequestBody());
            if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
                send(ex, 200, guessType(path), files.get(path.substring(6)));
                return;
            }
            String[] segs = path.split("/");
            for (Object[] r : routes) {
                String[] rs = (String[]) r[1];
                if (!r[0].equals(ex.getRequestMethod()) || rs.length != segs.length) continue;
                Call c = new Call();
                boolean match = true;
                for (int i = 0; i < rs.length && match; i++) {
                    if (rs[i].startsWith("{")) c.path.add(URLDecoder.decode(segs[i], "UTF-8"));
                    else match = rs[i].equals(segs[i]);
                }
                if (!match) continue;
                parse(c, ex.getRequestHeaders().getFirst("Content-Type"), in);
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth != null && auth.startsWith("Bearer ")) {
                    c.token = auth.substring(7);
                    c.me = find(users, "userid", tokens.get(c.token));
                }
                Object result = ((Handler) r[2]).on(c);
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 404, "application/json;charset=UTF-8", GSON.toJson(r(20004, "没有这个接口: " + path, null)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json;charset=UTF-8", GSON.toJson(r(20001, "服务器错误: " + e, null)).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    @SuppressWarnings("unchecked")
    private static void parse(Call c, String type, byte[] in) throws Exception {
        if (in.length == 0) return;
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) {
            String text = new String(in, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = part.substring(0, head);
                String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=")) {
                    if (c.file == null) {
                        c.file = value.getBytes(StandardCharsets.ISO_8859_1);
                        c.fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                    }
                } else {
                    c.body.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String kv : new String(in, StandardCharsets.UTF_8).split("&")) {
                String[] p = kv.split("=", 2);
                c.body.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            }
        } else {
            Object o = norm(GSON.fromJson(new String(in, StandardCharsets.UTF_8), Object.class));
            if (o instanceof Map) {
                for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                    c.body.put(e.getKey(), e.getValue() == null ? null : s(e.getValue()));
                }
            }
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String guessType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- helpers

    private static void on(String route, Handler h) {
        String[] mp = route.split(" ", 2);
        routes.add(new Object[]{mp[0], mp[1].split("/"), h});
    }

    private static Map<String, Object> r(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return r(20000, "成功", data);
    }

    private static Map<String, Object> fail(String message) {
        return r(20001, message, null);
    }

    private static final Map<String, Object> NOT_LOGGED_IN = r(20002, "请先登录账号", null);

    /** The page (1-based) of the given size, as a JSON array. */
    private static <T> List<T> page(List<T> all, String page, String size) {
        int p = Math.max(1, toInt(page, 1)), n = Math.max(1, toInt(size, 10));
        int from = Math.min(all.size(), (p - 1) * n);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    private static List<Map<String, Object>> where(List<Map<String, Object>> l, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : l) if (p.test(m)) out.add(m);
        return out;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> l, String timeKey) {
        List<Map<String, Object>> out = new ArrayList<>(l);
        out.sort((a, b) -> Long.compare(toLong(b.get(timeKey)), toLong(a.get(timeKey))));
        return out;
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> m : l) if (value.equals(s(m.get(key)))) return m;
        return null;
    }

    private static Map<String, Object> byPhone(String phone) {
        return find(users, "phone", phone);
    }

    /** A user named by a referral code: the phone the app uses as code, or the invitation code. */
    private static Map<String, Object> byCode(String code) {
        Map<String, Object> u = byPhone(code);
        return u != null ? u : find(users, "invitation_code", code);
    }

    /** Whether a referral code kept as typed names the user the asked code names (either may be the phone or the invitation code). */
    private static boolean sameReferrer(Object kept, String asked) {
        Map<String, Object> u = byCode(s(kept));
        return u != null && u == byCode(asked);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static int toInt(Object o, int def) {
        try {
            return (int) Double.parseDouble(String.valueOf(o));
        } catch (Exception e) {
            return def;
        }
    }

    private static long toLong(Object o) {
        try {
            return (long) Double.parseDouble(String.valueOf(o));
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String id() {
        return String.valueOf(++seq);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** Passwords are kept as the app's MD5; a plain one (the WeChat registration sends it so) is hashed first. */
    private static String hashed(String password) throws Exception {
        return password.matches("[0-9a-fA-F]{32}") ? password.toLowerCase() : md5(password);
    }

    private static void add(Map<String, Object> m, String key, int delta) {
        m.put(key, String.valueOf(toInt(m.get(key), 0) + delta));
    }

    /** Credits (or, with a negative amount, debits) the balance and writes the bill row. */
    private static void credit(Map<String, Object> u, int amount, String message) {
        int balance = toInt(u.get("balance"), 0) + amount;
        u.put("balance", balance);
        bills.add(map("userid", u.get("userid"), "message", message, "createTime", now(), "amount", amount,
                "balance", balance, "transactionId", "T" + id(), "type", amount >= 0 ? "1" : "-1"));
    }

    /** A new code for the phone, good for ten minutes (registration and the binding after it use the same one). */
    private static Map<String, Object> sms(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code + "@" + (now() + 10 * 60 * 1000));
        return map("checkcode", code);
    }

    private static boolean codeOk(String phone, String code) {
        String[] kept = String.valueOf(smsCodes.get(phone)).split("@");
        return !empty(code) && kept[0].equals(code) && kept.length == 2 && toLong(kept[1]) > now();
    }

    /** A new token for the user; the login answer carries the whole record with it. */
    private static Map<String, Object> login(Map<String, Object> u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u.get("userid")));
        return ok(map("generalUser", withToken(u, token)));
    }

    /** The record as its owner gets it back (the app keeps it whole as the signed-in user): with the token. */
    private static Map<String, Object> withToken(Map<String, Object> u, String token) {
        Map<String, Object> out = new LinkedHashMap<>(u);
        out.put("token", token);
        return out;
    }

    private static boolean isLawyer(Map<String, Object> u) {
        return "1".equals(u.get("Identity"));
    }

    private static boolean areFriends(String a, String b) {
        for (Map<String, Object> f : friends) {
            if ((a.equals(f.get("a")) && b.equals(f.get("b"))) || (a.equals(f.get("b")) && b.equals(f.get("a")))) return true;
        }
        return false;
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static String upload(Call c) {
        if (c.file == null) return null;
        String ext = c.fileName != null && c.fileName.contains(".") ? c.fileName.substring(c.fileName.lastIndexOf('.')) : ".jpg";
        String name = id() + ext;
        files.put(name, c.file);
        return base + "files/" + name;
    }

    // ---------------------------------------------------------------- questions, firms, cases

    /** A question as the lists carry it: replys[0] is the question, the rest the replies. */
    private static Map<String, Object> question(Map<String, Object> q) {
        List<Object> rs = new ArrayList<>();
        rs.add(map("useravatar", q.get("useravatar"), "nickname", q.get("nickname"), "qid", q.get("qid"), "q_content", q.get("q_content"),
                "quesionTime", q.get("quesionTime"), "casename", q.get("casename"), "adoptId", q.get("adoptId"), "statue", q.get("statue")));
        rs.addAll(where(replies, x -> x.get("qid").equals(q.get("qid"))));
        Map<String, Object> item = new LinkedHashMap<>(q);
        item.put("replys", rs);
        return item;
    }

    private static List<Map<String, Object>> questions(Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : newestFirst(where(questions, p), "quesionTime")) out.add(question(q));
        return out;
    }

    private static Map<String, Object> firmOf(Map<String, Object> u) {
        return expire(u == null ? null : find(firms, "userid", s(u.get("userid"))));
    }

    /** The user's firm, made (unpaid, "0") on the first sign-in. */
    private static Map<String, Object> newFirm(Map<String, Object> u) {
        Map<String, Object> f = firmOf(u);
        if (f == null) {
            String fid = id();
            f = map("companyid", fid, "id", fid, "userid", u.get("userid"), "firm_status", "0", "payTime", 0, "create_time", now(),
                    "end_time", 0, "province", u.get("province"), "city", u.get("city"), "avatar_imgurl", u.get("avatar_imgurl"), "lawyerid", "");
            firms.add(f);
            u.put("firmid", fid);
        }
        return f;
    }

    /** A paid firm whose service time has run out is due for renewal ("2"). */
    private static Map<String, Object> expire(Map<String, Object> f) {
        if (f != null && "1".equals(f.get("firm_status")) && toLong(f.get("end_time")) < now()) f.put("firm_status", "2");
        return f;
    }

    /** The firm with its engaged lawyer's card fields. */
    private static Map<String, Object> firmWithLawyer(Map<String, Object> f) {
        Map<String, Object> out = new LinkedHashMap<>(f);
        Map<String, Object> l = find(users, "lawyerid", s(f.get("lawyerid")));
        if (l != null) {
            for (String k : new String[]{"caseid", "avatar_imgurl", "lawyer_name", "practice_area", "lawer_serve_count",
                    "lawer_praisec_count", "account", "lawyerid", "l_lawyerid"}) out.put(k, l.get(k));
            out.put("userid", l.get("userid"));
        }
        return out;
    }

    /** A case source made from a packaged question or letter. */
    private static Map<String, Object> caseSource(Call c, Map<String, Object> u) {
        Map<String, Object> item = map("itemid", id(), "statue", "1", "casename", c.b("casename"), "caseid", c.b("casename"),
                "update_time", now(), "nikename", c.b("nikename"), "nike_phone", c.b("nikePhone"), "problem", c.b("problem"),
                "reply", c.b("reply"), "province", c.b("province"), "city", c.b("city"), "price", "30000", "userid", u.get("userid"));
        cases.add(item);
        return item;
    }

    /** Records a firm payment: the firm runs a year longer, the referrer gets the gift fee. */
    private static Map<String, Object> payFirm(Call c, int successCode) {
        if (c.me == null) return NOT_LOGGED_IN;
        Map<String, Object> f = find(firms, "companyid", c.b("Companyid"));
        if (f == null) f = firmOf(c.me);
        if (f == null) return fail("企业不存在");
        Map<String, Object> work = find(workOrders, "id", c.b("OrderFeedbackInfoid"));
        Map<String, Object> order = null;
        if (work != null) {
            if (!"1".equals(work.get("statue"))) return fail("支付问题工单未通过审查");
            order = find(payOrders, "out_trade_no", s(work.get("order_details")));
            work.put("statue", "3");
            successCode = 90000;
        } else {
            for (Map<String, Object> o : newestFirst(where(payOrders, x -> x.get("userid").equals(c.me.get("userid"))), "create_time")) {
                boolean named = o.get("out_trade_no").equals(c.b("PaymentNumber")) || o.get("out_trade_no").equals(c.b("PaymentNumberKey"));
                if (named || (empty(c.b("PaymentNumber")) && empty(c.b("PaymentNumberKey")) && "0".equals(o.get("state")))) {
                    order = o;
                    break;
                }
            }
            if (order == null || !"0".equals(order.get("state"))) return fail("未找到支付订单");
        }
        int yuan = "2".equals(c.b("Totalprice")) ? 2000 : 2500;
        if (order != null) {
            order.put("state", "1");
            yuan = toInt(order.get("yuan"), yuan);
        }
        f.put("end_time", Math.max(now(), toLong(f.get("end_time"))) + 365 * DAY);
        f.put("pay_time", now());
        f.put("firm_status", "1");
        Map<String, Object> owner = find(users, "userid", s(f.get("userid")));
        if (owner != null) owner.put("Identity", "2"); // a paid firm's account is a company user
        String code = !empty(c.b("Referrercode")) ? c.b("Referrercode") : c.b("FirmReferrercode");
        Map<String, Object> referrer = byCode(code);
        if (referrer != null) {
            int fee = yuan / 10;
            gifts.add(map("userid", referrer.get("userid"), "create_time", now(), "recommended_fee", String.valueOf(fee),
                    "recommended_ratio", "10%", "company_name", f.get("firmname"), "giftid", id()));
            credit(referrer, fee, "推荐企业 " + f.get("firmname") + " 业绩奖励");
        }
        return r(successCode, "支付成功", String.valueOf(f.get("companyid")));
    }

    // ---------------------------------------------------------------- the endpoints

    private static void routes() {
        // ---- accounts
        on("POST generalUser/findinfo", c -> {
            Map<String, Object> u = byPhone(c.b("phone"));
            return u == null ? fail("用户不存在") : ok(u);
        });
        on("POST generalUser/sendsms/{mobile}", c -> byPhone(c.p(0)) != null ? fail("手机号已注册") : ok(sms(c.p(0))));
        on("POST generalUser/sendsmsLogin/{mobile}", c -> byPhone(c.p(0)) == null ? fail("手机号未注册") : ok(sms(c.p(0))));
        on("POST generalUser/sendsmsregist/{mobile}", c -> byPhone(c.p(0)) == null ? fail("手机号未注册") : ok(sms(c.p(0))));
        on("POST generalUser/sendsmsregistPlay/{mobile}", c -> byPhone(c.p(0)) == null ? fail("手机号未注册") : ok(sms(c.p(0))));
        on("POST generalUser/sendsmsbinding/{mobile}", c -> {
            Map<String, Object> u = byPhone(c.p(0));
            if (u == null) return r(20005, "手机号未注册", sms(c.p(0)));
            if (!empty(s(u.get("wechatid")))) return r(20006, "手机号已被绑定", null);
            return ok(sms(c.p(0)));
        });
        on("POST generalUser/login", c -> {
            Map<String, Object> u = byPhone(c.b("phone"));
            if (u == null) return fail("手机号未注册");
            if (!hashed(c.b("password")).equals(passwords.get(s(u.get("userid"))))) return fail("密码错误");
            return login(u);
        });
        on("POST generalUser/secretLogin/{code}", c -> {
            Map<String, Object> u = byPhone(c.b("phone"));
            if (u == null) return fail("手机号未注册");
            return codeOk(c.b("phone"), c.p(0)) ? login(u) : fail("验证码错误");
        });
        on("POST generalUser/register/{code}", c -> {
            String phone = c.b("phone");
            if (byPhone(phone) != null) return fail("手机号已注册");
            if (!codeOk(phone, c.p(0))) return fail("验证码错误");
            if (!empty(c.b("referrer_code")) && byCode(c.b("referrer_code")) == null) return fail("无效推荐码");
            String uid = id();
            Map<String, Object> u = map("userid", uid, "account", phone, "phone", phone, "zone", "86", "nickname", c.b("nickname"),
                    "avatar_imgurl", c.b("avatarImgurl"), "sex", toInt(c.b("sex"), 0), "birthday", toLong(c.b("birthday")),
                    "birthplace", c.b("birthplace"), "province", c.b("province"), "city", c.b("city"), "Identity", "0",
                    "lawyerid", "", "actualname", "", "firmid", "", "balance", 0, "game_balance", 0, "freeze_balance", 0,
                    "referrer_code", c.b("referrer_code"), "invitation_code", phone, "statue", "1", "wechatid", c.b("wechatid"),
                    "vxOpenid", c.b("wechatid"), "qqOpenid", "", "idcard", "", "city_partner", "0", "create_time", now());
            users.add(u);
            passwords.put(uid, hashed(c.b("password")));
            if (newUserBalance > 0) credit(u, newUserBalance, "注册奖励");
            return r(20000, "注册成功", map("generalUser", u));
        });
        on("GET generalUser/findinvitation/{code}", c -> {
            Map<String, Object> u = byCode(c.p(0));
            return u == null ? fail("无效推荐码") : r(80000, "推荐码有效", map("nickname", u.get("nickname"), "city_partner", u.get("city_partner")));
        });
        on("POST generalUser/updatepass/{code}", c -> {
            Map<String, Object> u = byPhone(c.b("phone"));
            if (u == null) return fail("手机号未注册");
            if (!codeOk(c.b("phone"), c.p(0))) return fail("验证码错误");
            passwords.put(s(u.get("userid")), hashed(c.b("password")));
            return r(20000, "密码重置成功", null);
        });
        // The {code} path value is never used here; in WeChat's OAuth sign-in, the server
        // exchanges that code with WeChat for the user's open id.
        on("POST generalUser/wechatlogin/{code}", c -> {
            String type = "qq".equals(c.b("type")) ? "qq" : "weixin";
            // the code stands for the one user the social stand-in signs in: its platform's open id
            String openid = !empty(c.b("openid")) ? c.b("openid") : "qq".equals(type) ? "qq_openid" : "wx_openid";
            social.put(openid, type);
            Map<String, Object> u = find(users, "qq".equals(type) ? "qqOpenid" : "vxOpenid", openid);
            if (u == null) u = find(users, "wechatid", openid);
            if (u != null) return login(u);
            return r(20005, "微信未绑定手机", map("openid", openid, "wechatName", "qq".equals(type) ? "QQ用户" : "微信用户",
                    "wechatAvatar", base + "files/avatar.png"));
        });
        on("POST generalUser/wechatbinding/{code}", c -> {
            Map<String, Object> u = byPhone(c.b("phone"));
            if (u == null) return r(20005, "手机号未注册", null);
            if (!codeOk(c.b("phone"), c.p(0))) return fail("验证码错误");
            if (!empty(s(u.get("wechatid"))) && !c.b("wechatid").equals(u.get("wechatid"))) return r(20006, "手机号已被绑定", null);
            u.put("wechatid", c.b("wechatid"));
            u.put("qq".equals(social.get(c.b("wechatid"))) ? "qqOpenid" : "vxOpenid", c.b("wechatid"));
            return login(u);
        });
        on("POST user/logout", c -> {
            Map<String, Object> u = c.user("userid");
            if (u != null) tokens.values().removeIf(v -> v.equals(u.get("userid")));
            return r(20000, "退出登录成功", null);
        });
        on("POST user/bindingWeixinQQ", c -> {
            Map<String, Object> u = c.user("userid");
            if (u == null) return NOT_LOGGED_IN;
            String key = "qq".equals(c.b("type")) ? "qqOpenid" : "vxOpenid";
            Map<String, Object> other = find(users, key, c.b("openid"));
            if (other != null && other != u) return r(20006, "该账号已绑定其他手机号", null);
            u.put(key, c.b("openid"));
            if ("vxOpenid".equals(key)) u.put("wechatid", c.b("openid"));
            return r(20000, "绑定成功", withToken(u, c.token));
        });
        on("POST generalUser/set", c -> {
            Map<String, Object> u = byPhone(c.b("phone"));
            if (u == null) return fail("用户不存在");
            payCodes.put(s(u.get("userid")), hashed(c.b("paycode")));
            u.put("statue", "2");
            return r(20000, "设置账户安全码成功", null);
        });
        on("POST generalUser/checkcode", c -> {
            Map<String, Object> u = byPhone(c.b("phone"));
            if (u == null) return fail("用户不存在");
            return hashed(c.b("paycode")).equals(payCodes.get(s(u.get("userid")))) ? ok(null) : fail("账户安全码错误");
        });
        on("POST generalUser/updatelastpycade/{phone}/{lastpaycode}", c -> {
            Map<String, Object> u = byPhone(c.p(0));
            if (u == null) return fail("用户不存在");
            if (!hashed(c.p(1)).equals(payCodes.get(s(u.get("userid"))))) return fail("原账户安全码错误");
            payCodes.put(s(u.get("userid")), hashed(c.b("paycode")));
            return r(20000, "重置账户安全码成功", null);
        });
        on("POST generalUser/updatepycade/{code}", c -> {
            Map<String, Object> u = byPhone(c.b("phone"));
            if (u == null) return fail("用户不存在");
            if (!codeOk(c.b("phone"), c.p(0))) return fail("验证码错误");
            payCodes.put(s(u.get("userid")), hashed(c.b("paycode")));
            u.put("statue", "2");
            return r(20000, "修改成功", null);
        });
        on("POST generalUser/updateidcard", c -> {
            Map<String, Object> u = c.me != null ? c.me : byPhone(c.b("phone"));
            if (u == null) return NOT_LOGGED_IN;
            String idcard = !empty(c.b("idcard")) ? c.b("idcard") : c.b("Idcard");
            String name = !empty(c.b("actualname")) ? c.b("actualname") : !empty(c.b("name")) ? c.b("name") : c.b("realname");
            if (!idcard.matches("\\d{17}[\\dXx]")) return fail("请输入正确的身份证号码");
            if (empty(name)) return fail("请输入真实姓名");
            u.put("idcard", idcard.toUpperCase());
            u.put("actualname", name);
            return r(20000, "实名认证成功", withToken(u, c.token));
        });

        // ---- uploads
        on("POST upload/OssUserAvatarimage/{userkey}", c -> {
            String url = upload(c);
            return url == null ? r(40002, "文件上传失败", null) : ok(url);
        });
        on("POST upload/OssModifyUserAvatar/{userkey}/{phone}", c -> {
            String url = upload(c);
            if (url == null) return r(40002, "文件上传失败", null);
            Map<String, Object> u = byPhone(c.p(1));
            if (u != null) u.put("avatar_imgurl", url);
            return ok(url);
        });
        on("POST upload/OssUserFeedbackimage/{userkey}", c -> {
            String url = upload(c);
            return url == null ? r(40002, "文件上传失败", null) : ok(url);
        });
        on("POST upload/OssStoreCertification/{userkey}", c -> {
            String url = upload(c);
            return url == null ? r(40002, "文件上传失败", null) : ok(url);
        });

        // ---- app, home
        on("POST versionControl/findbydevice", c -> {
            String[] mine = c.b("version").split("\\."), newest = s(update.get("version")).split("\\.");
            for (int i = 0; i < Math.max(mine.length, newest.length); i++) {
                int a = i < newest.length ? toInt(newest[i], 0) : 0, b = i < mine.length ? toInt(mine[i], 0) : 0;
                if (a != b) return a > b ? r(10000, "有新版本", update) : r(10001, "已经是最新版本", null);
            }
            return r(10001, "已经是最新版本", null);
        });
        on("GET merchantAdvert/all", c -> ok(banners));
        for (String kind : new String[]{"videos", "newsArticle"}) {
            Handler h = c -> {
                List<Map<String, Object>> all = "videos".equals(kind) ? videos : articles;
                String title = c.b("title");
                return ok(page(newestFirst(where(all, x -> s(x.get("title")).contains(title)), "createTime"), c.p(0), c.p(1)));
            };
            on("GET " + kind + "/media/{page}/{size}", h);
            on("POST " + kind + "/media/{page}/{size}", h);
        }
        on("POST gameInfo/findbygamemode/{page}/{size}", c ->
                ok(page(where(games, x -> empty(c.b("gameMode")) || c.b("gameMode").equals(x.get("game_mode"))), c.p(0), c.p(1))));
        on("POST task/webTasks", c -> ok(webTasks));

        // ---- daily tasks
        on("GET ut/findSchedule/{userid}", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : where(tasks, x -> x.get("userid").equals(c.p(0)) && today().equals(x.get("day"))))
                out.add(map("taskid", t.get("taskid"), "infoid", t.get("infoid")));
            return ok(out);
        });
        on("POST ut/dailytask", c -> {
            Map<String, Object> u = c.user("userid");
            if (u == null) return NOT_LOGGED_IN;
            int[] task = TASKS.get(c.b("taskid"));
            if (task == null) return fail("任务不存在");
            List<Map<String, Object>> done = where(tasks, x -> x.get("userid").equals(u.get("userid"))
                    && today().equals(x.get("day")) && c.b("taskid").equals(x.get("taskid")));
            if (done.size() >= task[0] || (!empty(c.b("infoid")) && find(done, "infoid", c.b("infoid")) != null))
                return r(20005, "今日任务已完成，明天再来", null);
            Map<String, Object> t = map("userid", u.get("userid"), "taskid", c.b("taskid"), "infoid", c.b("infoid"), "day", today());
            tasks.add(t);
            if (done.size() + 1 == task[0]) credit(u, task[1], "每日任务奖励");
            return r(20000, done.size() + 1 == task[0] ? "任务完成，奖励" + task[1] + "萝卜" : "任务进度已记录", map("taskid", t.get("taskid"), "infoid", t.get("infoid")));
        });

        // ---- lawyers
        on("POST lawyerUser/acquaintance", c -> {
            List<Map<String, Object>> l = where(users, x -> isLawyer(x) && s(x.get("birthplace")).contains(c.b("province")));
            l.sort((a, b) -> Boolean.compare(s(b.get("birthplace")).contains(c.b("city")), s(a.get("birthplace")).contains(c.b("city"))));
            return ok(l);
        });
        on("POST lawyerUser/judge", c -> {
            String t = c.b("judgeText").trim();
            if (t.isEmpty()) return fail("请输入 律师姓名/手机号");
            List<Map<String, Object>> l = where(users, x -> isLawyer(x) && (s(x.get("lawyer_name")).contains(t) || s(x.get("phone")).contains(t)));
            return l.isEmpty() ? fail("没有找到该律师") : ok(l);
        });
        on("POST lawyerUser/locallawyer", c -> {
            String province = c.b("provinceCity").split("-")[0];
            return ok(where(users, x -> isLawyer(x) && s(x.get("practice_area")).contains(province)));
        });
        on("GET lawyerUser/findinfo/{lawyerid}", c -> {
            Map<String, Object> l = find(users, "lawyerid", c.p(0));
            return l == null ? fail("律师不存在") : ok(l);
        });
        on("POST lawyerUser/searchreview", c -> {
            if (c.me == null) return NOT_LOGGED_IN;
            List<Map<String, Object>> l = newestFirst(where(reviews, x -> x.get("userid").equals(c.me.get("userid"))), "create_time");
            // A seed lawyer carries its approved record in the user itself.
            return ok(!l.isEmpty() ? l.get(0) : c.me.get("lawer_state") != null ? c.me : null);
        });
        on("GET lawyerUser/findlawyereferrer/{code}", c -> {
            Map<String, Object> l = find(users, "lawyer_code", c.p(0));
            if (l == null) l = byPhone(c.p(0));
            return l == null || !isLawyer(l) ? fail("无效律师推荐码") : r(80000, "推荐码有效", "推荐律师：" + l.get("lawyer_name"));
        });
        on("POST lawyerUser/add", c -> {
            Map<String, Object> u = c.me != null ? c.me : find(users, "userid", c.b("Userid"));
            if (u == null) return NOT_LOGGED_IN;
            Map<String, Object> old = find(reviews, "userid", s(u.get("userid")));
            if (old != null && !"2".equals(old.get("lawer_state"))) return fail("已提交过律师认证");
            Map<String, Object> referrer = find(users, "lawyer_code", c.b("LawyerReferrer"));
            if (referrer == null) referrer = byPhone(c.b("LawyerReferrer"));
            boolean approved = referrer != null && isLawyer(referrer);
            String lawyerid = old != null ? s(old.get("lawyerid")) : id();
            Map<String, Object> review = map("userid", u.get("userid"), "lawyerid", lawyerid, "lawer_state", approved ? "1" : "0",
                    "lawyer_name", c.b("LawyerName"), "academic_area", c.b("AcademicArea"), "practice_area", c.b("PracticeArea"),
                    "certificateid", c.b("Certificateid"), "practice_firm", c.b("PracticeFirm"), "practice_time", toLong(c.b("PracticeTime")),
                    "caseid", c.b("Caseid"), "idcard", c.b("Idcard"), "lawyer_code", c.b("LawyerReferrer"), "lawyer_referrer", c.b("LawyerReferrer"),
                    "birthProvince", c.b("birthProvince"), "birthCity", c.b("birthCity"), "create_time", now());
            if (old != null) reviews.remove(old);
            reviews.add(review);
            if (!approved) return r(20000, "律师认证已提交，请等待审核", null);
            review.forEach((k, v) -> u.put(k, "create_time".equals(k) ? u.get(k) : v));
            u.put("lawyer_code", "L" + u.get("phone")); // the record's lawyer_code is the referrer the app sent
            u.put("Identity", "1");
            u.put("l_lawyerid", lawyerid);
            u.put("g_lawyerid", lawyerid);
            u.put("actualname", c.b("LawyerName"));
            u.put("workTime", toLong(c.b("PracticeTime")));
            u.put("lawer_serve_count", "0");
            u.put("lawer_praisec_count", "0");
            if (!empty(c.b("birthProvince"))) u.put("birthplace", c.b("birthProvince") + "-" + c.b("birthCity"));
            return r(20008, "律师认证已通过", null);
        });

        // ---- lawyer friends
        on("POST ll/findrelationship", c -> areFriends(c.b("LaywerOwnId"), c.b("LaywerOtherId")) ? r(40003, "已是律师好友", null) : ok(null));
        on("POST ll/add", c -> {
            if (!areFriends(c.b("LaywerOwnId"), c.b("LaywerOtherId")))
                friends.add(map("a", c.b("LaywerOwnId"), "b", c.b("LaywerOtherId"), "kind", "ll"));
            return r(20000, "已添加到律师好友", null);
        });
        on("POST ll/relieve", c -> {
            friends.removeIf(f -> (f.get("a").equals(c.b("LaywerOwnId")) && f.get("b").equals(c.b("LaywerOtherId")))
                    || (f.get("b").equals(c.b("LaywerOwnId")) && f.get("a").equals(c.b("LaywerOtherId"))));
            return r(20000, "删除成功", null);
        });
        on("POST uy/addfriend", c -> {
            if (c.me == null) return NOT_LOGGED_IN;
            Map<String, Object> l = find(users, "lawyerid", c.b("lawyerid"));
            if (l == null) return fail("律师不存在");
            if (areFriends(s(c.me.get("account")), s(l.get("account")))) return r(40003, "已是好友", null);
            friends.add(map("a", c.me.get("account"), "b", l.get("account"), "kind", "uy"));
            return ok(null);
        });

        // ---- firms, payment, work orders
        on("GET firmInfo/findAllFirm/{userId}", c -> {
            Map<String, Object> f = firmOf(find(users, "userid", c.p(0)));
            return ok(f);
        });
        on("POST firmInfo/findAllFirm/{userId}", c -> {
            Map<String, Object> u = find(users, "userid", c.p(0));
            Map<String, Object> f = firmOf(u != null ? u : c.user("userid"));
            return f == null ? fail("企业不存在") : ok(firmWithLawyer(f));
        });
        on("POST firmInfo/add", c -> {
            if (c.me == null) return NOT_LOGGED_IN;
            if (empty(c.b("firmname"))) return fail("请填写公司名");
            Map<String, Object> f = newFirm(c.me);
            f.put("firmname", c.b("firmname"));
            f.put("recommend_code", c.b("recommendCode"));
            f.put("referrer_code", c.b("recommendCode"));
            return r(20000, "签到成功", f);
        });
        on("POST firmInfo/updaterec", c -> {
            Map<String, Object> f = find(firms, "companyid", c.b("id"));
            if (f == null) return fail("企业不存在");
            if (byCode(c.b("recommendCode")) == null) return fail("无效推荐码");
            f.put("recommend_code", c.b("recommendCode"));
            f.put("referrer_code", c.b("recommendCode"));
            return r(20000, "更新签到码成功", f);
        });
        on("POST pay/goAlipay", c -> {
            if (c.me == null) return NOT_LOGGED_IN;
            String no = "A" + id() + now();
            payOrders.add(map("out_trade_no", no, "userid", c.me.get("userid"), "yuan", toInt(c.b("balance"), 0), "type", "1", "state", "0", "create_time", now()));
            // This order string is unsigned; a real Alipay app-pay order string also carries the
            // merchant's sign and sign_type, which Alipay verifies before it takes payment.
            return ok("app_id=stand-in&method=alipay.trade.app.pay&biz_content=" + GSON.toJson(map("out_trade_no", no, "total_amount", c.b("balance"), "subject", "企业法律服务")));
        });
        on("POST wxpay/goPay", c -> {
            if (c.me == null) return NOT_LOGGED_IN;
            String no = "W" + id() + now();
            payOrders.add(map("out_trade_no", no, "userid", c.me.get("userid"), "yuan", toInt(c.b("balance"), 0) / 100, "type", "2", "state", "0", "create_time", now()));
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String stamp = String.valueOf(now() / 1000);
            // This sign is an uppercase MD5 of three values only; WeChat Pay signs the
            // ASCII-sorted key=value parameters together with the merchant's API key.
            return ok(map("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "wx" + no, "noncestr", nonce,
                    "timestamp", stamp, "sign", md5(no + nonce + stamp).toUpperCase(), "out_trade_no", no));
        });
        on("POST firmOrderInfo/add/{resultStatus}", c -> payFirm(c, 70000));
        on("POST firmOrderInfo/renewal/{resultStatus}", c -> payFirm(c, 70001));
        on("POST firmOrderInfo/abnormaladd/{resultStatus}", c -> payFirm(c, 90000));
        on("POST oderFeedback/findinfotouserid/1/1", c -> {
            if (c.me == null) return NOT_LOGGED_IN;
            List<Map<String, Object>> l = newestFirst(where(workOrders, x -> x.get("userid").equals(c.me.get("userid")) && !"3".equals(x.get("statue"))), "create_time");
            return ok(page(l, "1", "1"));
        });
        on("POST oderFeedback/addfeedback", c -> {
            if (c.me == null) return NOT_LOGGED_IN;
            Map<String, Object> order = find(payOrders, "out_trade_no", c.b("orderDetails").trim());
            boolean found = order != null && order.get("userid").equals(c.me.get("userid"));
            // An unknown order is refused ("2"); a known one waits for staff to check the payment ("0"): the pay stand-ins never pay.
            workOrders.add(map("id", id(), "userid", c.me.get("userid"), "statue", found ? "0" : "2", "pay_img", c.b("payImg"),
                    "order_details", c.b("orderDetails").trim(), "pay_type", c.b("payType"), "payTime", c.b("payTime"), "create_time", now()));
            Map<String, Object> f = firmOf(c.me);
            if (f != null && !"1".equals(f.get("firm_status"))) {
                f.put("firm_status", "3");
                f.put("payTime", toInt(c.b("payTime"), 1));
            }
            return r(20000, "工单已提交", null);
        });
        on("POST lawyerUser/findfirmname", c -> {
            List<Map<String, Object>> l = where(firms, x -> !empty(s(x.get("firmname"))) && s(x.get("province")).contains(c.b("province")));
            if (l.isEmpty()) l = where(firms, x -> !empty(s(x.get("firmname"))));
            return l.isEmpty() ? fail("暂无可匹配的企业") : ok(s(l.get(RANDOM.nextInt(l.size())).get("firmname")));
        });
        on("POST fl/relation", c -> {
            Map<String, Object> f = find(firms, "companyid", c.b("firmid"));
            if (f == null) return fail("企业不存在");
            if (find(users, "lawyerid", c.b("lawyerid")) == null) return fail("律师不存在");
            f.put("lawyerid", c.b("lawyerid"));
            f.put("docke_time", now());
            return r(20000, "对接成功", f);
        });
        on("POST fl/findfirm/1/100", c -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : where(firms, x -> c.b("lawyerid").equals(x.get("lawyerid"))))
                out.add(map("firmid", f.get("companyid"), "firmInfo", map("firmname", f.get("firmname"), "avatar_imgurl", f.get("avatar_imgurl"), "create_time", f.get("create_time"))));
            return out.isEmpty() ? r(50005, "暂无数据", out) : ok(out);
        });
        on("POST lawCounsel/verifyReferralCode", c -> {
            Map<String, Object> u = byCode(c.b("coReferralCode"));
            return u == null ? fail("无效推荐码") : ok(map("referralName", u.get("nickname"), "coReferralCode", c.b("coReferralCode")));
        });
        on("POST lawCounsel/registerCompany", c -> {
            if (c.me == null) return NOT_LOGGED_IN;
            if (empty(c.b("coName"))) return fail("请输入公司名称");
            if (!empty(c.b("coReferralCode")) && byCode(c.b("coReferralCode")) == null) return fail("无效推荐码");
            Map<String, Object> f = newFirm(c.me);
            f.put("firmname", c.b("coName"));
            f.put("recommend_code", c.b("coReferralCode"));
            return r(20000, "申请成功", map("id", toInt(f.get("companyid"), 0), "coName", c.b("coName"), "coReferralCode", c.b("coReferralCode"),
                    "state", 0, "createTime", f.get("create_time")));
        });

        // ---- consultations
        on("POST question/add/{phone}", c -> {
            Map<String, Object> u = c.me != null ? c.me : byPhone(c.p(0));
            if (u == null) return NOT_LOGGED_IN;
            if (empty(c.b("content")) || empty(c.b("casename"))) return fail("请输入内容");
            if (toInt(u.get("balance"), 0) < 10000) return r(60001, "萝卜余额不足，咨询法律问题需要1万萝卜", null);
            credit(u, -10000, "发布法律咨询");
            Map<String, Object> q = map("qid", id(), "userid", u.get("userid"), "nickname", c.b("nickname"), "useravatar", c.b("useravatar"),
                    "casename", c.b("casename"), "q_content", c.b("content"), "content", c.b("content"), "province", c.b("province"),
                    "city", c.b("city"), "phone", c.p(0), "quesionTime", now(), "adoptId", "", "statue", 0);
            questions.add(q);
            return r(20000, "发布成功", q);
        });
        on("POST question/hisquesion/{page}/{size}", c -> {
            Map<String, Object> u = c.user("userid");
            if (u == null) return NOT_LOGGED_IN;
            return ok(page(questions(q -> q.get("userid").equals(u.get("userid"))), c.p(0), c.p(1)));
        });
        on("GET question/findquersion/{page}/{size}", c -> ok(page(questions(q -> true), c.p(0), c.p(1))));
        on("POST question/hislawyer/{page}/{size}", c -> {
            String lawyerid = !empty(c.b("lawyerid")) ? c.b("lawyerid") : c.me == null ? "" : s(c.me.get("lawyerid"));
            return ok(page(questions(q -> find(where(replies, x -> x.get("qid").equals(q.get("qid"))), "lawyerid", lawyerid) != null), c.p(0), c.p(1)));
        });
        on("POST reply/add", c -> {
            Map<String, Object> q = find(questions, "qid", c.b("qid"));
            Map<String, Object> l = find(users, "lawyerid", c.b("lawyerid"));
            if (q == null) return fail("问题不存在");
            if (l == null || !isLawyer(l)) return fail("只有认证律师才能回答");
            if (c.b("content").trim().length() < 10) return fail("回答问题的内容不能少于10个字符");
            if (find(where(replies, x -> x.get("qid").equals(q.get("qid"))), "lawyerid", c.b("lawyerid")) != null) return r(20005, "已回答过该问题", null);
            String rid = id();
            long t = now();
            replies.add(map("replyId", rid, "rid", rid, "id", rid, "qid", q.get("qid"), "lawyerid", c.b("lawyerid"), "lawyername", c.b("lawyername"),
                    "lawyeravatar", c.b("lawyeravatar"), "account", c.b("account"), "r_content", c.b("content"), "content", c.b("content"),
                    "replyTime", t, "updateTime", t, "casename", q.get("casename")));
            add(l, "lawer_serve_count", 1);
            credit(l, 100, "回答法律咨询奖励");
            return r(20000, "抢答成功", map("id", rid, "content", c.b("content"), "updateTime", t, "casename", q.get("casename")));
        });
        on("POST question/salve/{lawyerid}", c -> {
            Map<String, Object> q = find(questions, "qid", c.b("qid"));
            Map<String, Object> reply = find(replies, "rid", c.b("rid"));
            if (q == null || reply == null || !reply.get("qid").equals(q.get("qid"))) return fail("回答不存在");
            if (c.me != null && !c.me.get("userid").equals(q.get("userid"))) return fail("只能采纳自己问题的回答");
            if (!empty(s(q.get("adoptId")))) return r(20005, "已采纳过回答", null);
            q.put("adoptId", reply.get("rid"));
            q.put("solve", "1");
            Map<String, Object> l = find(users, "lawyerid", s(reply.get("lawyerid")));
            if (l != null) {
                add(l, "lawer_praisec_count", 1);
                credit(l, 10000, "回答被采纳奖励");
            }
            return r(20000, "采纳成功", null);
        });
        on("POST question/package/{qid}", c -> {
            Map<String, Object> q = find(questions, "qid", c.p(0));
            if (q == null) return fail("问题不存在");
            if (toInt(q.get("statue"), 0) == 1) return r(20005, "该问题已打包", null);
            q.put("statue", 1);
            caseSource(c, c.me != null ? c.me : find(users, "userid", s(q.get("userid"))));
            return r(20000, "已提交专业律师服务申请，请等待律师联系", null);
        });

        // ---- case sources
        on("POST orderItem/findprovince/{page}/{size}", c -> ok(page(newestFirst(where(cases, x ->
                s(x.get("province")).equals(c.b("province")) && (empty(c.b("city")) || s(x.get("city")).equals(c.b("city")))), "update_time"), c.p(0), c.p(1))));
        on("POST orderInfo/purchased/{page}/{size}", c -> {
            String lawyerid = !empty(c.b("lawyerid")) ? c.b("lawyerid") : c.me == null ? "" : s(c.me.get("lawyerid"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : newestFirst(where(purchases, x -> x.get("lawyerid").equals(lawyerid)), "bale_time")) {
                Map<String, Object> item = new LinkedHashMap<>(find(cases, "itemid", s(p.get("itemid"))));
                item.put("bale_time", p.get("bale_time"));
                item.put("lawyerid", lawyerid);
                out.add(item);
            }
            return ok(page(out, c.p(0), c.p(1)));
        });
        on("POST orderInfo/play", c -> {
            Map<String, Object> item = find(cases, "itemid", c.b("itemid"));
            Map<String, Object> l = find(users, "lawyerid", c.b("lawyerid"));
            if (item == null) return fail("案源不存在");
            if (l == null || !isLawyer(l)) return fail("只有认证律师才能购买案源");
            if (!"1".equals(item.get("statue"))) return fail("案源已被抢购");
            int price = toInt(item.get("price"), 0);
            if (toInt(l.get("balance"), 0) < price) return r(60001, "萝卜余额不足", null);
            credit(l, -price, "购买案源");
            item.put("statue", "2");
            purchases.add(map("itemid", item.get("itemid"), "lawyerid", l.get("lawyerid"), "bale_time", now(), "payment", price));
            return r(60000, "抢购成功", null);
        });

        // ---- letters
        on("POST chatInformation/findrecord", c -> {
            List<Map<String, Object>> l = page(newestFirst(where(letters, x -> x.get("userid").equals(c.b("userid"))
                    && x.get("lawyerid").equals(c.b("lawyerid"))), "question_time"), c.b("page"), c.b("size"));
            return l.isEmpty() ? r(50005, "没有更多了", l) : ok(l);
        });
        on("POST chatInformation/add", c -> {
            if (c.me == null) return NOT_LOGGED_IN;
            if (find(users, "lawyerid", c.b("lawyerid")) == null) return fail("律师不存在");
            if (c.b("questionInfo").trim().length() < 10) return fail("问题内容不能少于10个字符");
            if (toInt(c.me.get("balance"), 0) < 10000) return r(60001, "萝卜余额不足，发送信封需要1万萝卜", null);
            credit(c.me, -10000, "发送法律咨询信封");
            long t = now();
            Map<String, Object> letter = map("chatid", id(), "userid", c.me.get("userid"), "lawyerid", c.b("lawyerid"),
                    "nickname", c.me.get("nickname"), "avatar", c.me.get("avatar_imgurl"), "question_info", c.b("questionInfo"),
                    "question_time", t, "reply_info", "", "reply_time", 0, "statue", "0");
            letters.add(letter);
            return r(20000, "发送成功", map("chatid", letter.get("chatid"), "questionInfo", c.b("questionInfo"), "questionTime", t, "replyInfo", "", "replyTime", 0));
        });
        on("POST chatInformation/updateReplyInfo", c -> {
            Map<String, Object> letter = find(letters, "chatid", c.b("chatid"));
            if (letter == null || !letter.get("lawyerid").equals(c.b("lawyerid"))) return fail("信封不存在");
            if (!empty(s(letter.get("reply_info")))) return r(20005, "已回复过", null);
            if (c.b("replyInfo").trim().length() < 10) return fail("问题内容不能少于10个字符");
            letter.put("reply_info", c.b("replyInfo"));
            letter.put("reply_time", now());
            Map<String, Object> l = find(users, "lawyerid", c.b("lawyerid"));
            if (l != null) {
                add(l, "lawer_serve_count", 1);
                credit(l, 10000, "回复信封奖励");
            }
            return r(20000, "回复成功", null);
        });
        on("POST chatInformation/packe/{chatid}", c -> {
            Map<String, Object> letter = find(letters, "chatid", c.p(0));
            if (letter == null) return fail("信封不存在");
            if ("1".equals(letter.get("statue"))) return r(20005, "该信封已打包", null);
            letter.put("statue", "1");
            caseSource(c, find(users, "userid", s(letter.get("userid"))));
            return r(20000, "已提交专业律师服务申请，请等待律师联系", null);
        });

        // ---- feedback, bills
        on("POST feedbackInfo/add", c -> {
            if (empty(c.b("feedbackInfo"))) return fail("请输入内容");
            feedbacks.add(map("userid", c.b("userid"), "feedbackInfo", c.b("feedbackInfo"), "imgUrl", c.b("imgUrl"), "create_time", now()));
            return r(20000, "提交成功", null);
        });
        on("POST bill/records", c -> {
            Map<String, Object> u = c.user("userid");
            if (u == null) return NOT_LOGGED_IN;
            return ok(page(newestFirst(where(bills, x -> x.get("userid").equals(u.get("userid"))
                    && (empty(c.b("type")) || c.b("type").equals(x.get("type")))), "createTime"), c.b("page"), c.b("size")));
        });

        // ---- ambassadors, stores, withdrawal
        on("POST generalUser/updatecity", c -> {
            Map<String, Object> u = c.user("Userid");
            if (u == null) return NOT_LOGGED_IN;
            Map<String, Object> store = byCode(c.b("StoreReferrerCode"));
            if (store == null || !"2".equals(store.get("city_partner"))) return fail("无效推荐码");
            u.put("city_partner", "1");
            u.put("store_referrer", c.b("StoreReferrerCode"));
            return r(20000, "激活云帆形象大使成功", "1");
        });
        on("GET generalUser/recommend/{code}", c -> ok(String.valueOf(where(users, x -> sameReferrer(x.get("referrer_code"), c.p(0))).size())));
        on("GET generalUser/recommendfirm/{code}/{page}/{size}", c -> {
            List<Map<String, Object>> l = where(firms, x -> sameReferrer(x.get("recommend_code"), c.p(0)));
            List<Object> infos = new ArrayList<>();
            for (Map<String, Object> f : page(l, c.p(1), c.p(2))) infos.add(map("nickname", f.get("firmname"), "firm_status", expire(f).get("firm_status")));
            return ok(map("count", String.valueOf(l.size()), "infos", infos));
        });
        on("POST storeInfo/findstoresreferrer/{page}/{size}", c -> {
            List<Map<String, Object>> l = where(users, x -> sameReferrer(x.get("store_referrer"), c.b("referrerCode")));
            List<Object> infos = new ArrayList<>();
            for (Map<String, Object> a : page(l, c.p(0), c.p(1)))
                infos.add(map("nickname", a.get("nickname"), "firmSum", where(firms, f -> sameReferrer(f.get("recommend_code"), s(a.get("phone")))).size()));
            return ok(map("count", String.valueOf(l.size()), "infos", infos));
        });
        on("POST storeInfo/findreferrer/{page}/{size}", c -> {
            List<Map<String, Object>> l = where(stores, x -> sameReferrer(x.get("referrer_code"), c.b("referrerCode")));
            List<Object> infos = new ArrayList<>();
            for (Map<String, Object> st : page(l, c.p(0), c.p(1))) {
                Map<String, Object> owner = find(users, "userid", s(st.get("userid")));
                String code = owner == null ? "" : s(owner.get("phone"));
                infos.add(map("info", map("store_name", st.get("store_name")), "envoyidSum", where(users, x -> sameReferrer(x.get("store_referrer"), code)).size()));
            }
            return ok(map("count", String.valueOf(l.size()), "infos", infos));
        });
        on("POST storeInfo/storeadd", c -> {
            if (c.me == null) return NOT_LOGGED_IN;
            Map<String, Object> st = find(stores, "userid", s(c.me.get("userid")));
            if (st != null && !"2".equals(st.get("statue"))) return fail("已提交过服务站申请");
            if (st != null) stores.remove(st);
            st = new LinkedHashMap<>(c.body);
            for (String k : new String[]{"store_name", "store_address", "store_boss", "store_card", "store_phone", "store_photo", "referrer_code"}) {
                String camel = k.replaceAll("_(\\w)", "$1");
                String v = !empty(c.b(k)) ? c.b(k) : c.body.keySet().stream().filter(x -> x.equalsIgnoreCase(camel)).map(c::b).findFirst().orElse("");
                st.put(k, v);
            }
            if (empty(s(st.get("store_name")))) return fail("请填写服务站名称");
            Map<String, Object> lord = byCode(s(st.get("referrer_code")));
            boolean approved = lord != null && "3".equals(lord.get("city_partner"));
            st.put("storeid", id());
            st.put("userid", c.me.get("userid"));
            st.put("invitation_code", c.me.get("phone"));
            st.put("statue", approved ? "1" : "0");
            st.put("is_pay", "0");
            st.put("create_time", now());
            stores.add(st);
            if (approved) c.me.put("city_partner", "2");
            return r(20000, approved ? "服务站合伙人申请已通过" : "服务站合伙人申请已提交，请等待审核", null);
        });
        on("GET storeInfo/findstoreinfo/{userid}", c -> ok(find(stores, "userid", c.p(0))));
        on("GET generalUser/findblance/{userid}", c -> {
            Map<String, Object> u = find(users, "userid", c.p(0));
            return u == null ? fail("用户不存在") : ok(map("balance", u.get("balance")));
        });
        on("POST giftfeeInfo/findall/{page}/{size}", c -> {
            if (c.me == null) return NOT_LOGGED_IN;
            return ok(page(newestFirst(where(gifts, x -> x.get("userid").equals(c.me.get("userid"))), "create_time"), c.p(0), c.p(1)));
        });
        on("POST balanceInfo/finduseridinfo/{page}/{size}", c -> {
            if (c.me == null) return NOT_LOGGED_IN;
            return ok(page(newestFirst(where(withdrawals, x -> x.get("userid").equals(c.me.get("userid"))), "create_time"), c.p(0), c.p(1)));
        });
        on("POST generalUser/withdraw", c -> {
            Map<String, Object> u = byPhone(c.b("phone"));
            if (u == null) return fail("用户不存在");
            if (empty(s(u.get("idcard"))) || !s(u.get("idcard")).equalsIgnoreCase(c.b("idcard"))) return fail("您还没实名认证");
            if (!hashed(c.b("paycode")).equals(payCodes.get(s(u.get("userid"))))) return fail("账户安全码错误");
            int amount = toInt(c.b("balance"), 0);
            if (amount <= 0 || amount > toInt(u.get("balance"), 0)) return r(60001, "余额不足", null);
            credit(u, -amount, "提现");
            Map<String, Object> w = map("id", id(), "userid", u.get("userid"), "balance", amount, "statue", 0, "create_time", now());
            withdrawals.add(w);
            return r(60000, "提现成功", w);
        });
    }
}
