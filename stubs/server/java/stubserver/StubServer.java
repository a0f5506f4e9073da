// Stand-in for the app's backend (the hosts the app posts to do not exist here): a small HTTP server
// on 127.0.0.1 that keeps its state in memory, loaded from a JSON seed, and answers every endpoint the
// app posts to with JSON computed from that state and the request ({error_code, msg, data}).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    /**
     * One fixed-width pattern for service times, created_at, paid_at and refunded_at. Because its
     * fields run from year down to second, these strings sort as text in time order, and stripping
     * the non-digits gives the 14 digits used inside order, recharge and exchange numbers.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Arrays the constructor creates when the seed lacks them, so handlers can append to them at
     * once. The other lists read here (services, levels, regions, goods, staff, categories,
     * recharge_packages) must come from the seed.
     */
    private static final String[] LISTS = {"users", "cars", "locations", "orders", "recharge_orders",
            "exchange_orders", "feedback", "uploads"};

    /**
     * The whole in-memory database. Handlers change its objects in place, so an object returned by
     * find or own is the stored one. Both reads and writes run under this instance's monitor.
     */
    private final JsonObject state;
    /**
     * Looked up by the exact request path; the query string is not part of the key.
     */
    private final Map<String, Function<Req, JsonElement>> routes = new HashMap<>();
    /**
     * A new temporary folder per instance. upload writes into it and handle serves GET
     * /uploads/<name> from it.
     */
    private final File uploadDir;
    private final Random random = new Random();
    /**
     * Set by start; getPort and stop need start to have run first.
     */
    private HttpServer server;

    public static void main(String[] args) {
        // With no arguments this reads the seed relative to the working directory and listens on
        // port 8123. A second argument of 0 lets the system choose a free port, which getPort then
        // reports.
        StubServer s = new StubServer(args.length > 0 ? args[0] : "stubs/server/seed.json");
        s.start(args.length > 1 ? Integer.parseInt(args[1]) : 8123);
        System.out.println("stub server on http://127.0.0.1:" + s.getPort());
    }

    public StubServer(String seedPath) {
        try {
            // The seed file is read as UTF-8 and must hold a JSON object at its top level, or
            // getAsJsonObject throws.
            state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), UTF_8)).getAsJsonObject();
            uploadDir = Files.createTempDirectory("stubserver-uploads").toFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String k : LISTS) {
            if (!state.has(k)) state.add(k, new JsonArray());
        }
        // Replaced on every start, so codes in a seed are dropped. Its keys are "<mobile>#<type>",
        // filled by getCode and consumed by checkCode.
        state.add("sms_codes", new JsonObject());
        // Runs after the arrays above exist. Each seed order must point at a user, cars, a
        // location, services and regions that the seed really has, or the constructor throws.
        for (JsonElement o : arr("orders")) fillOrder(o.getAsJsonObject());

        on("/user/getCode", this::getCode);
        // Success with no data when the number is free; error 3001 when a user already has it.
        on("/user/checkMobile", r -> {
            if (byMobile(r.s("mobile")) != null) throw new Fail(3001, "该手机号已注册");
            return null;
        });
        on("/user/mobileRegister", this::register);
        on("/user/passwordLogin", r -> login(r, false));
        on("/user/codeLogin", r -> login(r, true));
        on("/user/logout", r -> {
            // user() never matches an empty token, so the old token stops working.
            user(r).addProperty("token", "");
            return null;
        });
        on("/user/detail", this::detail);
        on("/user/getBasicInfo", r -> {
            JsonObject u = user(r);
            return pick(u, "name", "mobile", "avatar", "sex", "birthday", "desc", "prov", "city", "area");
        });
        on("/user/myLevel", this::myLevel);
        // The five routes here share set(): the token is checked first, then the one field is
        // required and stored as sent. setPassword's value is what passwordLogin compares.
        on("/user/name", r -> set(r, "name", "请输入昵称"));
        on("/user/desc", r -> set(r, "desc", "请输入个性签名"));
        on("/user/birthday", r -> set(r, "birthday", "请选择生日"));
        on("/user/avatar", r -> set(r, "avatar", "请上传头像"));
        on("/user/setPassword", r -> set(r, "password", "请输入密码"));
        on("/user/sex", this::sex);
        on("/user/city", this::city);
        on("/user/setBasicInfo", this::setBasicInfo);
        on("/user/mobile", this::mobile);
        on("/user/resetPassword", this::resetPassword);
        on("/api/upload", this::upload);
        on("/user/contact/add", this::contact);

        on("/user/car/love_car_list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : listOf("cars", user(r))) a.add(c);
            return a;
        });
        on("/user/car/love_car_detail", r -> own("cars", "id", r.s("love_car_id"), user(r), "车辆"));
        on("/user/car/love_car_add", r -> {
            JsonObject u = user(r);
            // The id is computed first, but nothing is stored until carFields has passed, so a
            // refused request leaves cars unchanged.
            JsonObject c = carFields(r, obj("id", nextId("cars", "id"), "user_id", n(u, "id")));
            return add("cars", u, c);
        });
        on("/user/car/love_car_edit", r -> {
            // carFields writes into the stored car field by field. A refusal on a later field or
            // on the type leaves the earlier fields already changed.
            carFields(r, own("cars", "id", r.s("love_car_id"), user(r), "车辆"));
            return null;
        });
        on("/user/car/love_car_del", r -> delete("cars", user(r), r.s("love_car_id"), "车辆"));
        on("/user/car/love_car_default", r -> makeDefault("cars", user(r), r.s("love_car_id"), "车辆"));
        on("/user/car/car_location_list", r -> {
            JsonArray a = new JsonArray();
            // locationOut gives copies that carry the region names, and the stored entries stay
            // without them.
            for (JsonObject l : listOf("locations", user(r))) a.add(locationOut(l));
            return a;
        });
        on("/user/car/car_location_detail", r -> locationOut(own("locations", "id", r.s("car_location_id"), user(r), "地址")));
        on("/user/car/car_location_add", r -> {
            JsonObject u = user(r);
            JsonObject l = locationFields(r, obj("id", nextId("locations", "id"), "user_id", n(u, "id")));
            return add("locations", u, l);
        });
        on("/user/car/car_location_edit", r -> {
            locationFields(r, own("locations", "id", r.s("car_location_id"), user(r), "地址"));
            return null;
        });
        on("/user/car/car_location_del", r -> delete("locations", user(r), r.s("car_location_id"), "地址"));
        on("/user/car/car_location_default", r -> makeDefault("locations", user(r), r.s("car_location_id"), "地址"));
        on("/user/car/prov", this::provinces);
        on("/user/car/city", this::cities);
        on("/user/car/area", this::areas);

        // The only route here that reads no token; the services list is paged as stored.
        on("/user/order/project_display", r -> page(list("services"), r));
        on("/user/order/membership_price", this::membershipPrice);
        on("/user/order/time_available", r -> {
            JsonObject u = user(r);
            // Only checks the address and time. Nothing is booked until reservation_setting.
            checkTime(own("locations", "id", r.s("car_location_id"), u, "地址"), r.s("service_time"));
            return null;
        });
        on("/user/order/my_available", r -> {
            JsonObject u = user(r);
            // integral goes out as a string here, while detail sends it as a number.
            return obj("integral", String.valueOf(n(u, "integral")), "balance", s(u, "balance"));
        });
        on("/user/order/reservation_setting", this::reservation);
        on("/user/order/list", this::orderList);
        on("/user/order/detail", r -> orderOut(own("orders", "id", r.s("order_id"), user(r), "订单")));
        on("/user/order/cancel_order", this::cancelOrder);
        on("/user/order/car_washman", this::review);
        // Answers the order's stored order_car array as the data.
        on("/user/afterSale/list", r -> own("orders", "id", r.s("order_id"), user(r), "订单").get("order_car"));

        on("/user/pay/alipay", this::alipay);
        // The packages go out as stored, next to the user's balance.
        on("/user/recharge/list", r -> obj("user", obj("balance", s(user(r), "balance")), "list", arr("recharge_packages")));
        on("/user/recharge/order_recharge", this::orderRecharge);
        on("/user/recharge/comment_status", this::tradingFlow);
        on("/user/invoice/order/list", this::invoiceOrders);
        on("/user/invoice/recharge/list", this::invoiceRecharges);

        on("/api/category/getFirstCate", r -> arr("categories"));
        on("/user/integralGoods/list", r -> goodsPage(r, null));
        on("/user/integralGoods/search", r -> goodsPage(r, r.s("category_id")));
        on("/user/integralGoods/detail", this::goodsDetail);
        on("/user/integralGoods/add", this::exchange);
        on("/user/integralGoods/order/list", r -> {
            List<JsonObject> l = listOf("exchange_orders", user(r));
            // Newest exchange first; ids are small, so subtracting them cannot overflow.
            l.sort((a, b) -> n(b, "integralOrderId") - n(a, "integralOrderId"));
            // The page sits inside an extra "data" object, so the reply reads data.data.
            return obj("data", page(l, r));
        });
        on("/user/integralGoods/order/detail", r -> own("exchange_orders", "integralOrderId", r.s("integralOrderId"), user(r), "兑换订单"));
    }

    /** The live state (seed plus every change made through the endpoints), for tests to look at. */
    public synchronized JsonObject state() {
        // The live object, not a copy. Code that reads it while requests run should hold this
        // server's monitor, because handlers change it under that lock.
        return state;
    }

    public void start(int port) {
        try {
            // Listens on the loopback address only, so other machines cannot reach it. A backlog
            // of 0 leaves the queue length to the system.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // One context takes every path, and handle tells file downloads from API calls.
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---- HTTP ----

    private void on(String path, Function<Req, JsonElement> handler) {
        // A second registration for the same path replaces the first.
        routes.put(path, handler);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        JsonObject ans = new JsonObject();
        try {
            // Only GET reaches the files. Any other method on an /uploads/ path falls through to
            // the route table and gets 404.
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/uploads/")) {
                // Drops the 9 characters of "/uploads/": a path of /uploads/3_a.png becomes the
                // file 3_a.png inside uploadDir.
                File f = new File(uploadDir, path.substring(9));
                // The file must sit directly in uploadDir. A name with a folder part such as
                // "../x" or "a/b" has a different parent and is answered as not found.
                if (!f.isFile() || !uploadDir.equals(f.getParentFile())) throw new Fail(404, "文件不存在");
                out = Files.readAllBytes(f.toPath());
                // The .jpg and .jpeg test ignores case, the .png test does not: a name ending in
                // .PNG is sent as application/octet-stream.
                type = path.endsWith(".png") ? "image/png" : path.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
            } else {
                // The body is read and parsed before the route lookup, so it is consumed even for
                // an unknown path.
                Req r = parse(ex);
                Function<Req, JsonElement> h = routes.get(path);
                if (h == null) throw new Fail(404, "接口不存在");
                JsonElement data;
                // All handlers, and state(), take this one lock, so changes to the state happen
                // one request at a time.
                synchronized (this) {
                    data = h.apply(r);
                }
                ans.addProperty("error_code", 0);
                ans.addProperty("msg", "成功");
                // A handler that returns null gives a reply with no "data" key at all.
                if (data != null) ans.add("data", data);
                out = ans.toString().getBytes(UTF_8);
            }
        } catch (Fail f) {
            // A Fail with code 404 is sent as HTTP 404 with error_code 1. Any other Fail keeps
            // HTTP 200 and sends its own code: Fail(3008) becomes 200 with error_code 3008.
            if (f.code == 404) code = 404;
            ans.addProperty("error_code", f.code == 404 ? 1 : f.code);
            ans.addProperty("msg", f.getMessage());
            out = ans.toString().getBytes(UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            ans.addProperty("error_code", 1);
            ans.addProperty("msg", "服务器错误");
            out = ans.toString().getBytes(UTF_8);
        }
        // Error replies keep the JSON type, because type changes only after a file has been read.
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Form fields of the URL query and of the body (urlencoded or multipart, with its files). */
    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        // Query fields are added before body fields, so when both send a key, s() returns the
        // query's value.
        r.form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            // The boundary is everything after "boundary=", with its quotes removed.
            String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
            // ISO-8859-1 maps each byte to one char and back unchanged, so binary file content
            // survives the split and the getBytes below. The piece before the first delimiter and
            // the closing "--" piece have no blank line and are skipped at the next check.
            for (String part : new String(body, ISO_8859_1).split("--" + Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h);
                String content = part.substring(h + 4);
                // Removes the CRLF that comes before the next delimiter, so it is not part of the
                // value or the file.
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attr(head, "name");
                String file = attr(head, "filename");
                if (file != null) {
                    // Names and text values were bytes read as ISO-8859-1. Decoding those bytes
                    // again as UTF-8 restores non-ASCII text. A part with any filename attribute,
                    // even an empty one, counts as a file.
                    r.fileNames.add(new String(file.getBytes(ISO_8859_1), UTF_8));
                    r.files.add(content.getBytes(ISO_8859_1));
                } else if (name != null) {
                    r.add(name, new String(content.getBytes(ISO_8859_1), UTF_8));
                }
            }
        } else {
            // Any body that is not multipart is parsed as urlencoded, whatever its content type
            // says.
            r.form(new String(body, UTF_8));
        }
        return r;
    }

    private static String attr(String head, String key) {
        // The leading space matters: for key "name" it matches ` name="x"` but not the "name="
        // inside ` filename="y"`, which follows an 'e'.
        Matcher m = Pattern.compile(" " + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static class Req {
        /**
         * Every value of a key, in the order received: query first, then body.
         */
        final Map<String, List<String>> p = new HashMap<>();
        /**
         * Runs parallel to files: fileNames.get(i) is the name sent for files.get(i).
         */
        final List<String> fileNames = new ArrayList<>();
        final List<byte[]> files = new ArrayList<>();

        void form(String s) {
            if (s == null || s.isEmpty()) return;
            // Splits "a=1&b" into a=["1"] and b=[""]. URLDecoder also turns '+' into a space.
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                add(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }

        void add(String k, String v) {
            p.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        String s(String k) {
            List<String> v = p.get(k);
            // Only the first value counts, trimmed. A missing key and an empty value both give "",
            // which handlers treat as not sent.
            return v == null ? "" : v.get(0).trim();
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                throw new Fail(1, "参数错误：" + k);
            }
        }

        /** Every value of k, whether sent as k or as the repeated key k[]. */
        List<String> all(String k) {
            // Copies the stored list so that removeIf does not change p. For
            // goods_id=1&goods_id[]=2&goods_id[]= it returns ["1","2"].
            List<String> l = new ArrayList<>(p.getOrDefault(k, new ArrayList<>()));
            l.addAll(p.getOrDefault(k + "[]", new ArrayList<>()));
            l.removeIf(String::isEmpty);
            return l;
        }
    }

    /** A refusal: answered as {error_code: code, msg}. */
    static class Fail extends RuntimeException {
        /**
         * The code 404 is special in handle; other codes go out unchanged as error_code.
         */
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ---- JSON and state helpers ----

    static JsonObject obj(Object... kv) {
        // Takes key, value pairs. A null value leaves its key out: obj("id",3,"x",null) gives
        // {"id":3}. Any other non-JSON value is stored by toString.
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        // Keys that from does not have are left out rather than set to null.
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k));
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        // A null object, a missing key and JSON null all read as "". Numbers read as their text.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int n(JsonObject o, String k) {
        String v = s(o, k);
        // Goes through BigDecimal so that decimal text works: "12.50" gives 12, truncated toward
        // zero. Non-numeric text throws and ends as a 500 reply.
        return v.isEmpty() ? 0 : new BigDecimal(v).intValue();
    }

    static BigDecimal money(String v) {
        return v == null || v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    static String fmt(BigDecimal b) {
        // Two decimals, rounded half up: 3 gives "3.00", 1.005 gives "1.01".
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        // Local time without a zone, in the TIME pattern.
        return LocalDateTime.now().format(TIME);
    }

    static int num(String v, int def) {
        try {
            // Trims the text; anything not a plain integer, "1.5" for example, gives def.
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private JsonArray arr(String k) {
        // The stored array itself, not a copy; null when the state has no such key.
        return state.getAsJsonArray(k);
    }

    private List<JsonObject> list(String k) {
        List<JsonObject> l = new ArrayList<>();
        // A new list holding the stored objects, so callers may remove from the array while they
        // loop over this list. Every element must be a JSON object.
        for (JsonElement e : arr(k)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject find(String list, String key, String id) {
        // Compares the stored value as text: "3" finds a stored 3, but "03" does not. An empty id
        // never matches, and the first match wins.
        for (JsonObject o : list(list)) if (!id.isEmpty() && id.equals(s(o, key))) return o;
        return null;
    }

    private List<JsonObject> listOf(String list, JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        // Compares through n(), so a null user counts as id 0.
        for (JsonObject o : list(list)) if (n(o, "user_id") == n(u, "id")) l.add(o);
        return l;
    }

    /** The user's entry of list whose key is id, or a refusal "<what>不存在". */
    private JsonObject own(String list, String key, String id, JsonObject u, String what) {
        JsonObject o = find(list, key, id);
        // An entry that belongs to another user gets the same refusal as one that does not exist.
        if (o == null || n(o, "user_id") != n(u, "id")) throw new Fail(1, what + "不存在");
        return o;
    }

    private int nextId(String list, String key) {
        int max = 0;
        // Max plus one, and 1 for an empty list. With ids 1, 2 and 5 it gives 6; deleting 6 lets 6
        // be handed out again.
        for (JsonObject o : list(list)) max = Math.max(max, n(o, key));
        return max + 1;
    }

    private static JsonArray page(List<JsonObject> l, Req r) {
        // page and pagesize default to 1 and 10, and are raised to at least 1. page=2, pagesize=10
        // over 15 items gives items 10 to 14; a page past the end gives an empty array.
        int p = Math.max(1, num(r.s("page"), 1));
        int size = Math.max(1, num(r.s("pagesize"), 10));
        JsonArray a = new JsonArray();
        for (int i = (p - 1) * size; i < Math.min(l.size(), p * size); i++) a.add(l.get(i));
        return a;
    }

    private JsonObject user(Req r) {
        String t = r.s("token");
        // An empty token never matches, so logged-out users, whose token is "", get 3008.
        for (JsonObject u : list("users")) if (!t.isEmpty() && t.equals(s(u, "token"))) return u;
        throw new Fail(3008, "请先登录");
    }

    private JsonObject byMobile(String mobile) {
        return find("users", "mobile", mobile);
    }

    private static String required(Req r, String key, String msg) {
        String v = r.s(key);
        if (v.isEmpty()) throw new Fail(1, msg);
        return v;
    }

    // ---- account ----

    private JsonElement getCode(Req r) {
        String mobile = required(r, "mobile", "请输入手机号");
        int type = num(r.s("type"), 0);
        // The types match the checkCode calls: 1 register, 2 code login, 3 reset password, 4
        // change mobile.
        if (type < 1 || type > 4) throw new Fail(1, "验证码类型错误");
        // Always four digits, from 1000 to 9999.
        String code = String.valueOf(1000 + random.nextInt(9000));
        // One code per mobile and type; a newer request replaces the older code.
        state.getAsJsonObject("sms_codes").addProperty(mobile + "#" + type, code);
        System.out.println("SMS to " + mobile + " (type " + type + "): " + code);
        return null;
    }

    private void checkCode(String mobile, int type, String code) {
        JsonObject codes = state.getAsJsonObject("sms_codes");
        // A code works once: it is removed only after it matched, so a wrong try leaves the stored
        // code usable.
        if (code.isEmpty() || !code.equals(s(codes, mobile + "#" + type))) throw new Fail(3002, "验证码错误");
        codes.remove(mobile + "#" + type);
    }

    private JsonElement newToken(JsonObject u) {
        // 32 hex characters. Storing the new one replaces any earlier token, so the user has one
        // session at a time.
        String token = UUID.randomUUID().toString().replace("-", "");
        u.addProperty("token", token);
        return obj("token", token);
    }

    private JsonElement login(Req r, boolean byCode) {
        JsonObject u = byMobile(required(r, "mobile", "请输入手机号"));
        if (u == null) throw new Fail(3008, "该用户不存在");
        // When present, frozen must be a JSON boolean.
        if (u.has("frozen") && u.get("frozen").getAsBoolean()) throw new Fail(3010, "该账号已被冻结");
        if (byCode) {
            checkCode(s(u, "mobile"), 2, r.s("code"));
        } else if (s(u, "password").isEmpty() || !s(u, "password").equals(r.s("password"))) {
            throw new Fail(1, "密码错误");
        }
        // Overwritten on every login, also with "" when the app sends none.
        u.addProperty("push_id", r.s("push_id"));
        return newToken(u);
    }

    private JsonElement register(Req r) {
        String mobile = required(r, "mobile", "请输入手机号");
        // Checked before the code, so a taken number does not use up the code.
        if (byMobile(mobile) != null) throw new Fail(3001, "该手机号已注册");
        checkCode(mobile, 1, r.s("code"));
        // The default name ends in the last four digits of the mobile, or in the whole number when
        // it is shorter.
        JsonObject u = obj("id", nextId("users", "id"), "mobile", mobile, "password", "", "token", "",
                "name", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)), "sex", 0, "birthday", "",
                "prov", "", "city", "", "area", "", "avatar", "", "desc", "", "balance", "0.00", "integral", 0,
                "frozen", false, "invite", r.s("invite"));
        arr("users").add(u);
        return newToken(u);
    }

    private JsonElement set(Req r, String key, String emptyMsg) {
        user(r).addProperty(key, required(r, key, emptyMsg));
        return null;
    }

    private JsonElement sex(Req r) {
        JsonObject u = user(r);
        int sex = num(r.s("sex"), 0);
        // Only 1 or 2 are taken; anything else, and a missing value, is refused.
        if (sex != 1 && sex != 2) throw new Fail(1, "请选择性别");
        u.addProperty("sex", sex);
        return null;
    }

    private JsonElement city(Req r) {
        JsonObject u = user(r);
        // Written in the order prov, city, area, so a missing city leaves the new prov already
        // stored.
        for (String k : new String[]{"prov", "city", "area"}) u.addProperty(k, required(r, k, "请选择地区"));
        return null;
    }

    private JsonElement setBasicInfo(Req r) {
        JsonObject u = user(r);
        for (String k : new String[]{"avatar", "prov", "city", "area", "birthday"}) {
            // A partial update: empty fields keep their old values, and a sex other than 1 or 2 is
            // ignored rather than refused.
            if (!r.s(k).isEmpty()) u.addProperty(k, r.s(k));
        }
        int sex = num(r.s("sex"), 0);
        if (sex == 1 || sex == 2) u.addProperty("sex", sex);
        return null;
    }

    private JsonElement mobile(Req r) {
        JsonObject u = user(r);
        String mobile = required(r, "mobile", "请输入手机号");
        // The code is looked up under the new number with type 4 and is used up before the check
        // on whether that number is taken.
        checkCode(mobile, 4, r.s("code"));
        JsonObject other = byMobile(mobile);
        // Sending the number the user already has is accepted.
        if (other != null && other != u) throw new Fail(3001, "该手机号已注册");
        u.addProperty("mobile", mobile);
        return null;
    }

    private JsonElement resetPassword(Req r) {
        String mobile = required(r, "mobile", "请输入手机号");
        // The code is used up before the user lookup and before the password is required, so
        // either refusal still costs the code.
        checkCode(mobile, 3, r.s("code"));
        JsonObject u = byMobile(mobile);
        if (u == null) throw new Fail(3008, "该用户不存在");
        u.addProperty("password", required(r, "password", "请输入密码"));
        return null;
    }

    /** Level: the highest one whose threshold the user's money spent (paid recharges and washes) reaches. */
    private JsonObject level(JsonObject u) {
        BigDecimal spent = BigDecimal.ZERO;
        // Only recharges with status 2 count. Orders count their money and balance part through
        // paidMoney; points are not counted, and refunded orders not at all.
        for (JsonObject ro : listOf("recharge_orders", u)) if (n(ro, "status") == 2) spent = spent.add(money(s(ro, "price")));
        for (JsonObject o : listOf("orders", u)) if (paid(o) && !o.has("refunded_at")) spent = spent.add(paidMoney(o));
        JsonObject best = null;
        for (JsonObject l : list("levels")) {
            // Reached is judged on the decimal amount, and the highest reached threshold wins.
            // Spending 150 against thresholds 0, 100 and 500 gives the 100 level. With no
            // threshold reached the result is null.
            if (spent.compareTo(money(s(l, "threshold"))) >= 0 && (best == null || n(l, "threshold") > n(best, "threshold"))) best = l;
        }
        return best;
    }

    private JsonElement detail(Req r) {
        JsonObject u = user(r);
        JsonObject lv = level(u);
        return obj("nickname", s(u, "name"), "avatar", s(u, "avatar"), "balance", s(u, "balance"),
                "integral", n(u, "integral"), "level", n(lv, "level"), "level_pic", s(lv, "pic"));
    }

    private JsonElement myLevel(Req r) {
        JsonObject lv = level(user(r));
        JsonObject next = null;
        for (JsonObject l : list("levels")) {
            // next is the smallest threshold above the current one. At the top level there is
            // none, and the reply sends only a title.
            if (n(l, "threshold") > n(lv, "threshold") && (next == null || n(l, "threshold") < n(next, "threshold"))) next = l;
        }
        JsonArray grade = new JsonArray();
        // pick needs a level object here, so the seed needs a level that every user reaches, one
        // with threshold 0 for example.
        grade.add(pick(lv, "level", "title", "pic", "desc"));
        JsonArray nextLevel = new JsonArray();
        nextLevel.add(next != null ? pick(next, "level", "title", "threshold") : obj("title", "已是最高等级"));
        return obj("level", n(lv, "level"), "grade", grade, "next_level", nextLevel);
    }

    private JsonElement upload(Req r) {
        // Called only to refuse requests without a valid token; its result is not needed.
        user(r);
        if (r.files.isEmpty()) throw new Fail(1, "请选择图片");
        JsonArray a = new JsonArray();
        for (int i = 0; i < r.files.size(); i++) {
            // The prefix counts every stored upload and grows inside this loop, so names never
            // repeat. "my photo.png" after 3 earlier uploads becomes "4_my_photo.png".
            String name = (arr("uploads").size() + 1) + "_" + r.fileNames.get(i).replaceAll("[^A-Za-z0-9._-]", "_");
            try {
                Files.write(new File(uploadDir, name).toPath(), r.files.get(i));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            arr("uploads").add(name);
            // A relative URL; handle serves it at GET /uploads/<name>.
            a.add(obj("url", "uploads/" + name));
        }
        return a;
    }

    private JsonElement contact(Req r) {
        JsonObject u = user(r);
        // Only stored; company and job may be empty, while name, mobile and content are required.
        arr("feedback").add(obj("user_id", n(u, "id"), "name", required(r, "name", "请输入姓名"),
                "mobile", required(r, "mobile", "请输入手机号"), "company", r.s("company"), "job", r.s("job"),
                "content", required(r, "content", "请输入留言内容"), "created_at", now()));
        return null;
    }

    // ---- cars and locations ----

    private JsonObject carFields(Req r, JsonObject c) {
        for (String k : new String[]{"name", "car_model", "colour", "plate_number"}) c.addProperty(k, required(r, k, "请填写完整的车辆信息"));
        int type = num(r.s("type"), 0);
        // The type picks the price columns in priceKeys: 1 small, 2 medium, 3 large.
        if (type < 1 || type > 3) throw new Fail(1, "请选择车型");
        c.addProperty("type", type);
        return c;
    }

    private JsonObject locationFields(Req r, JsonObject l) {
        l.addProperty("name", required(r, "name", "请输入姓名"));
        l.addProperty("mobile", required(r, "mobile", "请输入手机号"));
        l.addProperty("address", required(r, "address", "请输入详细地址"));
        // region refuses ids that do not nest, so only a valid province, city and area triple is
        // stored.
        JsonObject[] reg = region(num(r.s("prov"), 0), num(r.s("city"), 0), num(r.s("area"), 0));
        l.addProperty("prov", n(reg[0], "id"));
        l.addProperty("city", n(reg[1], "id"));
        l.addProperty("area", n(reg[2], "id"));
        // Taken from the request when it is numeric, otherwise from the province's region_id.
        l.addProperty("region_id", num(r.s("region_id"), n(reg[0], "region_id")));
        return l;
    }

    /** Adds a car or location; the user's first one becomes the default. */
    private JsonElement add(String list, JsonObject u, JsonObject o) {
        // Counted before the add, so only the user's first entry gets 1.
        o.addProperty("default", listOf(list, u).isEmpty() ? 1 : 0);
        arr(list).add(o);
        return obj("id", n(o, "id"));
    }

    private JsonElement delete(String list, JsonObject u, String id, String what) {
        JsonObject o = own(list, "id", id, u, what);
        arr(list).remove(o);
        List<JsonObject> rest = listOf(list, u);
        // When the deleted entry was the default, the user's first remaining entry, in stored
        // order, takes its place.
        if (n(o, "default") == 1 && !rest.isEmpty()) rest.get(0).addProperty("default", 1);
        return null;
    }

    private JsonElement makeDefault(String list, JsonObject u, String id, String what) {
        JsonObject o = own(list, "id", id, u, what);
        // Leaves exactly one default among the user's entries.
        for (JsonObject other : listOf(list, u)) other.addProperty("default", other == o ? 1 : 0);
        return null;
    }

    /** Province, city and area of the seed's regions; a refusal when they don't belong together. */
    private JsonObject[] region(int prov, int city, int area) {
        // Each id is looked up only under its parent: a valid city of another province does not
        // match, and the request is refused.
        for (JsonObject p : list("regions")) {
            if (n(p, "id") != prov) continue;
            for (JsonElement c : p.getAsJsonArray("cities")) {
                if (n(c.getAsJsonObject(), "id") != city) continue;
                for (JsonElement a : c.getAsJsonObject().getAsJsonArray("areas")) {
                    if (n(a.getAsJsonObject(), "id") == area) return new JsonObject[]{p, c.getAsJsonObject(), a.getAsJsonObject()};
                }
            }
        }
        throw new Fail(1, "请选择地区");
    }

    private JsonObject locationOut(JsonObject l) {
        JsonObject[] reg = region(n(l, "prov"), n(l, "city"), n(l, "area"));
        // Works on a copy, so the added provs, citys and areas objects never go into the stored
        // location.
        JsonObject o = l.deepCopy();
        o.add("provs", pick(reg[0], "id", "areaname"));
        o.add("citys", pick(reg[1], "id", "areaname"));
        o.add("areas", pick(reg[2], "id", "areaname"));
        return o;
    }

    private JsonElement provinces(Req r) {
        user(r);
        JsonArray a = new JsonArray();
        for (JsonObject p : list("regions")) {
            a.add(obj("id", n(p, "id"), "areaname", s(p, "areaname"), "shortname", s(p, "shortname"),
                    "region_cites", obj("region_id", n(p, "region_id"), "prov", n(p, "id"))));
        }
        return a;
    }

    private JsonElement cities(Req r) {
        user(r);
        JsonArray a = new JsonArray();
        for (JsonObject p : list("regions")) {
            // A missing or non-numeric prov gives -1 and usually an empty list.
            if (n(p, "id") != num(r.s("prov"), -1)) continue;
            for (JsonElement e : p.getAsJsonArray("cities")) {
                JsonObject c = e.getAsJsonObject();
                a.add(obj("id", n(c, "id"), "city", n(c, "id"), "areaname", s(c, "areaname"),
                        "get_city_name", pick(c, "areaname")));
            }
        }
        return a;
    }

    private JsonElement areas(Req r) {
        user(r);
        JsonArray a = new JsonArray();
        for (JsonObject p : list("regions")) {
            for (JsonElement c : p.getAsJsonArray("cities")) {
                // Searches the cities of every province for the requested city id.
                if (n(c.getAsJsonObject(), "id") != num(r.s("city"), -1)) continue;
                for (JsonElement e : c.getAsJsonObject().getAsJsonArray("areas")) {
                    a.add(obj("id", n(e.getAsJsonObject(), "id"), "city", n(c.getAsJsonObject(), "id"),
                            "areaname", s(e.getAsJsonObject(), "areaname")));
                }
            }
        }
        return a;
    }

    // ---- booking and orders ----

    /** Price and member price columns of a car type (1 small, 2 medium, 3 large). */
    private static String[] priceKeys(int type) {
        switch (type) {
            case 2:
                return new String[]{"medium_car_price", "medium_car_discount"};
            case 3:
                return new String[]{"large_vehicle_price", "large_vehicle_discount"};
            // Any other type, including 0 for a car without one, uses the small-car columns.
            default:
                return new String[]{"light_vehicle_price", "light_vehicle_discount"};
        }
    }

    private JsonObject service(String id) {
        JsonObject s = find("services", "id", id);
        if (s == null) throw new Fail(1, "服务项目不存在");
        return s;
    }

    private JsonElement membershipPrice(Req r) {
        user(r);
        List<String> ids = r.all("goods_id");
        if (ids.isEmpty()) throw new Fail(1, "请选择服务项目");
        JsonArray a = new JsonArray();
        // Whole service rows, copied. One unknown id refuses the whole request.
        for (String id : ids) a.add(service(id).deepCopy());
        return a;
    }

    /** The order's cars, each with the chosen services at its size's price and member price. */
    private JsonArray orderCars(List<String> carIds, List<String> goodsIds, JsonObject u) {
        // Cars are checked before services. Every car gets every service: 2 cars and 3 services
        // give 3 detail rows on each car.
        if (carIds.isEmpty()) throw new Fail(1, "请选择车辆");
        if (goodsIds.isEmpty()) throw new Fail(1, "请选择服务项目");
        JsonArray cars = new JsonArray();
        for (String carId : carIds) {
            // Each car must belong to the user; a car of another user refuses the whole order.
            JsonObject car = own("cars", "id", carId, u, "车辆");
            String[] keys = priceKeys(n(car, "type"));
            JsonArray details = new JsonArray();
            for (String g : goodsIds) {
                JsonObject svc = service(g);
                details.add(obj("goods_id", n(svc, "id"), "name", s(svc, "name"), "price", s(svc, keys[0]), "member_price", s(svc, keys[1])));
            }
            JsonObject c = pick(car, "id", "type", "name", "car_model", "colour", "plate_number");
            c.add("order_detail", details);
            cars.add(c);
        }
        return cars;
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> l = new ArrayList<>();
        // A missing key gives an empty list, which orderCars refuses. So a seed order without
        // order_car needs love_car_ids and goods_ids.
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) l.add(e.getAsString());
        return l;
    }

    /** Completes an order (from the seed or a new one): cars, address, amounts, number. */
    private void fillOrder(JsonObject o) {
        JsonObject u = find("users", "id", s(o, "user_id"));
        // Every piece here is filled only when absent, so values given in the seed are kept.
        if (!o.has("order_car")) o.add("order_car", orderCars(strings(o, "love_car_ids"), strings(o, "goods_ids"), u));
        if (!o.has("order_car_location")) {
            // Copies the names and address into the order, so later edits or deletes of the
            // location do not change it.
            JsonObject l = locationOut(own("locations", "id", s(o, "car_location_id"), u, "地址"));
            o.add("order_car_location", obj("name", s(l, "name"), "mobile", s(l, "mobile"),
                    "prov", s(l.getAsJsonObject("provs"), "areaname"), "city", s(l.getAsJsonObject("citys"), "areaname"),
                    "area", s(l.getAsJsonObject("areas"), "areaname"), "address", s(l, "address")));
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement c : o.getAsJsonArray("order_car")) {
            // The total sums member prices, not list prices: member prices of 30.00 and 20.00 give
            // 50.00.
            for (JsonElement d : c.getAsJsonObject().getAsJsonArray("order_detail")) total = total.add(money(s(d.getAsJsonObject(), "member_price")));
        }
        BigDecimal due = total;
        // Each deduction defaults to "0.00"; due is the total minus all three.
        for (String k : new String[]{"deductible_coupons", "deductible_integral", "deductible_balance"}) {
            if (!o.has(k)) o.addProperty(k, "0.00");
            due = due.subtract(money(s(o, k)));
        }
        if (!o.has("total_amount")) o.addProperty("total_amount", fmt(total));
        // Never below zero, even when deductions exceed the total.
        if (!o.has("pay_amount")) o.addProperty("pay_amount", fmt(due.max(BigDecimal.ZERO)));
        // "W", then the digits of created_at, then the id. Without created_at it is just "W" and
        // the id.
        if (!o.has("order_sn")) o.addProperty("order_sn", "W" + s(o, "created_at").replaceAll("\\D", "") + n(o, "id"));
        if (!o.has("pay_status")) o.addProperty("pay_status", 2);
        for (String k : new String[]{"user_message", "parked_position", "completed_at"}) if (!o.has(k)) o.addProperty(k, "");
        if (!o.has("order_service")) o.add("order_service", new JsonArray());
    }

    private JsonObject orderOut(JsonObject o) {
        JsonObject c = o.deepCopy();
        JsonObject staff = find("staff", "id", s(o, "staff_id"));
        if (staff != null) c.add("staff", staff.deepCopy());
        return c;
    }

    /** Paid once (in money, balance or points): statuses 2..10, or cancelled after payment. */
    private static boolean paid(JsonObject o) {
        int st = n(o, "status");
        return (st >= 2 && st <= 10) || o.has("refunded_at");
    }

    private static BigDecimal paidMoney(JsonObject o) {
        return money(s(o, "pay_amount")).add(money(s(o, "deductible_balance")));
    }

    /** A future time not yet booked at this address; answers it in the stored format. */
    private String checkTime(JsonObject location, String time) {
        LocalDateTime t;
        try {
            t = LocalDateTime.parse(time, TIME);
        } catch (DateTimeParseException e) {
            throw new Fail(1, "请选择预约时间");
        }
        if (t.isBefore(LocalDateTime.now())) throw new Fail(1, "预约时间已过，请重新选择");
        String at = t.format(TIME);
        for (JsonObject o : list("orders")) {
            if (n(o, "car_location_id") == n(location, "id") && at.equals(s(o, "service_time")) && n(o, "status") < 10) {
                throw new Fail(1, "该时间段已被预约，请选择其他时间");
            }
        }
        return at;
    }

    private JsonElement reservation(Req r) {
        JsonObject u = user(r);
        JsonObject loc = own("locations", "id", r.s("car_location_id"), u, "地址");
        // The time is checked before the cars and services, so a taken or past time is reported
        // first.
        String time = checkTime(loc, r.s("service_time"));
        JsonArray cars = orderCars(r.all("love_car_id"), r.all("goods_id"), u);
        JsonObject o = obj("id", nextId("orders", "id"), "user_id", n(u, "id"), "service_time", time, "created_at", now(),
                "car_location_id", n(loc, "id"), "order_car", cars, "user_message", r.s("user_message"),
                "parked_position", r.s("parked_position"));
        // Fills in total_amount with zero deductions; the real deductions and pay_amount are set
        // below.
        fillOrder(o);
        BigDecimal due = money(s(o, "total_amount"));
        BigDecimal byPoints = BigDecimal.ZERO;
        BigDecimal byBalance = BigDecimal.ZERO;
        if ("1".equals(r.s("integral"))) {
            // 100 points are worth 1.00, rounded down to the cent and capped at the amount due.
            // With 1234 points and 10.00 due this gives 10.00, so 1000 points are used.
            byPoints = BigDecimal.valueOf(n(u, "integral")).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN).min(due);
            due = due.subtract(byPoints);
        }
        if ("1".equals(r.s("balance"))) {
            // Balance covers only what the points left, and never more than the user has.
            byBalance = money(s(u, "balance")).min(due);
            due = due.subtract(byBalance);
        }
        // Turns the money back into points: 10.00 becomes 1000.
        int points = byPoints.movePointRight(2).intValue();
        // The user is charged before the order is stored, and nothing below can refuse, so both
        // changes always happen together.
        u.addProperty("integral", n(u, "integral") - points);
        u.addProperty("balance", fmt(money(s(u, "balance")).subtract(byBalance)));
        o.addProperty("integral_used", points);
        o.addProperty("deductible_integral", fmt(byPoints));
        o.addProperty("deductible_balance", fmt(byBalance));
        o.addProperty("pay_amount", fmt(due));
        // 1 is left to pay; 2 is fully covered by points and balance.
        o.addProperty("status", due.signum() > 0 ? 1 : 2);
        // 0 card, 1 WeChat, 2 Alipay; 3 (none of the app's) marks an order paid wholly by points/balance
        o.addProperty("pay_status", due.signum() > 0 ? 2 : 3);
        arr("orders").add(o);
        return obj("status", n(o, "status"), "order_id", n(o, "id"));
    }

    private JsonElement orderList(Req r) {
        JsonObject u = user(r);
        int tab = num(r.s("status"), 1);   // 1 ongoing (1..5), 2 finished (6..8), 3 abnormal (9..11)
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : listOf("orders", u)) {
            int st = n(o, "status");
            // Status 0 or below falls in tab 1 and anything above 11 in tab 3; a tab other than 1,
            // 2 or 3 lists nothing.
            if ((tab == 1 && st <= 5) || (tab == 2 && st >= 6 && st <= 8) || (tab == 3 && st >= 9)) l.add(orderOut(o));
        }
        // Newest order first, then paged.
        l.sort((a, b) -> n(b, "id") - n(a, "id"));
        return page(l, r);
    }

    private JsonElement cancelOrder(Req r) {
        JsonObject u = user(r);
        JsonObject o = own("orders", "id", r.s("order_id"), u, "订单");
        int st = n(o, "status");
        // Only statuses 1 to 3 can be cancelled. The points and balance the order used are given
        // back.
        if (st < 1 || st > 3) throw new Fail(1, "当前订单状态不可取消");
        u.addProperty("integral", n(u, "integral") + n(o, "integral_used"));
        u.addProperty("balance", fmt(money(s(u, "balance")).add(money(s(o, "deductible_balance")))));
        // Only an order past status 1 is marked refunded. That keeps it counted by paid() and
        // gives tradingFlow a refund row, while level no longer counts it.
        if (st > 1) o.addProperty("refunded_at", now());
        o.addProperty("status", 11);
        o.addProperty("cancelled_at", now());
        return null;
    }

    private JsonElement review(Req r) {
        JsonObject o = own("orders", "id", r.s("order_id"), user(r), "订单");
        // Only statuses 6 and 7 can be reviewed; setting 8 below blocks a second review.
        if (n(o, "status") != 6 && n(o, "status") != 7) throw new Fail(1, "该订单不可评价");
        JsonArray pics = new JsonArray();
        for (String p : r.all("pic")) pics.add(p);
        // staff_id defaults to the order's staff and fraction to 0; pictures come from pic or
        // pic[].
        o.add("review", obj("staff_id", num(r.s("staff_id"), n(o, "staff_id")), "fraction", num(r.s("fraction"), 0),
                "content", r.s("content"), "pic", pics, "created_at", now()));
        o.addProperty("status", 8);
        return null;
    }

    // ---- payment, recharge, invoices ----

    private JsonElement alipay(Req r) {
        JsonObject u = user(r);
        String sn;
        String amount;
        String subject;
        // status "2" means a recharge order; any other value means a wash order. Either must still
        // have status 1.
        if ("2".equals(r.s("status"))) {
            JsonObject ro = own("recharge_orders", "id", r.s("order_id"), u, "充值订单");
            if (n(ro, "status") != 1) throw new Fail(1, "订单已支付");
            sn = s(ro, "sn");
            amount = s(ro, "price");
            subject = "账户充值";
        } else {
            JsonObject o = own("orders", "id", r.s("order_id"), u, "订单");
            if (n(o, "status") != 1) throw new Fail(1, "订单无需支付");
            sn = s(o, "order_sn");
            amount = s(o, "pay_amount");
            subject = "洗车服务";
        }
        // Builds the order string from the order number, amount and subject and changes no state.
        return obj("data", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + sn + "&total_amount=" + amount + "&subject=" + subject);
    }

    private JsonElement orderRecharge(Req r) {
        JsonObject u = user(r);
        JsonObject pkg = find("recharge_packages", "id", r.s("rechargePackage_id"));
        if (pkg == null) throw new Fail(1, "充值套餐不存在");
        int id = nextId("recharge_orders", "id");
        String at = now();
        // Starts unpaid with status 1, the status alipay requires. The number is "R", the digits
        // of the time, and the id. price and give are copied from the package.
        arr("recharge_orders").add(obj("id", id, "user_id", n(u, "id"), "package_id", n(pkg, "id"),
                "sn", "R" + at.replaceAll("\\D", "") + id, "price", s(pkg, "set_meal_price"), "give", s(pkg, "give_price"),
                "status", 1, "created_at", at));
        // The reply's data is the bare id, not an object.
        return new JsonPrimitive(id);
    }

    /** Recharges (1), purchases (2) and refunds (3), newest first. */
    private JsonElement tradingFlow(Req r) {
        JsonObject u = user(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject ro : listOf("recharge_orders", u)) {
            // Only paid recharges (status 2) appear, at their paid_at time.
            if (n(ro, "status") == 2) l.add(obj("money", s(ro, "price"), "status", 1, "created_at", s(ro, "paid_at"), "sn", s(ro, "sn")));
        }
        for (JsonObject o : listOf("orders", u)) {
            if (!paid(o)) continue;
            // A paid order gives a purchase row. A refunded one also gives a refund row of the
            // same amount at refunded_at.
            l.add(obj("money", fmt(paidMoney(o)), "status", 2, "created_at", s(o, "created_at"), "sn", s(o, "order_sn")));
            if (o.has("refunded_at")) l.add(obj("money", fmt(paidMoney(o)), "status", 3, "created_at", s(o, "refunded_at"), "sn", s(o, "order_sn")));
        }
        // Text order equals time order because every time uses the TIME pattern; empty times sort
        // last.
        l.sort((a, b) -> s(b, "created_at").compareTo(s(a, "created_at")));
        return page(l, r);
    }

    private JsonElement invoiceOrders(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : listOf("orders", user(r))) {
            int st = n(o, "status");
            // Only finished orders, statuses 6 to 8, the same range as the finished tab.
            if (st >= 6 && st <= 8) l.add(obj("id", n(o, "id"), "order_sn", s(o, "order_sn"), "completed_at", s(o, "completed_at"), "pay_amount", s(o, "pay_amount")));
        }
        l.sort((a, b) -> n(b, "id") - n(a, "id"));
        return obj("data", page(l, r));
    }

    private JsonElement invoiceRecharges(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject ro : listOf("recharge_orders", user(r))) {
            // Only paid recharges, with paid_at as the completion time.
            if (n(ro, "status") == 2) l.add(obj("id", n(ro, "id"), "order_sn", s(ro, "sn"), "completed_at", s(ro, "paid_at"), "pay_amount", s(ro, "price")));
        }
        l.sort((a, b) -> n(b, "id") - n(a, "id"));
        return obj("data", page(l, r));
    }

    // ---- points mall ----

    private JsonElement goodsPage(Req r, String category) {
        user(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : list("goods")) {
            // category null lists every item. For search the id is compared as text, and an empty
            // category_id matches only goods with none.
            if (category == null || category.equals(s(g, "category_id"))) l.add(pick(g, "integral_goods_id", "category_id", "name", "integral", "cover_map"));
        }
        return obj("data", page(l, r));
    }

    private JsonObject goods(String id) {
        JsonObject g = find("goods", "integral_goods_id", id);
        if (g == null) throw new Fail(1, "商品不存在");
        return g;
    }

    private JsonElement goodsDetail(Req r) {
        user(r);
        JsonObject g = goods(r.s("integral_goods_id"));
        JsonObject o = pick(g, "integral_goods_id", "category_id", "name", "integral", "describe", "cover_map");
        JsonArray pics = new JsonArray();
        // Each picture string becomes an object {pic: ...} under the key integra_goods_pic.
        for (String p : strings(g, "pics")) pics.add(obj("pic", p));
        o.add("integra_goods_pic", pics);
        return o;
    }

    private JsonElement exchange(Req r) {
        JsonObject u = user(r);
        JsonObject g = goods(r.s("integral_goods_id"));
        // The address is checked before the points, so a bad address refuses even when points
        // suffice.
        JsonObject l = locationOut(own("locations", "id", r.s("carLocationId"), u, "地址"));
        int cost = n(g, "integral");
        // Not enough points refuses before anything changes.
        if (n(u, "integral") < cost) throw new Fail(1, "积分不足");
        u.addProperty("integral", n(u, "integral") - cost);
        int id = nextId("exchange_orders", "integralOrderId");
        String at = now();
        arr("exchange_orders").add(obj("integralOrderId", id, "user_id", n(u, "id"), "integral_goods_id", n(g, "integral_goods_id"),
                "goods_name", s(g, "name"), "thumb", s(g, "cover_map").replaceFirst("^https?:", ""), "integral", cost,
                "sn", "E" + at.replaceAll("\\D", "") + id, "status", 0, "name", s(l, "name"), "mobile", s(l, "mobile"),
                "address", s(l.getAsJsonObject("provs"), "areaname") + s(l.getAsJsonObject("citys"), "areaname")
                        + s(l.getAsJsonObject("areas"), "areaname") + s(l, "address"),
                "created_at", at));
        return obj("integralOrderId", id);
    }
}
