/*
 * In-memory state of the mall stand-in server (see MallServer): records, seed loader, server clock
 * and small helpers. Money is kept in cents.
 */
package mallstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

final class Store {
    static final String HOST = "http://pre.mall.example";
    static final TimeZone TZ = TimeZone.getTimeZone("GMT+8");

    /** An error reply: result code plus message. */
    static final class ApiEx extends RuntimeException {
        final int code;
        ApiEx(int code, String msg) { super(msg); this.code = code; }
    }

    static ApiEx fail(String msg) { return new ApiEx(1, msg); }

    // ---- records ----
    static final class User {
        String uid, mobile, wx, username, face, weChatId, alipay, level = "0", realName, cardNo, device, inviter, lastLoginTime;
        Integer sex;
        boolean ca, unread, newUserGranted;
        long created, lastLogin, commission, cashback, cashbackUsed;
        int firstLogin = 1, streak;
        long signDay = -9, sharedDay = -9;
        final List<Address> addrs = new ArrayList<>();
        final LinkedHashSet<String> favs = new LinkedHashSet<>();
        final List<Msg> msgs = new ArrayList<>();
        final Set<String> claims = new HashSet<>();          // "redId:sourceType" that red/getRed may grant once
        final Map<Integer, String> shareCodes = new HashMap<>();
    }
    static final class Address { String id, name, mobile, province, city, county, prefix, address; boolean def; long t; }
    static final class SpecRoot { String id, name; final List<String[]> values = new ArrayList<>(); } // value = {gsid, name}
    static final class Sku { String id, group, str; long price; int stock; }
    static final class Goods {
        String gid, gtid, title, desc, content, service;
        long price, show, commission, mail;
        int stock, sales, line = 1, start = 1, shareNum, imgs = 3;
        boolean ca, boutique;
        final List<String[]> params = new ArrayList<>();
        final List<SpecRoot> specs = new ArrayList<>();
        final List<Sku> skus = new ArrayList<>();
    }
    static final class Cart { String id, uid, gid, sku, extenId; int num; boolean direct; }
    static final class Order {
        String oid, uid, number, remark;
        Map<String, Object> address;
        int state = 2, payMethod;
        long created, updated, paid, deadline, goods, mail, red, commission, cashback, total;
        boolean deleted, shared;
        final List<Waybill> wbs = new ArrayList<>();
        final List<String> ureds = new ArrayList<>();
    }
    static final class Waybill {
        String id, oid, odid, gid, sku, skuStr, title, trackNo, trackName, extenId;
        int state = 2, remind, afterSale, comment, before, num;
        long price, mail, paid, cashback, commission, shipAt, shipped, received;
        final List<Refund> refunds = new ArrayList<>();
        final List<Comment> pending = new ArrayList<>();
    }
    static final class Refund {
        String no, desc, refuse = "", courierNo, courierCo;
        int state = 2, type, cause, goodsState, imgs;
        long money, created, replied, due;
    }
    static final class RedT { String id, title, gid = "", gtid = "0"; long money, full; int days, type; boolean newUser, send; }
    static final class Ured { String id, redId, uid; long s, e; int use = 1; }   // use 1 usable, 2 used, 3 expired
    static final class Sent { String id, redId, uid, receiver; long t; }
    static final class Comment {
        String id, gid, uid, username, face, text, skuStr, wbId;
        long t; int star = 5, base;
        final List<String> imgs = new ArrayList<>();
        final Set<String> praisers = new HashSet<>();
    }
    static final class Cashback { String oid, number, uid, username, wbId, desc; long money, cash, t; int state = 1; }
    static final class Commission { String uid, src, srcName, face, wbId, goodsTitle; long money, refund, goodsPrice, t, payTime; int state = 1; }
    static final class Extract { String id, uid, account, desc = ""; int payMethod, moneyType, state = 1; long money, t, u, due; }
    static final class Msg { int type; String text, oid; long t; }
    static final class Extend { String id, gid, op, title, desc, content; int imgs, days, shares, downloads; long t; }
    static final class Banner { String id, title, jump; int module, type; }
    static final class Cat { String id, name; }

    // ---- state ----
    final Gson gson = new Gson();
    JsonObject settings = new JsonObject(), configs = new JsonObject();
    final Map<String, Cat> cats = new LinkedHashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, RedT> reds = new LinkedHashMap<>();
    final List<Banner> banners = new ArrayList<>();
    final List<Extend> extendList = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Cart> carts = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Waybill> waybills = new HashMap<>();
    final Map<String, Ured> ureds = new LinkedHashMap<>();
    final Map<String, Sent> sent = new LinkedHashMap<>();
    final List<Cashback> cashbacks = new ArrayList<>();
    final List<Commission> commissions = new ArrayList<>();
    final List<Extract> extracts = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();   // mobile -> last code
    final Map<String, Object[]> smsByType = new HashMap<>(); // mobile:type -> {code, expiry}
    final Map<String, long[]> adStats = new TreeMap<>();     // day|adCode|pos -> {exposure, click}
    final Map<String, byte[]> uploads = new HashMap<>();     // image name -> uploaded bytes
    final Random random = new Random();
    long clockOffset;
    int seq = 1000;

    long now() { return System.currentTimeMillis() + clockOffset; }
    String id(String prefix) { return prefix + (++seq); }
    static long day(long t) { return (t + TZ.getOffset(t)) / 86400000L; }
    long today() { return day(now()); }

    /** A time as the app's DateUtils reads it: epoch milliseconds in decimal text ("" when unset). */
    static String millis(long t) { return t <= 0 ? "" : Long.toString(t); }

    static String fmt(long t) {
        if (t <= 0) return "";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TZ);
        return f.format(new Date(t));
    }

    static String img(String name) { return HOST + "/img/" + name + ".png"; }
    static String yuan(long c) { return (c < 0 ? "-" : "") + Math.abs(c) / 100 + "." + String.format("%02d", Math.abs(c) % 100); }
    static double dy(long c) { return c / 100.0; }
    static long cents(String s) {
        try { return new BigDecimal(s.trim()).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).longValueExact(); }
        catch (RuntimeException e) { throw fail("金额格式不正确: " + s); }
    }
    int set(String k) { return settings.get(k).getAsInt(); }
    String sets(String k) { return settings.get(k).getAsString(); }
    long minutes(String k) { return settings.get(k).getAsLong() * 60000L; }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static String mask(String mobile) {
        return mobile == null || mobile.length() < 7 ? (mobile == null ? "" : mobile) : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    void message(User u, int type, String text, String oid) {
        Msg g = new Msg();
        g.type = type; g.text = text; g.oid = oid; g.t = now();
        u.msgs.add(0, g);
        u.unread = true;
    }

    Goods goodsOf(String gid) {
        Goods g = gid == null ? null : goods.get(gid.trim());
        if (g == null) throw fail("商品不存在");
        return g;
    }

    Sku sku(Goods g, String id) {
        for (Sku s : g.skus) if (s.id.equals(id)) return s;
        return null;
    }

    int stockOf(Goods g, String skuId) {
        if (g.skus.isEmpty()) return g.stock;
        Sku s = sku(g, skuId);
        return s == null ? 0 : s.stock;
    }

    int totalStock(Goods g) {
        if (g.skus.isEmpty()) return g.stock;
        int n = 0;
        for (Sku s : g.skus) n += s.stock;
        return n;
    }

    /** Changes stock of the goods or of its spec combination by delta. */
    void addStock(Goods g, String skuId, int delta) {
        if (g.skus.isEmpty()) g.stock += delta;
        else { Sku s = sku(g, skuId); if (s != null) s.stock += delta; }
    }

    // ---- seed ----
    void load() {
        JsonObject seed = gson.fromJson(readSeed(), JsonObject.class);
        settings = seed.getAsJsonObject("settings");
        configs = seed.getAsJsonObject("configs");
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            Cat c = new Cat();
            c.id = e.getAsJsonArray().get(0).getAsString();
            c.name = e.getAsJsonArray().get(1).getAsString();
            cats.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) loadGoods(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("reds")) {
            JsonObject o = e.getAsJsonObject();
            RedT r = new RedT();
            r.id = s(o, "id", null); r.title = s(o, "title", ""); r.money = cents(s(o, "money", "0"));
            r.full = cents(s(o, "full", "0")); r.days = i(o, "days", 7); r.type = i(o, "type", 1);
            r.gid = s(o, "gid", ""); r.gtid = s(o, "gtid", "0");
            r.newUser = o.has("newUser") && o.get("newUser").getAsBoolean();
            r.send = o.has("send") && o.get("send").getAsBoolean();
            reds.put(r.id, r);
        }
        for (JsonElement e : seed.getAsJsonArray("banners")) banners.add(gson.fromJson(e, Banner.class));
        long t = now();
        for (JsonElement e : seed.getAsJsonArray("extends")) {
            Extend x = gson.fromJson(e, Extend.class);
            x.t = t - x.days * 86400000L;
            extendList.add(x);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = id("c"); c.gid = s(o, "gid", null); c.username = s(o, "user", ""); c.uid = "";
            c.face = img("face_" + c.id); c.text = s(o, "text", ""); c.skuStr = s(o, "sku", null);
            c.star = i(o, "star", 5); c.base = i(o, "praise", 0); c.t = t - i(o, "days", 1) * 86400000L;
            for (int k = 1; k <= i(o, "imgs", 0); k++) c.imgs.add(img("comment_" + c.id + "_" + k));
            comments.add(c);
        }
    }

    private void loadGoods(JsonObject o) {
        Goods g = new Goods();
        g.gid = s(o, "gid", null); g.gtid = s(o, "gtid", "1"); g.title = s(o, "title", "");
        g.price = cents(s(o, "price", "0")); g.show = cents(s(o, "show", s(o, "price", "0")));
        g.commission = cents(s(o, "com", "0")); g.mail = cents(s(o, "mail", "0"));
        g.desc = s(o, "desc", ""); g.content = s(o, "text", g.desc); g.service = s(o, "service", "1,2,3");
        g.stock = i(o, "stock", 0); g.sales = i(o, "sales", 0); g.line = i(o, "line", 1); g.start = i(o, "start", 1);
        g.ca = o.has("ca") && o.get("ca").getAsBoolean();
        g.boutique = o.has("boutique") && o.get("boutique").getAsBoolean();
        for (JsonElement e : o.getAsJsonArray("params")) g.params.add(gson.fromJson(e, String[].class));
        if (o.has("specs")) {
            int r = 0;
            for (JsonElement e : o.getAsJsonArray("specs")) {
                JsonArray a = e.getAsJsonArray();
                SpecRoot root = new SpecRoot();
                root.id = g.gid + "r" + r; root.name = a.get(0).getAsString();
                for (int v = 1; v < a.size(); v++) root.values.add(new String[]{g.gid + "s" + r + v, a.get(v).getAsString()});
                g.specs.add(root);
                r++;
            }
            // one sku per combination of values, in the order of the "sku" list: [price, stock]
            JsonArray skus = o.getAsJsonArray("sku");
            List<String[][]> combos = new ArrayList<>();
            combos.add(new String[0][]);
            for (SpecRoot root : g.specs) {
                List<String[][]> next = new ArrayList<>();
                for (String[][] c : combos)
                    for (String[] v : root.values) {
                        String[][] n = Arrays.copyOf(c, c.length + 1);
                        n[c.length] = v;
                        next.add(n);
                    }
                combos = next;
            }
            for (int k = 0; k < combos.size(); k++) {
                Sku s = new Sku();
                s.id = g.gid + "d" + k;
                StringBuilder grp = new StringBuilder(), str = new StringBuilder();
                for (String[] v : combos.get(k)) {
                    grp.append(grp.length() > 0 ? "," : "").append(v[0]);
                    str.append(str.length() > 0 ? ";" : "").append(v[1]);
                }
                s.group = grp.toString(); s.str = str.toString();
                JsonArray ps = skus.get(k).getAsJsonArray();
                s.price = cents(ps.get(0).getAsString()); s.stock = ps.get(1).getAsInt();
                g.skus.add(s);
            }
        }
        goods.put(g.gid, g);
    }

    static String s(JsonObject o, String k, String d) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : d; }
    static int i(JsonObject o, String k, int d) { return o.has(k) ? o.get(k).getAsInt() : d; }

    /**
     * seed.json: the classpath resource /mallstub/seed.json, else mallstub/seed.json in the directory
     * the classes came from, else -Dmallstub.seed, else stubs/server/java/mallstub/seed.json found
     * from the working directory upwards.
     */
    static String readSeed() {
        List<File> tries = new ArrayList<>();
        try { tries.add(new File(new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "mallstub/seed.json")); }
        catch (Exception ignored) { }
        if (System.getProperty("mallstub.seed") != null) tries.add(new File(System.getProperty("mallstub.seed")));
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) tries.add(new File(d, "stubs/server/java/mallstub/seed.json"));
        try (InputStream in = Store.class.getResourceAsStream("/mallstub/seed.json")) {
            if (in != null) return new String(MallServer.readAll(in), StandardCharsets.UTF_8);
            for (File f : tries) if (f.isFile()) return new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("mallstub/seed.json not found (classpath, class dir, -Dmallstub.seed, ./stubs/server/java)");
    }
}
