/*
 * PayServer: the billing part of the mall stand-in server (same process and port as MallServer),
 * for local runs and tests. It answers the mall's pay/ABPayForApp and stands in for the payment
 * SDK's server (com.fentenix.alpha): POST /v4/dpay submits an order, POST /v4/qr queries it, both
 * in the SDK's SecureBody format; /pay/h5 is the web pay page the SDK opens.
 * No money is taken: every payment attempt and query answers "not paid" (retCode NOTPAY) until
 * the test-only MallServer.setPaid(oid) marks the order paid (state 3, to ship).
 * SecureBody: request 0x00 | int32 version | len|AES/ECB/PKCS5(json, K) | len|RSA(K) | len|MD5(json+K);
 * reply 0x00 | len|AES(json, K) | len|MD5(json+K); another first byte is an error code. K is the
 * SDK's fixed key (PublicKeyProvider.getKey(), Base64; the RSA block is ignored), by default
 * "bWFsbHN0dWItcGF5a2V5IQ==", else -Dmallstub.paykey or MallServer.setPaySdkKey.
 * The SDK posts to https://primary.example (fallbacks backup.example, fallback.example): startTls
 * opens an HTTPS proxy port for them (CONNECT, then TLS with a certificate for those three hosts made
 * by the JDK's keytool); the JVM's https.proxyHost/https.proxyPort and javax.net.ssl.trustStore
 * (payTrustStore, password "mallstub") point the SDK there, and the plain requests inside the tunnel
 * go on to this server's own port.
 */
package mallstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.*;

import static mallstub.Store.*;

final class PayServer {
    private final MallServer srv;
    private final Store st;
    private volatile byte[] key = Base64.getDecoder().decode(System.getProperty("mallstub.paykey", "bWFsbHN0dWItcGF5a2V5IQ=="));
    private final Map<String, String> payData = new HashMap<>();        // payData -> oid
    private final Map<String, String[]> txns = new LinkedHashMap<>();   // orderId -> {oid, payType, payData}
    private Object[] nextReply;                                         // test hook: {Code, Msg} of the next dpay

    PayServer(MallServer srv) {
        this.srv = srv;
        this.st = srv.store;
        srv.api("pay/ABPayForApp", true, r -> {
            Order o = st.orders.get(r.need("oid"));
            if (o == null || !o.uid.equals(r.u().uid) || o.deleted) throw fail("订单不存在");
            if (o.state == 0) throw fail("订单已关闭");
            if (o.state != 2) throw fail("订单已支付");
            String data = "PD" + Long.toHexString(st.random.nextLong() & Long.MAX_VALUE);
            payData.put(data, o.oid);
            return m("payData", data, "payEnd", (int) Math.max(0, (o.deadline - st.now()) / 1000));
        });
    }

    void setSdkKey(String base64) { key = Base64.getDecoder().decode(base64); }

    /**
     * Test hook: the next /v4/dpay of a payable order opens its transaction as usual but answers
     * this code and message (5512 retry or query, 5513 query, another code a failure). Never 0:
     * the order is paid only by setPaid.
     */
    void setDpayReply(int code, String msg) {
        if (code == 0) throw new IllegalArgumentException("code 0 is the server's own answer");
        synchronized (st) { nextReply = new Object[]{code, msg}; }
    }

    // ---- HTTPS front for the SDK's hosts ----
    static final String[] HOSTS = {"primary.example", "backup.example", "fallback.example"};
    static final String PASS = "mallstub";
    private ServerSocket front;
    private Path trustStore;

    int tlsPort() { return front.getLocalPort(); }

    String trustStore() { return trustStore.toString(); }

    /**
     * Makes the hosts' certificate (keytool) and a trust store holding it, once a process (the JVM
     * reads its trust store once, and servers started later in it reuse both), then accepts CONNECTs
     * on a free port.
     */
    void startTls(int plainPort) throws Exception {
        Path dir = Paths.get(System.getProperty("java.io.tmpdir"), "mallstub-tls-" + ProcessHandle.current().pid());
        Path ks = dir.resolve("pay.p12");
        trustStore = dir.resolve("trust.p12");
        synchronized (String.class) { if (!Files.exists(trustStore)) makeCertificate(dir, ks); }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) { keys.load(in, PASS.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        front = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!front.isClosed()) {
                Socket s = front.accept();
                daemon(() -> tunnel(s, tls, plainPort));
            }
        });
    }

    private void makeCertificate(Path dir, Path ks) throws Exception {
        Files.createDirectories(dir);
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-alias", "pay", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HOSTS[0],
                "-ext", "SAN=dns:" + String.join(",dns:", HOSTS), "-keystore", ks.toString(), "-storetype", "PKCS12",
                "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
        String out = new String(MallServer.readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool: " + out);
        KeyStore keys = KeyStore.getInstance("PKCS12"), trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) { keys.load(in, PASS.toCharArray()); }
        trust.load(null, null);
        trust.setCertificateEntry("pay", keys.getCertificate("pay"));
        try (OutputStream o = Files.newOutputStream(trustStore)) { trust.store(o, PASS.toCharArray()); }
    }

    /** One CONNECT to a pay host: TLS ends here, the plain bytes go both ways to and from this server's port. */
    private void tunnel(Socket client, SSLContext tls, int plainPort) throws IOException {
        StringBuilder head = new StringBuilder();
        InputStream in = client.getInputStream();
        for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) head.append((char) c);
        String[] line = head.toString().split(" ");
        String host = line.length > 1 ? line[1].replaceAll(":\\d+$", "") : "";
        if (!line[0].equals("CONNECT") || !Arrays.asList(HOSTS).contains(host)) {
            client.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            client.close();
            return;
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(client, host, client.getPort(), true);
        ssl.setUseClientMode(false);
        Socket plain = new Socket(InetAddress.getLoopbackAddress(), plainPort);
        daemon(() -> pipe(plain.getInputStream(), ssl.getOutputStream(), ssl, plain));
        pipe(ssl.getInputStream(), plain.getOutputStream(), ssl, plain);
    }

    private static void pipe(InputStream from, OutputStream to, Socket a, Socket b) throws IOException {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = from.read(buf)) > 0; ) { to.write(buf, 0, n); to.flush(); }
        } finally {
            a.close();
            b.close();
        }
    }

    interface Job { void run() throws Exception; }

    private static void daemon(Job job) {
        Thread t = new Thread(() -> { try { job.run(); } catch (Exception ignored) { } }, "mallstub-tls");
        t.setDaemon(true);
        t.start();
    }

    void setPaid(String oid) {
        synchronized (st) { srv.shop.markPaid(oid); }
    }

    boolean owns(String path) { return path.startsWith("/v4/") || path.startsWith("/pay/"); }

    void serve(HttpExchange ex, String path, byte[] body) throws IOException {
        if (path.equals("/pay/h5")) {
            String q = ex.getRequestURI().getQuery();
            String id = q != null && q.startsWith("o=") ? q.substring(2).replaceAll("[^\\w]", "") : "";
            String html = "<!doctype html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                    + "<h3>订单 " + id + "</h3><p>本地替身服务器不会收款；付款结果以服务器查询为准。</p>"
                    + "<p><a href=\"http://127.0.0.1/UNKNOWN\">我已付款</a></p><p><a href=\"http://127.0.0.1/CANCEL\">取消</a></p></body></html>";
            MallServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/pay/notify")) {
            MallServer.send(ex, 200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] k = key;
        String json;
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
            if (in.read() != 0) throw new IOException("bad header");
            in.readInt();                                   // SecureBody version
            byte[] data = block(in), sign;
            block(in);                                      // RSA(K): not needed, K is shared
            sign = block(in);
            byte[] plain = aes(Cipher.DECRYPT_MODE, k, data);
            if (!Arrays.equals(sign, md5(plain, k))) throw new IOException("bad signature");
            json = new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            MallServer.send(ex, 200, "application/octet-stream", new byte[]{101});
            return;
        }
        Map<String, Object> reply;
        synchronized (st) {
            JsonObject q = st.gson.fromJson(json, JsonObject.class);
            reply = path.equals("/v4/dpay") ? dpay(q) : path.equals("/v4/qr") ? query(q) : m("Code", 404, "Msg", "unknown path");
        }
        try {
            byte[] plain = st.gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bo);
            out.write(0);
            byte[] enc = aes(Cipher.ENCRYPT_MODE, k, plain), sign = md5(plain, k);
            out.writeInt(enc.length); out.write(enc);
            out.writeInt(sign.length); out.write(sign);
            MallServer.send(ex, 200, "application/octet-stream", bo.toByteArray());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** /v4/dpay: cpOrder is the payData from pay/ABPayForApp; opens a transaction on the web pay page. */
    private Map<String, Object> dpay(JsonObject q) {
        srv.shop.tick();
        String cp = s(q, "cpOrder", ""), oid = payData.get(cp);
        Order o = oid == null ? null : st.orders.get(oid);
        if (o == null) return m("Code", 1, "Msg", "订单不存在或已失效");
        if (o.state == 0) return m("Code", 1, "Msg", "订单已关闭");
        if (o.state != 2) return m("Code", 1, "Msg", "订单已支付");
        String id = st.id("T"), type = s(q, "payType", "1");
        txns.put(id, new String[]{oid, type, cp});
        String page = HOST + "/pay/h5?o=" + id;
        Object[] reply = nextReply == null ? new Object[]{0, "ok"} : nextReply;
        nextReply = null;
        return m("Code", reply[0], "Msg", reply[1], "orderId", id, "payType", "WEB", "extra", page, "url", page, "flag", false,
                "token", Long.toHexString(st.random.nextLong()), "orderInfo", info(id, type), "config", m("version", "1"));
    }

    /** /v4/qr: finds the transaction by orderId / transId / tid / cpOrder; answers NOTPAY unless setPaid was called. */
    private Map<String, Object> query(JsonObject q) {
        srv.shop.tick();
        String id = null;
        for (String f : new String[]{"orderId", "transId", "tid", "cpOrder"}) {
            String v = s(q, f, null);
            if (v == null) continue;
            if (txns.containsKey(v)) { id = v; break; }
            for (Map.Entry<String, String[]> e : txns.entrySet()) if (v.equals(e.getValue()[2]) || v.equals(e.getValue()[0])) id = e.getKey();
            if (id != null) break;
        }
        if (id == null) return m("Code", 1, "Msg", "支付订单不存在");
        Order o = st.orders.get(txns.get(id)[0]);
        boolean paid = o.paid > 0;
        return m("Code", 0, "Msg", "ok", "orderId", id, "retCode", paid ? "SUCCESS" : "NOTPAY", "errMsg", paid ? "" : "订单未支付",
                "paid", paid, "orderInfo", info(id, txns.get(id)[1]));
    }

    private static Map<String, Object> info(String id, String type) {
        return m("transId", id, "notifyUrl", HOST + "/pay/notify", "channelName", "1".equals(type) ? "微信支付" : "支付宝");
    }

    private static byte[] block(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0 || n > 1 << 20) throw new IOException("bad length");
        byte[] b = new byte[n];
        in.readFully(b);
        return b;
    }

    private static byte[] aes(int mode, byte[] k, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(Arrays.copyOf(k, 16), 0, 16, "AES"));
        return c.doFinal(data);
    }

    private static byte[] md5(byte[] data, byte[] k) throws Exception {
        MessageDigest d = MessageDigest.getInstance("MD5");
        d.update(data);
        return d.digest(k);
    }
}
