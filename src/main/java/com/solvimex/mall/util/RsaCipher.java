/*
 * Performs RSA with PKCS#1 v1.5 padding using a Base64 X.509 public key, splitting data into
 * blocks because one RSA operation handles only a limited number of bytes. Encryption feeds chunks
 * of at most 117 bytes, and each chunk yields a 128-byte block. Decryption feeds 128-byte chunks
 * and concatenates the recovered bytes, undoing encryption made with the matching private key.
 * getPublicKey supplies the key string both methods expect.
 */
package com.solvimex.mall.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCipher {
    /**
     * With a 1024-bit key each RSA block is 1024 / 8 = 128 bytes.
     */
    private static final int ENCRYPT_KEY_LENGTH = 1024;//秘钥长度
    /**
     * PKCS#1 v1.5 padding needs at least 11 bytes, so one encryption holds 128 - 11 = 117
     * plaintext bytes.
     */
    private static final int ENCRYPT_OFFSET = ENCRYPT_KEY_LENGTH / 8 - 11;//单次加密字节数
    /**
     * Every ciphertext block is a full 128 bytes, so decryption steps through the input 128 bytes
     * at a time.
     */
    private static final int DECRYPT_OFFSET = ENCRYPT_KEY_LENGTH / 8;//单次解密字节数


    /**
     * 公钥解密
     *
     * @param data    待解密数据
     * @param pubKey  公钥
     * @return byte[] 解密数据
     */
    public static byte[] decryptByPublicKey(byte[] data, String pubKey)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Decodes the Base64 key and parses it as an X.509 public key encoding; a malformed key
        // throws InvalidKeySpecException.
        byte[] keyBytes = Base64Utils.decode(pubKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
        // 对数据解密
        Cipher cipher =  Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, publicK);
        // Empty input skips the loop and returns an empty array.
        int inputLen = data.length;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            int max = ENCRYPT_KEY_LENGTH/8;
            // Example: 256 bytes of ciphertext are decrypted as two 128-byte blocks at offsets 0
            // and 128.
            if (inputLen - offSet > max) {
                cache = cipher.doFinal(data, offSet, max);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            outputStream.write(cache, 0, cache.length);
            i++;
            // The next offset is recomputed from the block count as i * 128, which matches the
            // chunk size used above.
            offSet = i * DECRYPT_OFFSET;
        }
        byte[] encryptedData = outputStream.toByteArray();
        outputStream.close();

        return encryptedData;
    }

    /**
     * 公钥加密
     *
     * @param data    待加密数据
     * @param pubKey  公钥
     * @return byte[] 加密数据
     */
    public static byte[] encryptByPublicKey(byte[] data, String pubKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] keyBytes = Base64Utils.decode(pubKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicK = keyFactory.generatePublic(x509KeySpec);
        // 对数据加密
        Cipher cipher =  Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        int inputLen = data.length;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int offset = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offset > 0) {
            int max = ENCRYPT_KEY_LENGTH/8 - 11;
            // Example: 300 bytes encrypt as chunks of 117, 117 and 66 at offsets 0, 117 and 234,
            // giving 3 x 128 = 384 output bytes.
            if (inputLen - offset > max) {
                cache = cipher.doFinal(data, offset, max);
            } else {
                cache = cipher.doFinal(data, offset, inputLen - offset);
            }
            outputStream.write(cache, 0, cache.length);
            i++;
            offset = i * ENCRYPT_OFFSET;
        }
        byte[] encryptedData = outputStream.toByteArray();
        outputStream.close();

        return encryptedData;
    }

    /**
     * The system property mall.rsa.publicKey (Base64 X.509) replaces the embedded key when set.
     */
    public static String getPublicKey() {
        return System.getProperty("mall.rsa.publicKey", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCN/iPwb/pcd4Op4Ck2f6I+P7upMX4Jd4ZxSGmxenxZFDDioCbfmvtAvq2NhumD+/mO4LmPsrHCcMuVjaT7dq4e3pI517EOo3IoS/9hkEtQ3M9CLRZozKtyREsozWoYNfQD4Kk4PcUyEjrAUB5B/GWtKJ9eFCuOVoDk1vgpjOVoCQIDAQAB");
    }
}
