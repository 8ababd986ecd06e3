/*
 * Turns a string into Base64 text made of a fresh random IV followed by AES ciphertext, and back
 * again. The same key string must be passed to both calls. The AES key is derived again from that
 * string on every call, so no key state is kept between calls.
 */
package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 偏好设置值的加解密：AES/CBC，密钥取 key 的 SHA-256，每个值带自己的随机 IV（放在密文前面），结果为 Base64。
 * 解不开的文本抛出异常，由调用方处理。
 */
public final class CipherUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final String KEY = "app.storage.SecurePrefs";

    public static String getKey() {
        return KEY;
    }

    public static String encrypt(String key, String value) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        // The output is 16 IV bytes followed by the ciphertext. For example, a 5-byte value pads
        // to one 16-byte block, giving 32 bytes and 44 Base64 characters.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String value) throws Exception {
        byte[] in = Base64.decode(value, Base64.NO_WRAP);
        // Input of 16 bytes or fewer cannot hold both an IV and a block, so it is rejected before
        // the cipher sees it. A wrong key or altered text makes doFinal throw in most cases.
        if (in.length <= IV_LENGTH) {
            throw new IllegalArgumentException("ciphertext too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        // Only the first 16 of the 32 digest bytes are used, which gives an AES-128 key.
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
