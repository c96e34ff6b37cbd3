/*
 * Wraps a request body in a framed message and unwraps the matching response, both keyed by one
 * session key that is Base64-decoded from PublicKeyProvider at construction. encode writes a zero
 * status byte and the version, then three length-prefixed arrays: the AES-encrypted data, the
 * session key RSA-encrypted with publicKey, and an MD5 of the data followed by the key. decode
 * expects a zero status byte followed by ciphertext and signature. It decrypts with the same
 * session key and rejects the body if the recomputed MD5 differs. Failures are rethrown as
 * CryptoException.
 */
package com.fentenix.alpha.secure;

import com.fentenix.alpha.log.Log2;
import com.fentenix.alpha.util.Base64Util;
import com.fentenix.alpha.util.PublicKeyProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class SecureBody {
    private int version;
    private byte[] sessionKey;
    private byte[] publicKey;

    public SecureBody(int version, byte[] publicKey) {
        this.version = version;
        this.publicKey = publicKey;
        this.sessionKey = Base64Util.decode(PublicKeyProvider.getKey());
    }

    public byte[] encode(byte[] data) {
        // The size is only an initial capacity; the stream grows for larger bodies.
        ByteArrayOutputStream out = new ByteArrayOutputStream(4 * 1024);

        try {
            out.write(0);
            StreamUtil.writeInt(version, out);

            byte[] sk1 = this.sessionKey;
            // The signature covers the plaintext, so decode must decrypt before it can check it.
            byte[] sign = CryptoUtil.md5(concat(data, sk1));
            byte[] content = CryptoUtil.aesEncrypt(sk1, data);

            StreamUtil.writeBytes(content, out);
            // The content, key, signature order is the one the receiver must parse. The session
            // key travels only under RSA.
            StreamUtil.writeBytes(CryptoUtil.rsaEncrypt(publicKey, sk1), out);
            StreamUtil.writeBytes(sign, out);

        } catch (Exception e) {
            throw new CryptoException(100, "加密请求数据时出错", e);
        }

        return out.toByteArray();
    }

    public byte[] decode(byte[] data) {
        ByteArrayInputStream in = new ByteArrayInputStream(data);

        // A nonzero first byte becomes the CryptoException code. An empty array reads -1 and fails
        // the same way.
        int code = in.read();
        if (code != 0) {
            Log2.debug("Exception @ SecurityCodeBody code: " + code);
            throw new CryptoException(code);
        }

        byte[] encodedSign = null;
        byte[] encodedData = null;
        try {
            // No version field is read from the response, only ciphertext and then signature, each
            // with a 4-byte length.
            encodedData = StreamUtil.readBytes(in);
            encodedSign = StreamUtil.readBytes(in);
        } catch (IOException e) {
            throw new CryptoException(101, "解析响应数据时出错(1)", e);
        }

        byte[] sk1 = this.sessionKey;

        byte[] decodedData = null;
        try {
            decodedData = CryptoUtil.aesDecrypt(sk1, encodedData);
        } catch (Exception e) {
            throw new CryptoException(101, "解析响应数据时出错(2)", e);
        }

        byte[] sign2 = null;
        try {
            sign2 = CryptoUtil.md5(concat(decodedData, sk1));
        } catch (Exception e) {
            throw new CryptoException(101, "解析响应数据时出错(3),做MD5签名失败", e);
        }

        // Arrays.equals is false when encodedSign is null and sign2 is not, so a missing signature
        // fails this check.
        if (!Arrays.equals(encodedSign, sign2)) {
            throw new CryptoException(101, "解析响应数据时出错(4),签名不一致");
        }

        return decodedData;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // A null a returns b itself, not a copy. Otherwise a new array holds a followed by b; for
        // example, 3 and 16 bytes give 19.
        if (a == null) {
            return (b);
        }
        int oldLen = a.length;
        byte[] temp = Arrays.copyOf(a, oldLen + b.length);
        System.arraycopy(b, 0, temp, oldLen, b.length);
        return temp;
    }
}
