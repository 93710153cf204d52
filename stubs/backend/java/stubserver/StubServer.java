/*
 * Serves the app's API from in-memory state: start reads the data file into plain maps and lists,
 * prices every seeded order, makes a temporary upload folder and binds the server, and handle then
 * turns query, form or multipart fields into one parameter map, calls route while holding the
 * instance lock, and wraps the reply, answering 404 for an unknown path and 500 for any thrown
 * exception. Logins give random tokens mapped to a phone, and endpoints that need a user look that
 * phone up through the token parameter. The accessors for tests take the same lock, and the list
 * accessors return new lists that hold the same maps as the state.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the company's backend, which cannot be had: a small HTTP server on 127.0.0.1 that
 * serves the app's /api/<Module>/<action> paths with the envelope {"code", "msg", "data"}. Its state
 * lives in memory, seeded from one plain data file (system property "stub.data", else
 * stubs/backend/data.json under the working directory); every answer is computed from that state
 * and the request. The SMS sender is a device it does not have: it prints the code it "sends".
 * It serves the pictures its data names: GET /img/<name> is a plain PNG of one solid colour worked
 * out from the name, and its answers name them at its own port (the data says http://127.0.0.1/img/).
 */
public class StubServer {

    private static final int PAGE_SIZE = 6;
    private static final String NOT_LOGGED_IN = "请先登录";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer server;
    private Path uploadDir;

    private Map<String, Object> db;
    private final Map<String, String> tokens = new HashMap<>();   // token -> phone
    private final Map<String, String> codes = new HashMap<>();    // phone -> SMS code
    private final List<Map<String, Object>> quotes = new ArrayList<>();

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.load();
        s.uploadDir = Files.createTempDirectory("stubserver-uploads");
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("StubServer on http://127.0.0.1:" + s.port());
    }

    // ---- accessors for tests ----

    /** The quote requests recorded by User/add_kh, oldest first. */
    public synchronized List<Map<String, Object>> quotes() {
        return new ArrayList<>(quotes);
    }

    /** Every order (seeded and created), in the order they were made. */
    public synchronized List<Map<String, Object>> orders() {
        return new ArrayList<>(list("orders"));
    }

    /** The last SMS code "sent" to phone by Login/getCode, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The phone of the user a token belongs to, or null. */
    public synchronized String userOf(String token) {
        return tokens.get(token);
    }

    /** A fresh token for a seeded user, as Login/login would give. */
    public synchronized String tokenFor(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        return token;
    }

    // ---- data ----

    @SuppressWarnings("unchecked")
    private void load() throws IOException {
        String file = System.getProperty("stub.data", "stubs/backend/data.json");
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        db = (Map<String, Object>) plain(JsonParser.parseString(text));
        for (Map<String, Object> o : list("orders")) {
            price(o);
        }
    }

    /** JSON tree to plain Java values; whole numbers become Integer. */
    private static Object plain(JsonElement e) {
        if (e.isJsonNull()) {
            return null;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                l.add(plain(x));
            }
            return l;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                m.put(x.getKey(), plain(x.getValue()));
            }
            return m;
        }
        if (e.getAsJsonPrimitive().isNumber()) {
            BigDecimal d = e.getAsBigDecimal();
            return d.stripTrailingZeros().scale() <= 0 ? (Object) d.intValueExact() : (Object) d.doubleValue();
        }
        if (e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean();
        }
        return e.getAsString();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) db.get(key);
    }

    private static String s(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static int i(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).intValue() : toInt(v == null ? "" : v.toString(), 0);
    }

    private static int toInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, String key, String value) {
        for (Map<String, Object> m : l) {
            if (s(m, key).equals(value)) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    private static Map<String, Object> pick(Map<String, Object> m, String... keys) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : keys) {
            r.put(k, m.get(k));
        }
        return r;
    }

    private static <T> List<T> page(List<T> l, Map<String, String> p) {
        int from = (Math.max(1, toInt(p.getOrDefault("page", "1"), 1)) - 1) * PAGE_SIZE;
        return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE_SIZE)));
    }

    private static BigDecimal money(Object v) {
        String t = v == null ? "" : v.toString().trim();
        return t.isEmpty() ? BigDecimal.ZERO : new BigDecimal(t);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private Map<String, Object> user(Map<String, String> p) {
        String phone = tokens.get(p.getOrDefault("token", ""));
        return phone == null ? null : find(list("users"), "phone", phone);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> attrGroups(Map<String, Object> goods) {
        return (List<Map<String, Object>>) goods.get("goods_attr");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> attrs(Map<String, Object> group) {
        return (List<Map<String, Object>>) group.get("attr");
    }

    @SuppressWarnings("unchecked")
    private static List<String> attrIds(Map<String, Object> order) {
        return (List<String>) order.get("attr_id");
    }

    /** Fills goods_price, yhq_price and order_amount of an order: goods + checked options - coupon. */
    private void price(Map<String, Object> order) {
        Map<String, Object> goods = find(list("goods"), "id", s(order, "goods_id"));
        BigDecimal total = money(goods.get("shop_price"));
        for (Map<String, Object> g : attrGroups(goods)) {
            for (Map<String, Object> a : attrs(g)) {
                if (attrIds(order).contains(s(a, "id"))) {
                    total = total.add(money(a.get("attr_price")));
                }
            }
        }
        BigDecimal off = BigDecimal.ZERO;
        Map<String, Object> uc = find(list("user_coupons"), "id", s(order, "my_yhq_id"));
        if (uc != null) {
            off = money(find(list("coupons"), "id", s(uc, "yhq_id")).get("yhq_price"));
        }
        order.put("goods_price", money(money(goods.get("shop_price"))));
        order.put("yhq_price", money(off));
        order.put("order_amount", money(total.subtract(off).max(BigDecimal.ZERO)));
    }

    /** Whether user coupon uc (unused, unexpired) may be used on goods for an amount of at least base. */
    private boolean usable(Map<String, Object> uc, Map<String, Object> goods, BigDecimal base) {
        Map<String, Object> c = find(list("coupons"), "id", s(uc, "yhq_id"));
        return i(uc, "used") == 0
                && s(c, "end_time").compareTo(now("yyyy-MM-dd")) >= 0
                && (i(c, "type") == 1 || s(c, "goods_id").equals(s(goods, "id")))
                && base.compareTo(money(c.get("yhq_syprice"))) >= 0;
    }

    private List<Map<String, Object>> couponList(List<Map<String, Object>> coupons, Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : coupons) {
            Map<String, Object> item = pick(c, "id", "yhq_price", "yhq_syprice", "start_time", "end_time", "type", "goods_id");
            boolean claimed = false;
            for (Map<String, Object> uc : list("user_coupons")) {
                claimed |= user != null && s(uc, "phone").equals(s(user, "phone")) && s(uc, "yhq_id").equals(s(c, "id"));
            }
            item.put("is_lingqu", claimed ? 1 : 0);
            out.add(item);
        }
        return out;
    }

    // ---- HTTP ----

    private static final class Reply {
        final String code;
        final String msg;
        final Object data;

        Reply(String code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private static Reply ok(Object data) {
        return new Reply("1", "success", data);
    }

    private static Reply ok(String msg, Object data) {
        return new Reply("1", msg, data);
    }

    private static Reply fail(String code, String msg, Object data) {
        return new Reply(code, msg, data);
    }

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/img/")) {
            send(ex, 200, "image/png", picture(ex.getRequestURI().getPath()));
            return;
        }
        byte[] out;
        int status = 200;
        try {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> names = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                multipart(body, type, p, files, names);
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            Reply r;
            synchronized (this) {
                r = route(path, p, files, names);
            }
            if (r == null) {
                status = 404;
                r = fail("0", "接口不存在: " + path, "");
            }
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("code", r.code);
            env.put("msg", r.msg);
            env.put("data", r.data);
            out = gson.toJson(env).replace("http://127.0.0.1/img/", "http://127.0.0.1:" + port() + "/img/")
                    .getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = gson.toJson(obj("code", "0", "msg", "服务器错误: " + e, "data", "")).getBytes(StandardCharsets.UTF_8);
        }
        send(ex, status, "application/json; charset=utf-8", out);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A plain 320x160 PNG of one solid colour, its hue worked out from the picture's path. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[320 * 160];
        Arrays.fill(pixels, Color.HSBtoRGB((path.hashCode() & 0xFFFF) / 65536f, 0.5f, 0.85f));
        image.setRGB(0, 0, 320, 160, pixels, 0, 320);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts go to p, file parts to files (with their file names). */
    private static void multipart(byte[] body, String type, Map<String, String> p,
                                  Map<String, byte[]> files, Map<String, String> names) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2); // minus CRLF
            String name = param(head, "name");
            String filename = param(head, "filename");
            if (filename != null) {
                files.put(name, content);
                names.put(name, filename);
            } else if (name != null) {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String param(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int k = from; k <= a.length - b.length; k++) {
            for (int j = 0; j < b.length; j++) {
                if (a[k + j] != b[j]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }

    // ---- endpoints ----

    private Reply route(String path, Map<String, String> p, Map<String, byte[]> files, Map<String, String> names)
            throws IOException {
        switch (path) {
            case "/api/Login/login": return login(p);
            case "/api/Login/getCode": return getCode(p);
            case "/api/Login/forget": return forget(p);
            case "/api/Login/agreement": return agreement(p);
            case "/api/Index/phone": return ok(obj("phone", s(db, "hotline")));
            case "/api/Index/data_num": return dataNum();
            case "/api/Index/center_num": return centerNum();
            case "/api/Index/case_list": return caseList(p);
            case "/api/Index/case_pre_next": return casePreNext(p);
            case "/api/Index/version": return version();
            case "/api/shangjia/index": return ok(obj("status", db.get("shangjia_status")));
            case "/api/User/index": return userIndex(p);
            case "/api/User/edit_info": return editInfo(p);
            case "/api/User/get_banner": return banner(p);
            case "/api/User/ruanjian_type": return ruanjianType();
            case "/api/User/add_kh": return addKh(p);
            case "/api/User/get_article": return ok(obj("order", page(list("articles"), p)));
            case "/api/User/get_news": return news(p);
            case "/api/User/get_news_detail": return newsDetail(p);
            case "/api/Common/upload": return upload(files, names);
            case "/api/Goods/get_goods_list": return goodsList(p);
            case "/api/Goods/goods_detail": return goodsDetail(p);
            case "/api/Goods/yhq": return yhq(p);
            case "/api/Goods/qp_yhq": return qpYhq(p);
            case "/api/Goods/lingqu_yhq": return lingqu(p);
            case "/api/Goods/my_yhq": return myYhq(p);
            case "/api/Order/add_order": return addOrder(p);
            case "/api/Order/order_list": return orderList(p);
            case "/api/Order/order_detail": return orderDetail(p);
            default: return null;
        }
    }

    private Reply login(Map<String, String> p) {
        Map<String, Object> u = find(list("users"), "phone", p.getOrDefault("phone", ""));
        if (u == null || !s(u, "password").equals(p.getOrDefault("password", ""))) {
            return fail("0", "手机号或密码错误", "");
        }
        return ok("登录成功", obj("token", tokenFor(s(u, "phone"))));
    }

    private Reply getCode(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return fail("0", "手机号格式不正确", "");
        }
        if (find(list("users"), "phone", phone) == null) {
            return fail("0", "该手机号未注册", "");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        System.out.println("StubServer SMS to " + phone + ": " + code);
        return ok("验证码已发送", "");
    }

    private Reply forget(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        String password = p.getOrDefault("password", "");
        Map<String, Object> u = find(list("users"), "phone", phone);
        if (u == null) {
            return fail("0", "该手机号未注册", "");
        }
        if (codes.get(phone) == null || !codes.get(phone).equals(p.getOrDefault("code", ""))) {
            return fail("0", "验证码错误", "");
        }
        if (password.isEmpty()) {
            return fail("0", "请输入新密码", "");
        }
        if (!password.equals(p.getOrDefault("repassword", ""))) {
            return fail("0", "两次输入的密码不一致", "");
        }
        u.put("password", password);
        codes.remove(phone);
        return ok("密码修改成功", "");
    }

    @SuppressWarnings("unchecked")
    private Reply agreement(Map<String, String> p) {
        Object value = ((Map<String, Object>) db.get("agreements")).get(p.getOrDefault("type", ""));
        return value == null ? fail("0", "文档不存在", obj()) : ok(obj("value", value));
    }

    private Reply dataNum() {
        return ok(obj("user_num", list("users").size(), "anli_num", list("cases").size(),
                "kaifa_num", list("goods").size(), "use_num", list("orders").size()));
    }

    @SuppressWarnings("unchecked")
    private Reply centerNum() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : list("center")) {
            double sum = 0;
            List<Map<String, Object>> next = (List<Map<String, Object>>) g.get("next");
            for (Map<String, Object> n : next) {
                sum += ((Number) n.get("score")).doubleValue();
            }
            out.add(obj("num", (int) Math.round(sum / next.size()), "next", next));
        }
        return ok(out);
    }

    private Reply caseList(Map<String, String> p) {
        int type = toInt(p.getOrDefault("type", "0"), 0);
        String search = p.getOrDefault("search", "").trim().toLowerCase();
        boolean tj = "1".equals(p.get("is_tj"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : list("cases")) {
            if ((type == 0 || i(c, "type") == type) && (!tj || i(c, "is_tj") == 1)
                    && (s(c, "name") + " " + s(c, "profile")).toLowerCase().contains(search)) {
                found.add(pick(c, "id", "name", "image"));
            }
        }
        return ok(obj("order", page(found, p)));
    }

    private Reply casePreNext(Map<String, String> p) {
        List<Map<String, Object>> cases = list("cases");
        int at = cases.indexOf(find(cases, "id", p.getOrDefault("id", "")));
        String order = p.getOrDefault("order", "");
        if (at >= 0) {
            at += order.equals("1") ? -1 : order.equals("2") ? 1 : 0;
        }
        List<Object> tj = new ArrayList<>();
        if (at < 0 || at >= cases.size()) {
            return ok(obj("product", null, "pre", 0, "next", 0, "tj_product", tj));
        }
        Map<String, Object> product = cases.get(at);
        for (Map<String, Object> c : cases) {
            if (i(c, "is_tj") == 1 && c != product) {
                tj.add(pick(c, "id", "image"));
            }
        }
        return ok(obj("product", product, "pre", at == 0 ? 1 : 0, "next", at == cases.size() - 1 ? 1 : 0,
                "tj_product", tj));
    }

    private Reply version() {
        Map<String, Object> latest = null;
        for (Map<String, Object> v : list("versions")) {
            if (latest == null || Double.parseDouble(s(v, "version")) > Double.parseDouble(s(latest, "version"))) {
                latest = v;
            }
        }
        return latest == null ? ok("当前已为最新版本", "") : ok(Collections.singletonList(pick(latest, "version", "url")));
    }

    private Reply userIndex(Map<String, String> p) {
        Map<String, Object> u = user(p);
        return u == null ? fail("1000", NOT_LOGGED_IN, obj()) : ok(pick(u, "nickname", "pic", "djs_day"));
    }

    private Reply editInfo(Map<String, String> p) {
        Map<String, Object> u = user(p);
        String nickname = p.getOrDefault("nickname", "").trim();
        if (u == null) {
            return fail("1000", NOT_LOGGED_IN, "");
        }
        if (nickname.isEmpty()) {
            return fail("0", "请输入昵称", "");
        }
        u.put("nickname", nickname);
        return ok("修改成功", "");
    }

    private Reply banner(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : list("banners")) {
            if (s(b, "type").equals(p.getOrDefault("type", ""))) {
                out.add(pick(b, "pic", "news_id"));
            }
        }
        return ok(out);
    }

    @SuppressWarnings("unchecked")
    private Reply ruanjianType() {
        List<Object> out = new ArrayList<>();
        for (Object name : (List<Object>) db.get("ruanjian_types")) {
            out.add(obj("name", name));
        }
        return ok(out);
    }

    private Reply addKh(Map<String, String> p) {
        if (p.getOrDefault("trueName", "").trim().isEmpty()) {
            return fail("0", "请输入您的姓名", new ArrayList<>());
        }
        if (p.getOrDefault("phone", "").trim().isEmpty()) {
            return fail("0", "请输入您的手机号", new ArrayList<>());
        }
        Map<String, Object> q = new LinkedHashMap<>();
        for (String k : new String[]{"trueName", "phone", "soft_type", "kf_type", "app_profile", "image"}) {
            q.put(k, p.getOrDefault(k, ""));
        }
        q.put("add_time", now("yyyy-MM-dd HH:mm:ss"));
        quotes.add(q);
        return ok("提交成功，我们会尽快与您联系", new ArrayList<>());
    }

    private Reply news(Map<String, String> p) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> n : list("news")) {
            if (s(n, "type").equals(p.getOrDefault("type", ""))) {
                found.add(obj("id", n.get("id"), "name", n.get("name"), "pic", n.get("pic"),
                        "add_time", n.get("add_time"), "content", n.get("summary")));
            }
        }
        return ok(obj("order", page(found, p)));
    }

    private Reply newsDetail(Map<String, String> p) {
        Map<String, Object> n = find(list("news"), "id", p.getOrDefault("id", ""));
        return n == null ? fail("0", "文章不存在", obj()) : ok(obj("content", n.get("content")));
    }

    private Reply upload(Map<String, byte[]> files, Map<String, String> names) throws IOException {
        byte[] content = files.get("file");
        if (content == null) {
            return fail("0", "请选择文件", "");
        }
        String name = new File(names.get("file")).getName();
        Path dir = Files.createDirectories(uploadDir.resolve(UUID.randomUUID().toString().substring(0, 8)));
        Path stored = dir.resolve(name.isEmpty() ? "file" : name);
        Files.write(stored, content);
        return ok("上传成功", stored.toString());
    }

    private Reply goodsList(Map<String, String> p) {
        int type = toInt(p.getOrDefault("type", "0"), 0);
        boolean tj = "1".equals(p.get("is_tj"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> g : list("goods")) {
            if ((type == 0 || i(g, "type") == type) && (!tj || i(g, "is_tj") == 1)) {
                found.add(pick(g, "id", "goods_name", "goods_thumb", "shop_price"));
            }
        }
        return ok(obj("list", page(found, p)));
    }

    private Reply goodsDetail(Map<String, String> p) {
        Map<String, Object> g = find(list("goods"), "id", p.getOrDefault("id", ""));
        return g == null ? fail("0", "商品不存在", obj()) : ok(g);
    }

    private Reply yhq(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null && !p.getOrDefault("token", "").isEmpty()) {
            return fail("1000", NOT_LOGGED_IN, obj("list", new ArrayList<>()));
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> c : list("coupons")) {
            if (i(c, "type") == 1 || s(c, "goods_id").equals(p.getOrDefault("goods_id", ""))) {
                mine.add(c);
            }
        }
        return ok(obj("list", couponList(mine, u)));
    }

    private Reply qpYhq(Map<String, String> p) {
        Map<String, Object> u = user(p);
        return u == null ? fail("1000", NOT_LOGGED_IN, obj("list", new ArrayList<>()))
                : ok(obj("list", couponList(list("coupons"), u)));
    }

    private Reply lingqu(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return fail("1000", NOT_LOGGED_IN, "");
        }
        String yhqId = p.getOrDefault("yhq_id", "");
        if (find(list("coupons"), "id", yhqId) == null) {
            return fail("0", "优惠券不存在", "");
        }
        for (Map<String, Object> uc : list("user_coupons")) {
            if (s(uc, "phone").equals(s(u, "phone")) && s(uc, "yhq_id").equals(yhqId)) {
                return fail("0", "已领取过该优惠券", "");
            }
        }
        int max = 0;
        for (Map<String, Object> uc : list("user_coupons")) {
            max = Math.max(max, i(uc, "id"));
        }
        list("user_coupons").add(obj("id", String.valueOf(max + 1), "phone", s(u, "phone"), "yhq_id", yhqId, "used", 0));
        return ok("领取成功", "");
    }

    private Reply myYhq(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return fail("1000", NOT_LOGGED_IN, new ArrayList<>());
        }
        String goodsId = p.get("goods_id");
        Map<String, Object> goods = goodsId == null ? null : find(list("goods"), "id", goodsId);
        int type = toInt(p.getOrDefault("type", "0"), 0);
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> uc : list("user_coupons")) {
            Map<String, Object> c = find(list("coupons"), "id", s(uc, "yhq_id"));
            if (!s(uc, "phone").equals(s(u, "phone")) || i(uc, "used") != 0
                    || (goodsId != null && (goods == null || !usable(uc, goods, money(goods.get("shop_price")))))
                    || (goodsId == null && type != 0 && i(c, "type") != type)) {
                continue;
            }
            Map<String, Object> item = pick(c, "goods_id", "type", "yhq_price", "yhq_syprice", "start_time", "end_time");
            item.put("id", uc.get("id"));
            out.add(item);
        }
        return ok(out);
    }

    private Reply addOrder(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return fail("0", NOT_LOGGED_IN, "");
        }
        Map<String, Object> goods = find(list("goods"), "id", p.getOrDefault("goods_id", ""));
        if (goods == null) {
            return fail("0", "商品不存在", "");
        }
        List<String> ids = new ArrayList<>();
        for (String a : p.getOrDefault("attr_id", "").split(",")) {
            if (!a.trim().isEmpty()) {
                ids.add(a.trim());
            }
        }
        List<String> known = new ArrayList<>();
        for (Map<String, Object> g : attrGroups(goods)) {
            for (Map<String, Object> a : attrs(g)) {
                known.add(s(a, "id"));
            }
        }
        if (!known.containsAll(ids)) {
            return fail("0", "商品规格不存在", "");
        }
        List<Map<String, Object>> orders = list("orders");
        int max = 0;
        for (Map<String, Object> o : orders) {
            max = Math.max(max, i(o, "id"));
        }
        String id = String.valueOf(max + 1);
        Map<String, Object> order = obj("id", id, "phone", s(u, "phone"), "goods_id", s(goods, "id"), "attr_id", ids,
                "my_yhq_id", "", "order_sn", "SN" + now("yyyyMMddHHmmss") + id, "status_code", 0, "status", 0,
                "jindu", 0, "add_time", now("yyyy-MM-dd HH:mm:ss"), "pay_time", "", "confirm_time", "");
        price(order);
        String ucId = p.getOrDefault("my_yhq_id", "");
        Map<String, Object> uc = null;
        if (!ucId.isEmpty()) {
            uc = find(list("user_coupons"), "id", ucId);
            if (uc == null || !s(uc, "phone").equals(s(u, "phone"))
                    || !usable(uc, goods, money(order.get("order_amount")))) {
                return fail("0", "该优惠券不可用", "");
            }
            order.put("my_yhq_id", ucId);
            price(order);
            uc.put("used", 1);
        }
        orders.add(order);
        return ok("下单成功", obj("order_id", id));
    }

    private Reply orderList(Map<String, String> p) {
        Map<String, Object> u = user(p);
        if (u == null) {
            return fail("1000", NOT_LOGGED_IN, obj("order", new ArrayList<>()));
        }
        int status = toInt(p.getOrDefault("status", "4"), 4);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> o : list("orders")) {
            if (s(o, "phone").equals(s(u, "phone")) && (status == 4 || i(o, "status_code") == status)) {
                Map<String, Object> g = find(list("goods"), "id", s(o, "goods_id"));
                Map<String, Object> row = pick(o, "id", "jindu", "status_code", "add_time");
                row.put("goods", Collections.singletonList(obj("goods_thumb", g.get("goods_thumb"),
                        "goods_name", g.get("goods_name"), "goods_price", o.get("goods_price"))));
                found.add(0, row); // newest first
            }
        }
        return ok(obj("order", page(found, p)));
    }

    private Reply orderDetail(Map<String, String> p) {
        Map<String, Object> o = find(list("orders"), "id", p.getOrDefault("id", ""));
        if (o == null) {
            return fail("0", "订单不存在", obj());
        }
        Map<String, Object> g = find(list("goods"), "id", s(o, "goods_id"));
        List<Object> gta = new ArrayList<>();
        for (Map<String, Object> group : attrGroups(g)) {
            List<Object> atName = new ArrayList<>();
            for (Map<String, Object> a : attrs(group)) {
                atName.add(obj("name", a.get("name"), "attr_price", a.get("attr_price"),
                        "is_check", attrIds(o).contains(s(a, "id")) ? 1 : 0));
            }
            gta.add(obj("name", group.get("name"), "at_name", atName));
        }
        Map<String, Object> data = pick(o, "id", "order_sn", "status_code", "status", "jindu", "add_time", "pay_time",
                "confirm_time", "yhq_price", "order_amount");
        data.put("goods", Collections.singletonList(obj("goods_thumb", g.get("goods_thumb"),
                "goods_name", g.get("goods_name"), "goods_price", o.get("goods_price"), "gta", gta)));
        return ok(data);
    }
}
