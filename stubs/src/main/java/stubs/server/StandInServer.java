// Stand-in for the app's back-end (which cannot be had): every endpoint of ApiService on 127.0.0.1, the catalogue from seed.json, all else computed in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Stand-in for the app's back-end (network/ApiService.java): the catalogue from seed.json, everything else in memory. */
public class StandInServer {
    static final String W = "api/v3/whitelabel/", V1 = "api/v1/merchant/";
    static final String SECRET = "stand-in-key-secret";
    static final String[] STEP_NAMES = {"Order placed", "Accepted", "Out for delivery", "Delivered"};
    static final int[] STEP_CODES = {0, 1, 3, 3};

    static class User {
        int id;
        String merchant, mobile, access, token = "", name = "", email = "", gender = "", marital = "", dob = "", ani = "";
        String address = "", pincode = "", city = "", region = "", image = "", referral = "", expiry = "";
        boolean verified;
        long balance;
        JsonObject otp = obj("otp", "", "date", "", "time", "");
        List<JsonObject> passbook = new ArrayList<>(), notes = new ArrayList<>(), addresses = new ArrayList<>();
        List<JsonObject> rewards = new ArrayList<>(), tokens = new ArrayList<>();
        Set<String> qrs = new HashSet<>();
    }

    static class Order {
        int id, qty, step, asks, addressId;
        User user;
        JsonObject outlet;
        String payment, date, time, eta, code;
        boolean awaitingPayment;
        double gross, tax, charges, discount, points;
        long pay;
        List<JsonObject> lines = new ArrayList<>(), statusList = new ArrayList<>();
        Map<String, Double> taxes = new LinkedHashMap<>(), chargesBy = new LinkedHashMap<>();
        JsonArray items;
    }

    private final HttpServer http;
    private final JsonObject merchants;
    private final Map<String, Function<Map<String, String>, JsonElement>> routes = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<Integer, User> usersById = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> payments = new HashMap<>();
    private final List<JsonObject> ratings = new ArrayList<>();
    private final Random random = new Random();
    private int seq = 1000;

    private StandInServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(StandInServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            merchants = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("merchants");
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        routes.put(W + "login", this::login);
        routes.put(W + "resendOtp", f -> resendOtp(f, false));
        routes.put(W + "otpOnCall", f -> resendOtp(f, true));
        routes.put(W + "otpVerify", this::otpVerify);
        routes.put(W + "userCheck", this::userCheck);
        routes.put(W + "userEdit", this::userEdit);
        routes.put(W + "merchantTheme", this::theme);
        routes.put(W + "checkMerchant", this::checkMerchant);
        routes.put(W + "postMerchantThemePagination", this::homePage);
        routes.put(W + "outlet", this::outlets);
        routes.put(W + "latestOtp", f -> userCall(f, obj("otp", "", "date", "", "time", ""), u -> ok("", u.otp)));
        routes.put(W + "getNotification", f -> userCall(f, obj("notification", new JsonArray()), this::notifications));
        routes.put(W + "passbookdata", f -> userCall(f, obj("passbookdata", new JsonArray()), u -> ok("", obj("passbookdata", u.passbook))));
        routes.put(W + "getUserRewards", f -> userCall(f, obj("rewards", obj("rewards", new JsonArray(), "tokens", new JsonArray())), u -> ok("", obj("rewards", obj("rewards", u.rewards, "tokens", u.tokens)))));
        routes.put(W + "getPromoList", this::promos);
        routes.put(W + "getRewardMenu", f -> list(f, "rewards", "rewards"));
        routes.put(W + "getTopUpList", f -> list(f, "topups", "topup"));
        routes.put(W + "booklet", f -> list(f, "booklets", "booklets"));
        routes.put(W + "regionList", this::regions);
        routes.put(W + "wlAnnouncement", this::announcements);
        routes.put(W + "AppLoyaltyRedeem", this::redeemReward);
        routes.put(W + "specialitySubmit", this::rate);
        routes.put(W + "mapQrCode", this::mapQr);
        routes.put(W + "getMenuList", this::oldMenu);
        routes.put(W + "getMenuListing", this::menu);
        routes.put(W + "getItemVariantDetails", this::variants);
        routes.put(W + "getItemAddOn", this::addons);
        routes.put(W + "merchantUserAddressList", f -> userCall(f, obj("addresses", new JsonArray()), this::addressList));
        routes.put(W + "merchantUserAddressCreate", this::addressSave);
        routes.put(W + "merchantUserAddressUpdate", this::addressSave);
        routes.put(W + "merchantUserAddressDelete", this::addressDelete);
        routes.put(W + "userRedeemablePoint", this::redeemable);
        routes.put(W + "applyCouponCode", this::applyCoupon);
        routes.put(W + "getUserCartList", f -> userCall(f, obj("rewards", new JsonArray(), "tokens", new JsonArray()), u -> ok("", obj("rewards", new JsonArray(), "tokens", cartCoupons(m(u), false)))));
        routes.put(W + "orderPlacedWhitelabelApi", this::placeOrder);
        routes.put(W + "orderStatusForUser", this::orderStatus);
        routes.put(W + "orderListingForUser", this::orderList);
        routes.put(W + "paymentGatewaysTriggerAPi", this::payOrder);
        routes.put(W + "paymentGatewaysTriggerAPiForBooklet", this::payBooklet);
        routes.put(W + "paymentCallBackUrlApi", this::verifyOrderPayment);
        routes.put(W + "paymentCallBackUrlApiForBooklet", this::verifyBookletPayment);
        routes.put(W + "ewalletAddCreditGenChecksum", f -> err("Paytm is not available, pay with Razorpay", new JsonObject()));
        routes.put(W + "ewalletAddCreditVerifyChecksum", f -> err("Paytm payments cannot be verified", new JsonObject()));
        routes.put(V1 + "generateCustomizedBill", this::bill);
        routes.put(V1 + "storePaymentData", this::storePayment);
        routes.put(V1 + "gms/openSettleScreen", this::settleScreen);
        routes.put(V1 + "getFavouriteAndLastOrder", this::favourites);
        routes.put(V1 + "getAllBillingData", this::billList);
        routes.put(V1 + "gms/applyCouponApi", this::applyCouponKotlin);
        routes.put(V1 + "get_customer_cart", f -> userCall(f, obj("rewards", new JsonArray(), "tokens", new JsonArray(), "message", "User not found"), u -> obj("error", false,
                "data", obj("rewards", new JsonArray(), "tokens", cartCoupons(m(u), true), "message", ""))));
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The OTP waiting for verification for this mobile number, or null. */
    public synchronized String otp(String merchantId, String mobile) {
        return otps.get(merchantId + "|" + mobile);
    }

    /** The merchant's scanner: redeems the QR the app shows (credits or a coupon) and returns the data of the push the member gets. */
    public synchronized Map<String, String> scan(String qr) {
        JsonObject q = JsonParser.parseString(qr).getAsJsonObject();
        User u = usersById.get((int) d(s(q, "user_id")));
        Map<String, String> push = new HashMap<>();
        push.put("user_id", String.valueOf(u.id));
        if (s(q, "type").equals("redeem")) {
            long credits = Math.min(u.balance, (long) d(s(q, "balance")));
            credit(u, -credits, "Debit", "Redeemed at the outlet", s(q, "gbill_amount"), s(q, "bill_no"));
            push.put("act", "creditsRedeemed");
            push.put("title", "Credits redeemed");
            push.put("body", credits + " credits were redeemed on bill " + s(q, "bill_no") + ". Your balance is " + u.balance + ".");
            return push;
        }
        for (List<JsonObject> list : List.of(u.rewards, u.tokens))
            for (JsonObject c : list)
                if (s(c, "token_code").equals(s(q, "redeem_code"))) {
                    int used = (int) d(s(c, "actul_used")) + 1;
                    c.addProperty("actul_used", String.valueOf(used));
                    if (used >= d(s(c, "use_limit"))) list.remove(c);
                    push.put("act", "couponRedeemed");
                    push.put("title", "Coupon redeemed");
                    push.put("body", s(c, "name") + " was redeemed.");
                    return push;
                }
        throw new IllegalArgumentException("Unknown coupon " + qr);
    }

    /** The Razorpay signature the verification accepts: HMAC-SHA256(order_id + "|" + payment_id), hex. */
    public static String signature(String orderId, String paymentId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal((orderId + "|" + paymentId).getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at http://127.0.0.1:" + s.port() + "/");
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().trim().replaceAll("^/+", "").trim();
        int code = 200;
        String body;
        try {
            if (ex.getRequestMethod().equals("GET") && (photos.containsKey(path) || path.matches("img/[\\w.-]+\\.png"))) {
                byte[] png = photos.containsKey(path) ? photos.get(path) : png(path);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(png);
                }
                return;
            }
            Function<Map<String, String>, JsonElement> route = routes.get(path);
            if (route == null) {
                code = 404;
                body = err("Unknown endpoint: " + path, new JsonObject()).toString();
            } else {
                body = route.apply(fields(ex)).toString();
            }
        } catch (RuntimeException e) {
            code = 500;
            body = err("Server error: " + e, new JsonObject()).toString();
        }
        byte[] out = body.replace("\"/img/", "\"http://127.0.0.1:" + port() + "/img/").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    static Map<String, String> fields(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && b.find()) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
                if (!name.find()) continue;
                String value = part.substring(h + 4).replaceAll("\r\n$", "");
                boolean file = part.substring(0, h).contains("filename=");
                f.put(name.group(1), file ? "file:" + value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            String q = ex.getRequestURI().getRawQuery();
            parseForm(new String(body, StandardCharsets.UTF_8), f);
            if (q != null) parseForm(q, f);
        }
        return f;
    }

    static void parseForm(String s, Map<String, String> f) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static byte[] png(String name) throws IOException {
        int h = name.hashCode(), w = 64, row = 1 + w * 3;
        byte[] raw = new byte[w * row];
        for (int i = 0; i < raw.length; i++) {
            int x = i % row;
            raw[i] = x == 0 ? 0 : (byte) (96 + ((h >> (8 * ((x - 1) % 3))) & 0x7f));
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- JSON helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    @SuppressWarnings("unchecked")
    static JsonElement json(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<Object>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonObject env(boolean error, String message, JsonElement data) {
        return obj("error", error, "message", message, "data", data);
    }

    static JsonObject ok(String message, JsonElement data) {
        return env(false, message, data);
    }

    static JsonObject err(String message, JsonElement data) {
        return env(true, message, data);
    }

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static double d(String v) {
        try {
            return Double.parseDouble(v.trim().replace(',', '.'));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    static JsonObject find(Iterable<JsonElement> list, String key, String value) {
        for (JsonElement e : list) if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    static JsonArray copy(List<JsonObject> list) {
        return (JsonArray) json(list);
    }

    // ---- lookups ----

    JsonObject merchant(Map<String, String> f) {
        JsonElement m = merchants.get(f.getOrDefault("merchant_id", "").trim());
        return m == null ? null : m.getAsJsonObject();
    }

    JsonObject m(User u) {
        return merchants.getAsJsonObject(u.merchant);
    }

    User user(Map<String, String> f) {
        try {
            return usersById.get(Integer.parseInt(f.getOrDefault("user_id", "").trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    JsonElement userCall(Map<String, String> f, JsonObject empty, Function<User, JsonElement> then) {
        User u = user(f);
        return u == null ? err("User not found", empty) : then.apply(u);
    }

    JsonObject outlet(JsonObject m, String id) {
        return m == null ? null : find(arr(m, "outlets"), "id", String.valueOf(id).trim());
    }

    void index(JsonArray cats, Map<String, JsonObject> into) {
        for (JsonElement c : cats) {
            for (JsonElement i : arr(c.getAsJsonObject(), "item_list")) into.put(s(i.getAsJsonObject(), "item_id"), i.getAsJsonObject());
            index(arr(c.getAsJsonObject(), "category_list"), into);
        }
    }

    Map<String, JsonObject> items(JsonObject m) {
        Map<String, JsonObject> all = new LinkedHashMap<>();
        index(arr(m.getAsJsonObject("menu"), "category_list"), all);
        for (Map.Entry<String, JsonElement> v : m.getAsJsonObject("variants").entrySet())
            for (JsonElement i : v.getValue().getAsJsonArray()) all.put(s(i.getAsJsonObject(), "item_id"), i.getAsJsonObject());
        return all;
    }

    // ---- sign-in and profile ----

    JsonElement login(Map<String, String> f) {
        JsonObject m = merchant(f);
        String mobile = f.getOrDefault("mobile", "").trim();
        if (m == null || m.get("blocked").getAsBoolean()) return err(m == null ? "Unknown merchant" : "This merchant is blocked", otpData(null, ""));
        if (!mobile.matches("\\d{5,15}")) return err("Enter a valid mobile number", otpData(null, ""));
        String key = f.get("merchant_id").trim() + "|" + mobile, otp = String.valueOf(100000 + random.nextInt(900000));
        otps.put(key, otp);
        return ok("OTP sent to " + mobile, otpData(users.get(key), otp));
    }

    JsonElement resendOtp(Map<String, String> f, boolean call) {
        String key = f.getOrDefault("merchant_id", "").trim() + "|" + f.getOrDefault("mobile", "").trim(), otp = otps.get(key);
        if (otp == null) return err("Request an OTP first", otpData(null, ""));
        return ok(call ? "You will get a call with your OTP shortly" : "OTP sent again to " + f.get("mobile"), otpData(users.get(key), otp));
    }

    JsonObject otpData(User u, String otp) {
        if (u != null && !otp.isEmpty()) u.otp = obj("otp", otp, "date", today(), "time", now());
        return obj("otp", otp, "otp_msg", otp.isEmpty() ? "" : "Your OTP is " + otp, "currentpoints", u == null ? 0 : u.balance);
    }

    JsonElement otpVerify(Map<String, String> f) {
        JsonObject m = merchant(f);
        String mobile = f.getOrDefault("mobile", "").trim(), key = f.getOrDefault("merchant_id", "").trim() + "|" + mobile, otp = otps.get(key);
        if (m == null || otp == null) return err("Request an OTP first", new JsonObject());
        if (!otp.equals(f.getOrDefault("otp", "").trim())) return err("Invalid OTP", new JsonObject());
        otps.remove(key);
        User u = users.get(key);
        boolean fresh = u == null;
        if (fresh) {
            u = new User();
            u.id = ++seq;
            u.merchant = f.get("merchant_id").trim();
            u.mobile = mobile;
            u.access = Long.toHexString(random.nextLong());
            users.put(key, u);
            usersById.put(u.id, u);
            credit(u, m.get("welcome_points").getAsLong(), "Credit", "Welcome bonus", "0", "");
            for (JsonElement t : arr(m, "welcome_tokens")) issueToken(u, t.getAsJsonObject(), s(t.getAsJsonObject(), "name"), s(t.getAsJsonObject(), "use_limit"));
            notify(u, "Welcome to " + s(m, "name"), "You have received " + u.balance + " credits as a welcome bonus.");
        }
        otpData(u, otp);
        if (f.containsKey("firebase_token")) u.token = f.get("firebase_token");
        return ok(fresh ? "Welcome! Please complete your profile" : "Welcome back", userData(u));
    }

    JsonElement userCheck(Map<String, String> f) {
        User u = users.get(f.getOrDefault("merchant_id", "").trim() + "|" + f.getOrDefault("mobile", "").trim());
        if (u == null) return err("User not found", new JsonObject());
        if (f.containsKey("firebase_token")) u.token = f.get("firebase_token");
        return ok("", userData(u));
    }

    JsonElement userEdit(Map<String, String> f) {
        User u = user(f);
        if (u == null) return err("User not found", new JsonObject());
        String email = f.getOrDefault("email", "").trim();
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return err("Enter a valid email address", new JsonObject());
        if (f.containsKey("name")) u.name = f.get("name").trim();
        if (f.containsKey("email")) u.email = email;
        if (f.containsKey("address")) u.address = f.get("address");
        if (f.containsKey("pincode")) u.pincode = f.get("pincode");
        if (f.containsKey("marital")) u.marital = f.get("marital");
        if (f.containsKey("dob")) u.dob = f.get("dob");
        if (f.containsKey("ani_day")) u.ani = f.get("ani_day");
        if (f.containsKey("gender")) u.gender = f.get("gender");
        if (f.containsKey("city")) u.city = f.get("city");
        if (f.containsKey("region")) u.region = f.get("region");
        if (f.containsKey("referrel")) u.referral = f.get("referrel");
        if (f.getOrDefault("image", "").startsWith("file:")) {
            u.image = "profile/" + u.id + "-" + (++seq) + ".png";
            photos.put(u.image, f.get("image").substring(5).getBytes(StandardCharsets.ISO_8859_1));
        }
        u.verified = !u.name.isEmpty();
        return ok("Profile updated successfully", userData(u));
    }

    JsonObject userData(User u) {
        JsonObject m = m(u);
        String bal = String.valueOf(u.balance), verify = u.verified ? "1" : "0";
        JsonObject data = obj("cards", obj("merchant_id", Integer.parseInt(u.merchant), "name", s(m, "name"), "loyatly_type", m.get("loyalty_type"),
                        "is_blocked", "0", "is_active", "1", "address", u.address, "city", u.city, "region", u.region, "card_type", s(m, "card_type")),
                "users", obj("id", u.id, "access_token", u.access, "unique_id", "SC" + u.id, "name", u.name, "email", u.email, "mobile", u.mobile,
                        "country", "India", "state", "", "city", u.city, "pincode", u.pincode, "points", bal, "dob", u.dob, "anniversary_date", u.ani,
                        "image", u.image, "gender", u.gender, "marital", u.marital, "designation", "", "region", u.region, "address", u.address,
                        "is_verify", verify, "mycard_exists", "1"),
                "current_balance", bal, "verify", verify,
                "point_expire", u.balance > 0 ? List.of(obj("points", bal, "valid_till", u.expiry)) : List.of(),
                "point_expire_msg", s(m, "point_expire_msg"), "loylty_details", s(m, "loylty_details"), "passbook_banner", arr(m, "passbook_banner"));
        for (Map.Entry<String, JsonElement> r : m.getAsJsonObject("redeem_rules").entrySet()) data.add(r.getKey(), r.getValue());
        return data;
    }

    void credit(User u, long credits, String type, String comment, String billAmount, String billNumber) {
        String validity = credits > 0 ? LocalDate.now().plusDays(m(u).get("point_validity_days").getAsLong()).toString() : "";
        if (credits > 0) u.expiry = validity;
        u.balance += credits;
        u.passbook.add(0, obj("date", today(), "time", now(), "bill_amt", billAmount, "bill_num", billNumber, "credit", String.valueOf(credits),
                "validity", validity, "comment", comment, "type", type));
    }

    void notify(User u, String title, String body) {
        u.notes.add(0, obj("id", "u" + (++seq), "title", title, "body", body, "is_view", "0", "created_at", today() + " " + now()));
    }

    JsonElement notifications(User u) {
        JsonArray all = copy(u.notes);
        all.addAll(arr(m(u), "notifications"));
        return ok("", obj("notification", all));
    }

    String code() {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 6) sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        return sb.toString();
    }

    void issueToken(User u, JsonObject t, String name, String uses) {
        u.tokens.add(obj("id", s(t, t.has("coupon_id") ? "coupon_id" : "id"), "token_id", "T" + (++seq), "name", name, "token_code", code(),
                "valid_on", t.has("valid_on") ? s(t, "valid_on") : "All days", "timing", t.has("timing") ? s(t, "timing") : "All day",
                "valid_till", LocalDate.now().plusDays(t.has("validity") ? t.get("validity").getAsLong() : 90).toString(),
                "terms", t.has("terms") ? s(t, "terms") : "One use per visit.", "use_limit", uses, "actul_used", "0"));
    }

    // ---- merchant, theme, home, outlets ----

    JsonElement theme(Map<String, String> f) {
        JsonObject m = merchant(f);
        if (m == null || m.get("blocked").getAsBoolean()) return err(m == null ? "Unknown merchant" : "This merchant is blocked", new JsonObject());
        return ok("", obj("theme", m.get("theme"), "homeTiles", page(m, 1, s(arr(m, "outlets").get(0).getAsJsonObject(), "id"))));
    }

    JsonElement checkMerchant(Map<String, String> f) {
        JsonObject m = merchant(f);
        boolean blocked = m == null || m.get("blocked").getAsBoolean();
        User u = user(f);
        JsonObject data = obj("version", "1.0", "white_label_permission", blocked ? "0" : "1", "update_version_android",
                m != null && m.has("android_version") ? m.get("android_version") : 0.0, "user_blocked", "0");
        return blocked && u == null ? err(m == null ? "Unknown merchant" : "This merchant is blocked", data) : ok("", data);
    }

    JsonObject page(JsonObject m, int n, String outletId) {
        JsonArray pages = arr(m, "home_pages"), list = new JsonArray();
        if (n >= 1 && n <= pages.size()) for (JsonElement e : pages.get(n - 1).getAsJsonArray()) {
            JsonObject section = e.getAsJsonObject().deepCopy();
            if (!section.has("itemList")) section.add("itemList", specialities(m, outletId));
            list.add(section);
        }
        if (n < pages.size()) list.add(obj("sectionType", 4, "title", "", "size", 1, "itemList", new JsonArray()));
        return obj("mainList", list, "totalPage", String.valueOf(pages.size()), "currentPage", String.valueOf(n));
    }

    JsonElement homePage(Map<String, String> f) {
        JsonObject m = merchant(f);
        int n = (int) d(f.getOrDefault("current_page", "1"));
        if (m == null) return err("Unknown merchant", obj("mainList", new JsonArray()));
        JsonObject p = page(m, n, f.getOrDefault("outlet_id", ""));
        return p.getAsJsonArray("mainList").size() == 0 ? err("No more sections", p) : ok("", p);
    }

    JsonArray specialities(JsonObject m, String outletId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(m, "specialities")) {
            JsonObject sp = e.getAsJsonObject().deepCopy();
            sp.addProperty("current_date", today());
            if (s(sp, "outlet_id").equals(outletId)) out.add(sp);
        }
        return out;
    }

    JsonArray announcementsFor(JsonObject m, String list, String outletId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(m.getAsJsonObject("announcements"), list))
            if (outletId == null || s(e.getAsJsonObject(), "outlet_id").equals(outletId)) out.add(e);
        return out;
    }

    JsonElement outlets(Map<String, String> f) {
        JsonObject m = merchant(f);
        if (m == null || m.get("blocked").getAsBoolean()) return err("No outlets available", obj("outlets", new JsonArray()));
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(m, "outlets")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String id = s(o, "id");
            o.add("specilitys", specialities(m, id));
            o.add("announcement", announcementsFor(m, "1", id));
            o.add("announcement2", announcementsFor(m, "2", id));
            o.add("announcement3", announcementsFor(m, "3", id));
            out.add(o);
        }
        return ok("", obj("outlets", out));
    }

    JsonElement list(Map<String, String> f, String seedKey, String key) {
        JsonObject m = merchant(f);
        JsonArray a = arr(m, seedKey);
        return a.size() == 0 ? err("Nothing available", obj(key, a)) : ok("", obj(key, a));
    }

    JsonElement promos(Map<String, String> f) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(merchant(f), "promos")) if (s(e.getAsJsonObject(), "end_date").compareTo(today()) >= 0) out.add(e);
        return out.size() == 0 ? err("No promos running", obj("promos", out)) : ok("", obj("promos", out));
    }

    JsonElement regions(Map<String, String> f) {
        JsonArray regions = arr(merchant(f), "regions"), cities = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : regions) {
            String c = s(e.getAsJsonObject(), "city");
            if (seen.add(c)) cities.add(obj("id", seen.size(), "name", c, "city", c, "region", ""));
        }
        return ok("", obj("region", regions, "city", cities));
    }

    JsonElement announcements(Map<String, String> f) {
        JsonObject m = merchant(f);
        JsonArray a = m == null ? new JsonArray() : announcementsFor(m, f.getOrDefault("announcement_tile_id", "").trim(), null);
        return a.size() == 0 ? err("No announcements", obj("announcement", a)) : ok("", obj("announcement", a));
    }

    JsonElement rate(Map<String, String> f) {
        JsonObject m = merchant(f);
        User u = user(f);
        String cls = f.getOrDefault("class", ""), id = f.getOrDefault("speciality_id", ""), tile = f.getOrDefault("structure_id", "");
        if (!cls.equals("4") && tile.matches("[1-9]\\d*")) cls = tile; // a home tile's announcements: the tile names the list
        float rating = (float) d(f.getOrDefault("rating", "0"));
        String comment = f.getOrDefault("comment", "").trim();
        JsonObject item = m == null ? null : cls.equals("4") ? find(arr(m, "specialities"), "id", id) : find(arr(m.getAsJsonObject("announcements"), cls), "id", id);
        if (u == null || item == null) return err("Item not found", new JsonObject());
        if (rating <= 0 && comment.isEmpty()) return err("Give a rating or a comment", new JsonObject());
        if (rating > 0 && item.has("countrating")) {
            int count = item.get("countrating").getAsInt();
            item.addProperty("rating", Math.round((item.get("rating").getAsDouble() * count + rating) / (count + 1) * 10) / 10.0);
            item.addProperty("countrating", count + 1);
        }
        ratings.add(obj("user_id", u.id, "class", cls, "id", id, "rating", rating, "comment", comment, "structure_id", f.getOrDefault("structure_id", "")));
        return ok("Thank you for your feedback", new JsonObject());
    }

    JsonElement mapQr(Map<String, String> f) {
        JsonObject m = merchant(f), qr = m == null ? null : find(arr(m, "qr_codes"), "qr_id", f.getOrDefault("qr_id", "").trim());
        User u = user(f);
        if (u == null || qr == null) return err("This QR code is not valid", new JsonObject());
        if (!u.qrs.add(s(qr, "qr_id"))) return err("This QR code is already linked to your card", new JsonObject());
        long bonus = qr.get("bonus").getAsLong();
        credit(u, bonus, "Credit", "Scanned at " + s(qr, "name"), "0", "");
        return ok("Your card is now linked to " + s(qr, "name") + ". " + bonus + " credits added.", new JsonObject());
    }

    // ---- loyalty ----

    JsonElement redeemReward(Map<String, String> f) {
        User u = user(f);
        if (u == null) return err("User not found", obj("currentpoints", 0));
        JsonObject r = find(arr(m(u), "rewards"), "id", f.getOrDefault("reward_id", ""));
        if (r == null) return err("Reward not found", otpData(u, ""));
        long points = r.get("points").getAsLong();
        if (points > u.balance) return err("You do not have enough credits to claim " + s(r, "name"), otpData(u, ""));
        String otp = String.valueOf(100000 + random.nextInt(900000));
        credit(u, -points, "Debit", "Claimed " + s(r, "name"), "0", "");
        u.rewards.add(0, obj("id", s(r, "id"), "token_id", "", "name", s(r, "name"), "token_code", code(), "valid_on", s(r, "valid_on"),
                "timing", s(r, "timing"), "valid_till", LocalDate.now().plusDays(r.get("validity").getAsLong()).toString(), "terms", s(r, "terms"),
                "use_limit", "1", "actul_used", "0"));
        notify(u, "Reward claimed", "You claimed " + s(r, "name") + " for " + points + " credits. It is in your coupons.");
        return ok(s(r, "name") + " claimed", otpData(u, otp));
    }

    long redeemable(User u, long bill) {
        JsonObject r = m(u).getAsJsonObject("redeem_rules");
        if (u.balance < d(s(r, "mim_balance_redeem"))) return 0;
        long v = Math.min(u.balance, (long) Math.floor(bill * d(s(r, "max_redeem_gbill")) / 100));
        if (s(r, "limit_max_redeem").equals("Yes")) v = Math.min(v, (long) d(s(r, "maxallow_redeem_trans")));
        return Math.max(0, v);
    }

    JsonElement redeemable(Map<String, String> f) {
        User u = user(f);
        if (u == null) return err("User not found", obj("redeem_value", "0"));
        String min = s(m(u).getAsJsonObject("redeem_rules"), "mim_balance_redeem");
        if (u.balance < d(min)) return err("You need at least " + min + " credits to redeem", obj("redeem_value", "0"));
        return ok("", obj("redeem_value", String.valueOf(redeemable(u, Math.round(d(f.getOrDefault("bill_amount", "0")))))));
    }

    JsonObject coupon(JsonObject m, String code) {
        for (JsonElement c : arr(m, "coupons")) if (s(c.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) return c.getAsJsonObject();
        return null;
    }

    String couponError(JsonObject c, double bill) {
        if (c == null) return "Invalid coupon code";
        return bill < d(s(c, "min_bill")) ? "This coupon needs a bill of at least " + s(c, "min_bill") : null;
    }

    double couponValue(JsonObject c, double bill) {
        double v = d(s(c, "value")), value = s(c, "type").equals("percent") ? Math.min(d(s(c, "cap")), bill * v / 100) : Math.min(v, bill);
        return Math.round(value * 100) / 100.0;
    }

    JsonElement applyCoupon(Map<String, String> f) {
        User u = user(f);
        JsonObject c = u == null ? null : coupon(m(u), f.getOrDefault("code", ""));
        double bill = d(f.getOrDefault("bill_amount", "0"));
        String error = couponError(c, bill);
        if (error != null) return err(error, new JsonObject());
        return ok("Coupon applied", obj("coupon_value", money(couponValue(c, bill)), "coupon_id", c.get("id")));
    }

    JsonElement applyCouponKotlin(Map<String, String> f) {
        User u = user(f);
        JsonObject c = u == null ? null : coupon(m(u), f.getOrDefault("code", ""));
        double bill = d(f.getOrDefault("bill_amount", "0"));
        String error = couponError(c, bill);
        return obj("error", error != null, "msg", error == null ? "Coupon applied" : error, "data", obj("merchant_id", f.getOrDefault("merchant_id", ""),
                "login_id", f.getOrDefault("login_id", ""), "user_id", f.getOrDefault("user_id", ""), "name", c == null ? "" : s(c, "name"),
                "coupon_value", error == null ? money(couponValue(c, bill)) : "0.00", "bill_amount", money(bill)));
    }

    JsonArray cartCoupons(JsonObject m, boolean kotlin) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(m, "coupons")) {
            JsonObject c = e.getAsJsonObject(), t = obj("id", s(c, "id"), "name", s(c, "name"), "redeem", s(c, "code"), "token_code", s(c, "code"),
                    "daystatus", "valid", "timestatus", "valid", "comment", "", "timing", s(c, "timing"), "use_limit", "", "terms", s(c, "terms"), "created_at", today());
            if (kotlin) for (String k : new String[]{"actul_used", "business_image", "business_name", "is_active", "is_expired", "location", "merchant_id",
                    "remains", "token_valide", "valid_on", "valid_till", "validity"}) t.addProperty(k, "");
            out.add(t);
        }
        return out;
    }

    // ---- payments ----

    JsonObject payment(String kind, String ref, User u, long rupees, String description) {
        String id = "order_SI" + (++seq) + Integer.toString(random.nextInt(1 << 20), 36);
        payments.put(id, obj("kind", kind, "ref", ref, "user", u.id, "amount", rupees, "paid", false));
        JsonObject razorpay = obj("order_id", id, "amount", String.valueOf(rupees * 100), "currency", "INR", "description", description);
        JsonObject paytm = razorpay.deepCopy();
        paytm.addProperty("orderid", id);
        paytm.addProperty("txnamount", String.valueOf(rupees));
        paytm.addProperty("custid", String.valueOf(u.id));
        paytm.addProperty("checksum", signature(id, String.valueOf(rupees)));
        return obj("razorpy", razorpay, "paytm", paytm, "instamojo", new JsonObject());
    }

    JsonObject gateway(JsonObject outlet, String id) {
        return outlet == null ? null : find(arr(outlet, "payment_methods"), "payment_gateway_id", id.trim());
    }

    JsonElement payOrder(Map<String, String> f) {
        Order o = orders.get(f.getOrDefault("id", "").trim());
        if (o == null) return err("Order not found", new JsonObject());
        if (!o.awaitingPayment) return err("This order has nothing left to pay", new JsonObject());
        if (gateway(o.outlet, f.getOrDefault("payment_gateway_id", "")) == null) return err("Payment gateway not available", new JsonObject());
        return ok("", payment("order", String.valueOf(o.id), o.user, o.pay, "Order OD" + o.id));
    }

    JsonElement payBooklet(Map<String, String> f) {
        User u = user(f);
        JsonObject m = u == null ? null : m(u);
        String booklet = f.getOrDefault("booklet_id", "").trim(), topup = f.getOrDefault("ebooklet_id", "").trim();
        JsonObject item = m == null ? null : !booklet.isEmpty() ? find(arr(m, "booklets"), "booklet_id", booklet) : find(arr(m, "topups"), "id", topup);
        if (item == null) return err("Nothing to pay for", new JsonObject());
        JsonObject outlet = outlet(m, f.getOrDefault("outlet_id", ""));
        if (gateway(outlet == null ? arr(m, "outlets").get(0).getAsJsonObject() : outlet, f.getOrDefault("payment_gateway_id", "")) == null)
            return err("Payment gateway not available", new JsonObject());
        return booklet.isEmpty() ? ok("", payment("topup", topup, u, (long) d(s(item, "price")), s(item, "name")))
                : ok("", payment("booklet", booklet, u, (long) d(s(item, "booklet_value")), "Booklet " + s(item, "booklet_name")));
    }

    JsonObject paid(Map<String, String> f, String kinds) {
        JsonObject p = payments.get(f.getOrDefault("razorpay_order_id", "").trim());
        String paymentId = f.getOrDefault("razorpay_payment_id", "").trim();
        if (p == null || !kinds.contains(s(p, "kind")) || p.get("paid").getAsBoolean()) return null;
        if (paymentId.isEmpty() || !signature(f.get("razorpay_order_id").trim(), paymentId).equals(f.getOrDefault("razorpay_signature", "").trim())) return null;
        p.addProperty("paid", true);
        return p;
    }

    JsonElement verifyOrderPayment(Map<String, String> f) {
        if (!f.getOrDefault("ORDERID", "").isEmpty()) return err("Paytm payments cannot be verified", new JsonObject());
        JsonObject p = paid(f, "order");
        if (p == null) return err("Payment not received", new JsonObject());
        Order o = orders.get(s(p, "ref"));
        o.awaitingPayment = false;
        o.asks = 0;
        o.statusList.add(obj("status", 0, "status_name", STEP_NAMES[0], "date", today(), "time", now()));
        notify(o.user, "Payment received", "We received " + o.pay + " for order OD" + o.id + ".");
        return ok("Payment successful", obj("pos_billing_dump_id", String.valueOf(o.id)));
    }

    JsonElement verifyBookletPayment(Map<String, String> f) {
        JsonObject p = paid(f, "topup booklet");
        if (p == null) return err("Payment not received", new JsonObject());
        User u = usersById.get(p.get("user").getAsInt());
        JsonObject m = m(u);
        if (s(p, "kind").equals("topup")) {
            JsonObject t = find(arr(m, "topups"), "id", s(p, "ref"));
            credit(u, (long) d(s(t, "credit")), "Top-up", "Bought " + s(t, "name"), s(t, "price"), s(p, "ref"));
            notify(u, "Top-up successful", s(t, "credit") + " credits were added to your card.");
            return ok(s(t, "credit") + " credits added to your card", new JsonObject());
        }
        JsonObject b = find(arr(m, "booklets"), "booklet_id", s(p, "ref"));
        for (JsonElement c : arr(b, "coupon_details")) issueToken(u, c.getAsJsonObject(), s(c.getAsJsonObject(), "coupon_name"), s(c.getAsJsonObject(), "uses"));
        notify(u, "Booklet bought", "The coupons of " + s(b, "booklet_name") + " are in your coupons.");
        return ok("The coupons of " + s(b, "booklet_name") + " are now in your coupons", new JsonObject());
    }

    JsonElement storePayment(Map<String, String> f) {
        Order o = orders.get(f.getOrDefault("pos_billing_dump_id", "").trim());
        return obj("otp_msg", o == null ? "Order not found" : "Payment data stored for OD" + o.id, "otp", "", "currentpoints", o == null ? 0 : o.user.balance);
    }

    JsonElement settleScreen(Map<String, String> f) {
        User u = user(f);
        return obj("error", u == null, "msg", u == null ? "User not found" : "", "response", obj("current_points", u == null ? "0" : String.valueOf(u.balance),
                "gms_id", 0, "login_id", f.getOrDefault("login_id", ""), "merchant_id", u == null ? 0 : Integer.parseInt(u.merchant), "user_id", u == null ? 0 : u.id));
    }

    // ---- menu ----

    JsonElement menu(Map<String, String> f) {
        JsonObject m = merchant(f);
        if (outlet(m, f.getOrDefault("outlet_id", "")) == null) return err("Outlet not found", new JsonObject());
        JsonObject menu = m.getAsJsonObject("menu").deepCopy();
        JsonArray featured = new JsonArray();
        Map<String, JsonObject> all = new LinkedHashMap<>();
        atOutlet(arr(menu, "category_list"), new JsonPrimitive(f.get("outlet_id").trim()));
        index(arr(menu, "category_list"), all);
        for (JsonObject i : all.values()) if (s(i, "has_featured").equals("1")) featured.add(i);
        // then the items the seed lists only among the featured ones, in no category
        if (menu.has("featured_item")) featured.addAll(arr(menu, "featured_item"));
        menu.add("featured_item", featured);
        return ok("", menu);
    }

    /** Drops the items whose "outlets" list (when they have one) leaves this outlet out. */
    static void atOutlet(JsonArray cats, JsonPrimitive outlet) {
        for (JsonElement c : cats) {
            JsonArray items = arr(c.getAsJsonObject(), "item_list");
            for (int i = items.size() - 1; i >= 0; i--)
                if (items.get(i).getAsJsonObject().has("outlets") && !arr(items.get(i).getAsJsonObject(), "outlets").contains(outlet)) items.remove(i);
            atOutlet(arr(c.getAsJsonObject(), "category_list"), outlet);
        }
    }

    JsonElement oldMenu(Map<String, String> f) {
        JsonObject m = merchant(f);
        if (outlet(m, f.getOrDefault("outlet_id", "")) == null) return err("Outlet not found", obj("menu", new JsonArray()));
        JsonArray supers = new JsonArray();
        for (JsonElement e : arr(m.getAsJsonObject("menu"), "category_list")) {
            JsonObject top = e.getAsJsonObject();
            JsonArray cats = new JsonArray(), subs = arr(top, "category_list");
            for (JsonElement c : subs.size() > 0 ? subs : List.of(top)) {
                JsonArray items = new JsonArray();
                for (JsonElement i : arr(c.getAsJsonObject(), "item_list")) {
                    JsonObject it = i.getAsJsonObject();
                    items.add(obj("id", s(it, "item_id"), "category_id", s(c.getAsJsonObject(), "id"), "subcategory_id", "", "item_name", s(it, "item_name"),
                            "item_type", s(it, "type"), "item_price", s(it, "item_selling_price"), "item_description", s(it, "description"), "discount", "0",
                            "item_image", s(it, "item_img_url"), "bestseller", s(it, "has_featured"), "notes", "", "status", "1", "discount_type", "0",
                            "is_sub_sub", false, "bestseller_priority", 0, "priority", 0, "item", new JsonArray()));
                }
                cats.add(obj("id", s(c.getAsJsonObject(), "id"), "supercategory_id", s(top, "id"), "category_name", s(c.getAsJsonObject(), "name"),
                        "notes", "", "status", "1", "sub_category", items));
            }
            supers.add(obj("id", s(top, "id"), "supercategory_name", s(top, "name"), "notes", "", "status", "1", "category", cats));
        }
        return ok("", obj("menu", supers));
    }

    JsonElement variants(Map<String, String> f) {
        JsonObject m = merchant(f);
        JsonElement v = m == null ? null : m.getAsJsonObject("variants").get(f.getOrDefault("outlet_item_id", "").trim());
        JsonObject data = obj("variant", v == null ? new JsonArray() : v, "last_order_items", new JsonArray(), "favourite_list", new JsonArray());
        if (outlet(m, f.getOrDefault("outlet_id", "")) == null) return err("Outlet not found", obj("variant", new JsonArray()));
        return v == null ? err("No variants for this item", data) : ok("", data);
    }

    JsonElement addons(Map<String, String> f) {
        JsonObject m = merchant(f);
        JsonElement a = m == null ? null : m.getAsJsonObject("addons").get(f.getOrDefault("outlet_item_id", "").trim());
        if (outlet(m, f.getOrDefault("outlet_id", "")) == null) return err("Outlet not found", obj("error", true, "message", "", "addon_list", new JsonArray()));
        return a == null ? err("No add-ons for this item", obj("error", true, "message", "", "addon_list", new JsonArray()))
                : ok("", obj("error", false, "message", "", "addon_list", a));
    }

    JsonElement favourites(Map<String, String> f) {
        JsonObject m = merchant(f);
        User u = users.get(f.getOrDefault("merchant_id", "").trim() + "|" + f.getOrDefault("mobile_number", "").trim());
        JsonArray last = new JsonArray(), favourites = new JsonArray();
        for (Order o : orders.values()) if (o.user == u) last = o.items;
        if (m != null) for (JsonObject i : items(m).values()) if (s(i, "has_featured").equals("1")) favourites.add(i);
        return obj("variant", new JsonArray(), "last_order_items", last, "favourite_list", favourites);
    }

    // ---- addresses ----

    JsonElement addressList(User u) {
        return u.addresses.isEmpty() ? err("No saved addresses", obj("addresses", new JsonArray())) : ok("", obj("addresses", u.addresses));
    }

    JsonElement addressSave(Map<String, String> f) {
        User u = user(f);
        if (u == null) return err("User not found", obj("addresses", new JsonArray()));
        boolean edit = f.containsKey("id");
        JsonObject a = edit ? find(copy(u.addresses), "id", f.get("id").trim()) : new JsonObject();
        if (a == null) return err("Address not found", obj("addresses", u.addresses));
        if (f.getOrDefault("add_decp", "").trim().isEmpty()) return err("Enter the address", obj("addresses", u.addresses));
        for (String k : new String[]{"name", "add_decp", "landmark", "pincode", "contact_num", "note", "city", "full_name"})
            a.addProperty(k, f.getOrDefault(k, "").trim());
        int def = (int) d(f.getOrDefault("default_status", "0"));
        if (!edit) {
            a.addProperty("id", ++seq);
            u.addresses.add(a);
            if (u.addresses.size() == 1) def = 1;
        }
        if (def == 1) for (JsonObject x : u.addresses) x.addProperty("default_status", 0);
        a.addProperty("default_status", def);
        return ok(edit ? "Address updated successfully" : "Address added successfully", obj("addresses", u.addresses));
    }

    JsonElement addressDelete(Map<String, String> f) {
        User u = user(f);
        JsonObject a = u == null ? null : find(copy(u.addresses), "id", f.getOrDefault("id", "").trim());
        if (a == null) return err("Address not found", obj("addresses", new JsonArray()));
        u.addresses.remove(a);
        if (a.get("default_status").getAsInt() == 1 && !u.addresses.isEmpty()) u.addresses.get(0).addProperty("default_status", 1);
        return ok("Address deleted successfully", obj("addresses", u.addresses));
    }

    // ---- orders ----

    static double amount(JsonObject rate, String prefix, double base) {
        double v = d(s(rate, prefix + "_value"));
        return s(rate, prefix + "_value_type").equals("1") ? v : base * v / 100;
    }

    static boolean applies(JsonObject c, double bill) {
        return (!s(c, "minimum_bill_permission").equals("1") || d(s(c, "minimum_bill_value")) <= bill)
                && (!s(c, "maximum_bill_permission").equals("1") || d(s(c, "maximum_bill_value")) >= bill);
    }

    void charge(Order o, JsonObject c, double amount) {
        o.charges += amount;
        o.chargesBy.merge(s(c, "item_other_charges_name"), amount, Double::sum);
        for (JsonElement t : arr(c, "other_charges_tax_list")) tax(o, t.getAsJsonObject(), amount(t.getAsJsonObject(), "item_tax", amount));
    }

    void tax(Order o, JsonObject t, double amount) {
        o.tax += amount;
        o.taxes.merge(s(t, "item_tax_name"), amount, Double::sum);
    }

    JsonObject orderReply(String error, Order o) {
        String id = o == null ? "" : String.valueOf(o.id);
        return obj("error", error != null, "message", error != null ? error : "Order placed successfully", "pos_billing_dump_id", id, "has_otp", 0,
                "data", obj("error", error != null, "message", "", "ballance", o == null ? "" : String.valueOf(o.user.balance), "temp_id", "",
                        "pos_billing_dump_id", id, "msg", ""));
    }

    JsonElement placeOrder(Map<String, String> f) {
        User u = user(f);
        JsonObject m = u == null ? null : m(u), outlet = outlet(m, f.getOrDefault("outlet_id", ""));
        if (outlet == null) return orderReply("Outlet not found", null);
        Order o = new Order();
        o.user = u;
        o.outlet = outlet;
        o.addressId = (int) d(f.getOrDefault("address_id", "0"));
        if (find(copy(u.addresses), "id", String.valueOf(o.addressId)) == null) return orderReply("Select a delivery address", null);
        try {
            o.items = JsonParser.parseString(f.getOrDefault("item_details", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            o.items = new JsonArray();
        }
        if (o.items.size() == 0) return orderReply("Your cart is empty", null);
        Map<String, JsonObject> menu = items(m);
        for (JsonElement e : o.items) {
            JsonObject line = e.getAsJsonObject(), item = menu.get(s(line, "item_id"));
            int q = line.has("item_qty") ? line.get("item_qty").getAsInt() : 0;
            if (item == null || q <= 0 || s(item, "has_variants").equals("1")) return orderReply(s(line, "item_name") + " is not available", null);
            double unit = d(s(item, "item_selling_price"));
            JsonElement defs = m.getAsJsonObject("addons").get(s(item, "outlet_item_id"));
            List<String> names = new ArrayList<>();
            for (JsonElement cat : defs == null ? new JsonArray() : defs.getAsJsonArray()) {
                JsonObject c = cat.getAsJsonObject(), chosen = find(arr(line, "addOnlist"), "add_on_category_id", s(c, "add_on_category_id"));
                int count = 0;
                for (JsonElement a : arr(chosen, "addon_item")) {
                    JsonObject def = find(arr(c, "addon_item"), "add_on_item_id", s(a.getAsJsonObject(), "add_on_item_id"));
                    if (def == null) return orderReply("An add-on of " + s(item, "item_name") + " is not available", null);
                    unit += d(s(def, "add_on_item_price"));
                    names.add(s(def, "add_on_item_name"));
                    count++;
                }
                if ((s(c, "add_on_category_min_limit_permission").equals("1") && count < d(s(c, "add_on_category_min_limit")))
                        || (s(c, "add_on_category_max_limit_permission").equals("1") && count > d(s(c, "add_on_category_max_limit"))))
                    return orderReply("Check the " + s(c, "add_on_category_name") + " of " + s(item, "item_name"), null);
            }
            o.gross += unit * q;
            o.qty += q;
            for (JsonElement t : arr(item, "tax_list")) tax(o, t.getAsJsonObject(), amount(t.getAsJsonObject(), "item_tax", unit) * q);
            for (JsonElement c : arr(item, "other_charges_list")) charge(o, c.getAsJsonObject(), amount(c.getAsJsonObject(), "item_other_charges", unit) * q);
            o.lines.add(obj("name", s(item, "item_name") + (names.isEmpty() ? "" : " (" + String.join(", ", names) + ")"), "qty", q, "rate", unit,
                    "comment", s(line, "comment")));
        }
        JsonObject bill = m.getAsJsonObject("menu");
        for (JsonElement c : arr(bill, "other_charges_list"))
            if (applies(c.getAsJsonObject(), o.gross)) charge(o, c.getAsJsonObject(), amount(c.getAsJsonObject(), "item_other_charges", o.gross));
        for (JsonElement t : arr(bill, "tax_list"))
            if (applies(t.getAsJsonObject(), o.gross)) tax(o, t.getAsJsonObject(), amount(t.getAsJsonObject(), "item_tax", o.gross));
        double minimum = outlet.get("delivery_min_bill_value").getAsDouble();
        if (o.gross < minimum) return orderReply("The minimum order is " + money(minimum), null);
        o.code = f.getOrDefault("code_used", "").trim();
        if (!o.code.isEmpty()) {
            JsonObject c = coupon(m, o.code);
            String error = couponError(c, o.gross);
            if (error != null) return orderReply(error, null);
            o.discount = couponValue(c, o.gross);
        }
        o.points = Math.round(d(f.getOrDefault("points_redeemed", "0")));
        double redeemBill = o.gross - o.discount + (outlet.get("redeem_on_tax_permission").getAsInt() == 1 ? o.tax : 0)
                + (outlet.get("redemption_on_charges_permission").getAsInt() == 1 ? o.charges : 0);
        if (o.points > redeemable(u, Math.round(redeemBill))) return orderReply("You do not have sufficient balance to redeem", null);
        o.pay = Math.round(o.gross + o.charges + o.tax - o.discount - o.points);
        if (Math.abs(o.pay - Math.round(d(f.getOrDefault("net_amount_after_tax", "0")))) > 1)
            return orderReply("The bill total does not match, please review your order", null);
        o.id = ++seq;
        o.payment = f.getOrDefault("payment_type", "Cash");
        o.awaitingPayment = o.payment.equals("Online Payment") && o.pay > 0;
        o.date = today();
        o.time = now();
        o.eta = LocalDateTime.now().plusMinutes(45).format(DateTimeFormatter.ofPattern("HH:mm:ss"));
        o.statusList.add(o.awaitingPayment ? obj("status", 4, "status_name", "Payment pending", "date", o.date, "time", o.time)
                : obj("status", 0, "status_name", STEP_NAMES[0], "date", o.date, "time", o.time));
        orders.put(String.valueOf(o.id), o);
        if (o.points > 0) credit(u, (long) -o.points, "Debit", "Redeemed on order OD" + o.id, String.valueOf(o.pay), "OD" + o.id);
        notify(u, "Order placed", "Your order OD" + o.id + " of " + o.pay + " has been placed.");
        return orderReply(null, o);
    }

    JsonObject orderJson(Order o) {
        return obj("id", o.id, "pos_billing_dump_id", String.valueOf(o.id), "qty", String.valueOf(o.qty), "order_total", money(o.pay), "date", o.date,
                "time", o.time, "status", o.awaitingPayment ? 4 : STEP_CODES[o.step], "closed_order", o.step == 3 ? 1 : 0, "estimated_date_switch", 1,
                "estimated_time_switch", 1, "estimated_date_of_delivery", o.date, "estimated_time_of_delivery", o.eta, "status_list", o.statusList);
    }

    Order order(Map<String, String> f, String key) {
        Order o = orders.get(f.getOrDefault(key, "").trim().replaceFirst("^OD", ""));
        User u = user(f);
        return o == null || (u != null && o.user != u) ? null : o;
    }

    JsonElement orderStatus(Map<String, String> f) {
        Order o = order(f, "order_id");
        if (o == null) return err("Order not found", new JsonObject());
        if (!o.awaitingPayment && o.asks++ > 0 && o.step < 3) {
            o.step++;
            o.statusList.add(obj("status", STEP_CODES[o.step], "status_name", STEP_NAMES[o.step], "date", today(), "time", now()));
        }
        return ok("", orderJson(o));
    }

    JsonElement orderList(Map<String, String> f) {
        User u = user(f);
        List<JsonObject> list = new ArrayList<>();
        for (Order o : orders.values()) if (o.user == u) list.add(0, orderJson(o));
        return list.isEmpty() ? err("No orders yet", obj("order_list", new JsonArray())) : ok("", obj("order_list", list));
    }

    JsonElement billList(Map<String, String> f) {
        List<JsonObject> list = new ArrayList<>();
        for (Order o : orders.values())
            if (o.user.merchant.equals(f.getOrDefault("merchant_id", "").trim()))
                list.add(obj("id", String.valueOf(o.id), "bill_number", "OD" + o.id, "order_date_time", o.date + " " + o.time, "gross_amount", money(o.gross),
                        "payment_status", o.awaitingPayment ? "Unpaid" : "Paid"));
        return obj("error", list.isEmpty(), "message", list.isEmpty() ? "No bills yet" : "", "all_billing_data", list);
    }

    JsonElement bill(Map<String, String> f) {
        Order o = order(f, "pos_billing_dump_id");
        if (o == null) return obj("error", true, "message", "Bill not found", "response_data", new JsonArray());
        List<Object> names = new ArrayList<>(), qtys = new ArrayList<>(), rates = new ArrayList<>(), amounts = new ArrayList<>();
        for (JsonObject l : o.lines) {
            names.add(s(l, "name"));
            qtys.add(s(l, "qty"));
            rates.add(money(l.get("rate").getAsDouble()));
            amounts.add(money(l.get("rate").getAsDouble() * l.get("qty").getAsInt()));
        }
        List<Object> taxes = new ArrayList<>(), net = new ArrayList<>();
        o.taxes.forEach((k, v) -> { if (v > 0) taxes.add(obj("name", k, "value", money(v))); });
        net.add(obj("name", "Sub Total", "value", money(o.gross), "is_net_bill", 0));
        o.chargesBy.forEach((k, v) -> net.add(obj("name", k, "value", money(v), "is_net_bill", 0)));
        net.add(obj("name", "Taxes", "value", money(o.tax), "is_net_bill", 0));
        if (o.discount > 0) net.add(obj("name", "Coupon " + o.code, "value", "-" + money(o.discount), "is_net_bill", 0));
        if (o.points > 0) net.add(obj("name", "Credits redeemed", "value", "-" + money(o.points), "is_net_bill", 0));
        net.add(obj("name", "Round off", "value", money(o.pay - (o.gross + o.charges + o.tax - o.discount - o.points)), "is_net_bill", 0));
        net.add(obj("name", "Net Bill", "value", money(o.pay), "is_net_bill", 1));
        JsonObject out = o.outlet;
        return obj("error", false, "message", "", "response_data", List.of(
                obj("type", "company_details", "name", s(out, "outletname"), "logo", s(out, "outlet_image"), "company_details_list",
                        List.of(obj("name", s(out, "address")), obj("name", "Phone: " + s(out, "mobile")), obj("name", "GSTIN 29ABCDE1234F1Z5"))),
                obj("type", "bill_details", "bill_details", List.of(obj("name", "Bill No", "value", "OD" + o.id), obj("name", "Date", "value", o.date),
                        obj("name", "Time", "value", o.time), obj("name", "Customer", "value", o.user.name.isEmpty() ? o.user.mobile : o.user.name),
                        obj("name", "Payment", "value", o.payment + (o.awaitingPayment ? " (unpaid)" : "")))),
                obj("type", "item_details", "item_details", List.of(obj("heading", "Item", "is_item_name", 1, "value", names),
                        obj("heading", "Qty", "is_item_name", 0, "value", qtys), obj("heading", "Rate", "is_item_name", 0, "value", rates),
                        obj("heading", "Amount", "is_item_name", 0, "value", amounts))),
                obj("type", "tax_details", "tax_details", taxes),
                obj("type", "net_bill_details", "net_bill_details", net),
                obj("type", "footer_note", "footer_note", "Thank you for ordering from " + s(m(o.user), "name") + "!")));
    }
}
