/*
 * Static wrappers over the Java crypto API used by SecureBody: MD5 digest, RSA encryption with an
 * X.509-encoded public key and PKCS#1 padding, and AES in ECB mode with PKCS#5 padding. AES keys
 * pass through toAesKey, which always yields a 128-bit key. Checked provider exceptions are passed
 * on to the caller.
 */
package com.fentenix.alpha.secure;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * MD5 算法
     */
    public static byte[] md5(byte[] input) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // Returns a new 16-byte digest.
        return md5.digest(input);
    }

    /**
     * RSA 加密算法
     */
    public static byte[] rsaEncrypt(byte[] publicKey, byte[] plainData) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // publicKey must be DER-encoded X.509 SubjectPublicKeyInfo. With PKCS#1 padding, plainData
        // may be at most the key's byte length minus 11; for example, 245 bytes for a 2048-bit
        // key.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyFactory.generatePublic(keySpec));
        return cipher.doFinal(plainData);
    }

    /**
     * AES 加密算法
     */
    public static byte[] aesEncrypt(byte[] key, byte[] plainData) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // ECB uses no IV, so the same key and plaintext always give the same ciphertext. Output is
        // padded up to the next multiple of 16; for example, 20 bytes become 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, toAesKey(key));
        return cipher.doFinal(plainData);
    }

    /**
     * AES 解密算法
     */
    public static byte[] aesDecrypt(byte[] key, byte[] encryptData) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // A wrong key or altered data usually fails with BadPaddingException. Ciphertext whose
        // length is not a multiple of 16 gives IllegalBlockSizeException.
        cipher.init(Cipher.DECRYPT_MODE, toAesKey(key));
        return cipher.doFinal(encryptData);
    }

    /**
     * Keys of 16 bytes or more use only their first 16 bytes. Shorter keys are copied into a
     * 16-byte array padded with zeros; for example, a 10-byte key fills bytes 0-9 and leaves 10-15
     * zero. A null skey throws NullPointerException.
     */
    private static SecretKeySpec toAesKey(byte[] skey) {
        byte[] key = null;
        if (skey.length >= 16) {
            key = skey;
        } else {
            key = new byte[16];
            int i;
            for (i = 0; i < skey.length; i++) {
                key[i] = skey[i];
            }
            for (i = skey.length; i < 16; i++) {
                key[i] = 0;
            }
        }

        return new SecretKeySpec(key, 0, 16, "AES");
    }
}
