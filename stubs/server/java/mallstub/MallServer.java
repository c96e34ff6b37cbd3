/*
 * MallServer: a stand-in for the app's mall server (the real one cannot be had), used for local
 * runs and tests. A small working server with in-memory state (Store): each endpoint really
 * creates, changes and checks users, carts, orders, red packets, ledgers; no canned answers.
 * Listens on 127.0.0.1 only and contacts no other address.
 * The app reaches it through the JVM proxy settings, so requests come in absolute form for
 * pre.shop.example and pre.mall.example; only the path routes: /ds2/<api>, /img/<name>.png,
 * /apk/mall.apk, .../assets/H5/html/<page>.html, and PayServer's /v4/dpay, /v4/qr, /pay/h5.
 * Request: "s=2&v=<appVersion>&am=<Base64>" (am not URL-escaped) or multipart with parts s, v, am and
 * files; am = RSA/ECB/PKCS1 (117-byte blocks, this server's public key) of URLEncoder.encode(json).
 * Reply {"result":0,"msg":..,"data":..}: 0 ok, 1 refused (msg says why), 100 uid logged in on
 * another device, 102 not logged in, 404 unknown api, 1001 order warning (resend with submitForce=1).
 */
package mallstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

public final class MallServer {
    /** One endpoint: gets the decoded request, returns the reply's data (or throws Store.ApiEx). */
    interface H { Object h(Req r); }

    /** A decoded request: JSON fields, uploaded files, the caller (if logged in). */
    static final class Req {
        final JsonObject j;
        final Map<String, byte[]> files;
        Store.User user;

        Req(JsonObject j, Map<String, byte[]> files) { this.j = j; this.files = files; }

        String s(String k) {
            JsonElement e = j.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        String need(String k) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) throw new Store.ApiEx(1, "缺少参数: " + k);
            return v.trim();
        }
        Integer io(String k) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) return null;
            try { return (int) Double.parseDouble(v.trim()); } catch (NumberFormatException e) { throw new Store.ApiEx(1, "参数格式错误: " + k); }
        }
        int i(String k, int d) { Integer v = io(k); return v == null ? d : v; }
        Store.User u() { if (user == null) throw new Store.ApiEx(102, "登录已失效，请重新登录"); return user; }

        /** Page p (from 1) of size n. */
        <T> List<T> page(List<T> all) {
            int p = Math.max(1, i("p", 1)), n = Math.max(1, Math.min(500, i("n", 20)));
            int from = (p - 1) * n;
            return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
        }

        /** The kept items, newest (last added) first, paged, each turned into its bean. */
        <T> List<Object> list(Collection<T> all, Predicate<T> keep, Function<T, Object> bean) {
            List<T> l = new ArrayList<>();
            for (T t : all) if (keep.test(t)) l.add(0, t);
            return beans(page(l), bean);
        }
    }

    static <T> List<Object> beans(List<T> l, Function<T, Object> bean) {
        List<Object> out = new ArrayList<>();
        for (T t : l) out.add(bean.apply(t));
        return out;
    }

    final Store store = new Store();
    final Map<String, H> apis = new HashMap<>();
    final Set<String> open = new HashSet<>();   // apis usable without login
    final UserApi users;
    final ShopApi shop;
    final PayServer pay;
    private final KeyPair keys;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> pngCache = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    private MallServer() throws Exception {
        store.load();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        keys = kpg.generateKeyPair();
        users = new UserApi(this);
        shop = new ShopApi(this);
        pay = new PayServer(this);
    }

    void api(String path, boolean needsLogin, H h) {
        apis.put(path, h);
        if (!needsLogin) open.add(path);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). Threads are daemons, so call stop() when done. */
    public static MallServer start(int port) {
        try {
            final MallServer s = new MallServer();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 32);
            s.pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "mallstub"); t.setDaemon(true); return t; });
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s::serve);
            // the dispatcher thread inherits daemon status from the thread that starts it
            Thread starter = new Thread(() -> s.http.start(), "mallstub-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            s.pay.startTls(s.port());
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("mall stand-in server could not start", e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Base64 (standard, one line) of the X.509 public key the app must encrypt with. */
    public String publicKeyBase64() { return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()); }

    /** The SMS code last "sent" to this mobile, or null. */
    public String lastSmsCode(String mobile) { synchronized (store) { return store.smsCodes.get(mobile); } }

    /** Test hook of the billing part: marks the order paid (state 3, to ship). */
    public void setPaid(String oid) { pay.setPaid(oid); }

    /** Test hook of the billing part: the next /v4/dpay answers this code (never 0) and message; see PayServer.setDpayReply. */
    public void setPayReply(int code, String msg) { pay.setDpayReply(code, msg); }

    /** The HTTPS proxy port for the payment SDK's hosts (https.proxyHost 127.0.0.1 / https.proxyPort); see PayServer. */
    public int payProxyPort() { return pay.tlsPort(); }

    /** The trust store (PKCS12, password "mallstub") holding the certificate of the payment SDK's hosts (javax.net.ssl.trustStore). */
    public String payTrustStore() { return pay.trustStore(); }

    /** The payment SDK's fixed session key K (Base64), if it is not the default; see PayServer. */
    public void setPaySdkKey(String base64) { pay.setSdkKey(base64); }

    /** What app/appPrefixUrl and app/checkUpdate report: 0 none, 1 forced (2 also forced in some callers). */
    public void setUpdate(int updateType, String newV) { users.setUpdate(updateType, newV); }

    /** The shop puts goods on sale or takes them off the shelf (cart rows of goods off the shelf turn invalid). */
    public void setOnSale(String gid, boolean onSale) { synchronized (store) { store.goods.get(gid).line = onSale ? 1 : 0; } }

    /** Moves the server clock forward (order expiry, shipping, refunds, withdrawals, sign-in days). */
    public void advanceTime(long millis) { synchronized (store) { store.clockOffset += millis; } }

    /** Makes a user (or finds it by mobile) whose inviter is inviterUid; returns its uid. For tests of disciples and agents. */
    public String createUser(String mobile, String inviterUid) { synchronized (store) { return users.createUser(mobile, inviterUid); } }

    /** A quick-share post's counters kept by share/extendStatis: {shares, downloads}. */
    public int[] extendCounts(String extendId) {
        synchronized (store) { for (Store.Extend x : store.extendList) if (x.id.equals(extendId)) return new int[] {x.shares, x.downloads}; }
        return null;
    }

    public static void main(String[] args) throws Exception {
        MallServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("mall stand-in server on 127.0.0.1:" + s.port());
        System.out.println("public key: " + s.publicKeyBase64());
        System.out.println("payment SDK hosts: https proxy 127.0.0.1:" + s.payProxyPort() + ", trust store " + s.payTrustStore());
        Thread.currentThread().join();
    }

    // ---- HTTP ----
    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "/";
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
            } else if (path.equals("/apk/mall.apk")) {
                byte[] apk = new byte[4096];
                byte[] head = "PK placeholder: mall stand-in server update file\n".getBytes(StandardCharsets.UTF_8);
                System.arraycopy(head, 0, apk, 0, head.length);
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.contains("/assets/H5/html/")) {
                String page = path.substring(path.lastIndexOf('/') + 1);
                String q = ex.getRequestURI().getQuery();
                send(ex, 200, "text/html; charset=utf-8", ("<!doctype html><html><head><meta charset=\"utf-8\"><title>" + page
                        + "</title></head><body><h3>" + page + "</h3><p>" + (q == null ? "" : q.replace("<", "&lt;"))
                        + "</p><p>本地替身服务器的页面</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (pay.owns(path)) {
                pay.serve(ex, path, readAll(ex.getRequestBody()));
            } else {
                int at = path.indexOf("/ds2/");
                String api = at < 0 ? path : path.substring(at + 5);
                Map<String, Object> reply = call(api, ex);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(Store.m("result", 500, "msg", "服务器内部错误: " + e)).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private Map<String, Object> call(String api, HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) multipart(body, ct, fields, files);
        else formFields(new String(body, StandardCharsets.ISO_8859_1), fields);
        if (ex.getRequestURI().getRawQuery() != null) formFields(ex.getRequestURI().getRawQuery(), fields);
        H h = apis.get(api);
        if (h == null) return Store.m("result", 404, "msg", "接口不存在: " + api);
        Req r;
        try {
            String am = fields.get("am");
            if (am == null || am.isEmpty()) throw new Store.ApiEx(1, "缺少加密参数 am");
            r = new Req(gson.fromJson(decrypt(am), JsonObject.class), files);
        } catch (Store.ApiEx e) {
            return Store.m("result", e.code, "msg", e.getMessage());
        } catch (Exception e) {
            return Store.m("result", 1, "msg", "参数解密失败");
        }
        synchronized (store) {
            try {
                shop.tick();
                String uid = r.s("uid");
                Store.User u = uid == null || uid.isEmpty() ? null : store.users.get(uid);
                if (u != null && !api.equals("user/login") && !api.startsWith("app/")) {
                    String di = r.s("di") == null ? "" : r.s("di");
                    if (u.device != null && !u.device.equals(di))
                        return Store.m("result", 100, "msg", "您的账户已在其他设备登录，如非本人操作，请及时修改密码。");
                }
                if (u == null && !open.contains(api)) return Store.m("result", 102, "msg", "登录已失效，请重新登录");
                r.user = u;
                Object data = h.h(r);
                Map<String, Object> reply = Store.m("result", 0, "msg", "成功");
                if (data != null) reply.put("data", data);
                return reply;
            } catch (Store.ApiEx e) {
                return Store.m("result", e.code, "msg", e.getMessage());
            }
        }
    }

    /** Splits a raw form body on '&'; values are taken literally (the app does not escape am). */
    private static void formFields(String raw, Map<String, String> out) {
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) out.put(kv.substring(0, eq).trim(), kv.substring(eq + 1).trim());
        }
    }

    /** Minimal multipart/form-data: text parts go to fields, parts with a filename to files. */
    private static void multipart(byte[] body, String ct, Map<String, String> fields, Map<String, byte[]> files) {
        String raw = new String(body, StandardCharsets.ISO_8859_1), boundary = ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        for (String part : raw.split("(^|\r\n)--" + java.util.regex.Pattern.quote(boundary) + "(--)?(\r\n)?")) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end), content = part.substring(end + 4);
            String name = head.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            if (name.equals(head)) continue;
            if (head.contains("filename=")) files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            else fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim());
        }
    }

    /** Base64 → RSA private-key decryption in 128-byte blocks → URL-decoded JSON text. */
    String decrypt(String am) throws Exception {
        if (am.contains("%")) am = URLDecoder.decode(am, "UTF-8");
        byte[] data = Base64.getMimeDecoder().decode(am.replace(' ', '+'));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += 128) out.write(c.doFinal(data, off, Math.min(128, data.length - off)));
        return URLDecoder.decode(new String(out.toByteArray(), StandardCharsets.UTF_8), "UTF-8");
    }

    /** An uploaded image if one has that name, else a small solid-colour PNG derived from the name. */
    private byte[] png(String name) throws IOException {
        synchronized (store) {
            byte[] up = store.uploads.get(name);
            if (up != null) return up;
        }
        synchronized (pngCache) {
            byte[] b = pngCache.get(name);
            if (b != null) return b;
            if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
            BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) im.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            pngCache.put(name, b = out.toByteArray());
            return b;
        }
    }
}
