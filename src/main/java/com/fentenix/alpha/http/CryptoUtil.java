/*
 * Sends one HTTP POST and returns the whole reply body as bytes. The caller picks a binary or a
 * JSON content type, and any I/O failure reaches the caller as an exception.
 */
package com.fentenix.alpha.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CryptoUtil {
    /**
     * Posts the body and returns the raw reply. Failures (UnknownHostException too) are thrown.
     */
    public static byte[] post(String url, byte[] body, boolean encrypted) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading may each wait up to 20 seconds before a timeout exception is
            // thrown.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // With encrypted true the type is application/octet-stream, otherwise UTF-8 JSON; the
            // body bytes are written as given either way.
            conn.setRequestProperty("Content-Type", encrypted ? "application/octet-stream" : "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // getInputStream throws an IOException for error statuses such as 404 or 500, so those
            // replies never come back as bytes.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Each read returns at most 4096 bytes and -1 ends the loop, so a reply of any length
            // is collected whole.
            while ((n = in.read(buf)) != -1) {
                result.write(buf, 0, n);
            }
            in.close();
            return result.toByteArray();
        } finally {
            // Runs after success and after any exception alike.
            conn.disconnect();
        }
    }
}
