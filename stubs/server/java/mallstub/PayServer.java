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
 */
package mallstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;

import static mallstub.Store.*;

final class PayServer {
    private final MallServer srv;
    private final Store st;
    private volatile byte[] key = Base64.getDecoder().decode(System.getProperty("mallstub.paykey", "bWFsbHN0dWItcGF5a2V5IQ=="));
    private final Map<String, String> payData = new HashMap<>();        // payData -> oid
    private final Map<String, String[]> txns = new LinkedHashMap<>();   // orderId -> {oid, payType, payData}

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
        return m("Code", 0, "Msg", "ok", "orderId", id, "payType", "WEB", "extra", page, "url", page, "flag", false,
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
