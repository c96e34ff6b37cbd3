/*
 * Stand-in for the vendored Base64 codec (vendor.codec.base64) that the app's Base64Utils calls;
 * the library is not in the tree nor served by a registry, so this hands on to java.util.Base64
 * (standard alphabet, padded, no line breaks).
 */
package vendor.codec.base64;

import java.util.Base64;

public final class Base64Transcoder {
    private Base64Transcoder() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] decode(byte[] data) {
        return Base64.getMimeDecoder().decode(data);
    }
}
