/*
 * Pairs with CredentialStore, which holds both the ciphertext and the key. Creating a cipher loads
 * the key, or makes and saves one. encrypt and decrypt then use that one key for the cipher's
 * lifetime. Every value is output as Base64 of a 16-byte IV followed by the AES/CBC ciphertext.
 */
package util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the remembered account and password before CredentialStore keeps them (AES with a random
 * key made on first use and kept in the store; each value gets its own IV). Empty text stays empty;
 * text that cannot be decrypted reads as empty.
 */
public class CredentialCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /**
     * Fixed at construction. Values written under one key decrypt only with that same key.
     */
    private final SecretKey key;

    public CredentialCipher(Context context, CredentialStore store) {
        key = loadOrCreateKey(store);
    }

    private static SecretKey loadOrCreateKey(CredentialStore store) {
        String saved = store.getCipherKey();
        if (!TextUtils.isEmpty(saved)) {
            // A saved key is the Base64 of its raw bytes, in the same NO_WRAP form it was written
            // in.
            return new SecretKeySpec(Base64.decode(saved, Base64.NO_WRAP), "AES");
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            // A 128-bit key is generated and saved before it is returned, so later instances load
            // the same key.
            generator.init(128);
            SecretKey created = generator.generateKey();
            store.setCipherKey(Base64.encodeToString(created.getEncoded(), Base64.NO_WRAP));
            return created;
        } catch (Exception e) {
            // Key generation failure is not recoverable here. The constructor throws instead of
            // returning a cipher without a key.
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String text) {
        if (TextUtils.isEmpty(text)) return "";
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV per call, so encrypting the same text twice gives different
            // output.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Layout is IV then ciphertext. Example: "abc" pads to 16 cipher bytes, plus 16 IV
            // bytes makes 32 bytes, which is 44 Base64 characters.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any cipher failure yields an empty string, the same value as empty input.
            return "";
        }
    }

    public String decrypt(String text) {
        if (TextUtils.isEmpty(text)) return "";
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            // 16 bytes or fewer means there is no ciphertext after the IV, so nothing can be
            // decrypted.
            if (in.length <= IV_LENGTH) return "";
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV is read back from the first 16 bytes, mirroring how encrypt laid it out.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
