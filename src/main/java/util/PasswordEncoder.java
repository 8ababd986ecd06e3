/*
 * Hashes a password with MD5 and writes the 16 digest bytes as 32 lowercase hex characters. A null
 * password is hashed as empty text.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The form in which passwords travel to the server: the lowercase hex MD5 digest of the password's
 * UTF-8 bytes. The typed password itself is never sent.
 */
public class PasswordEncoder {

    private PasswordEncoder() {
    }

    public static String encode(String password) {
        if (password == null) password = "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            // Masking with 0xff keeps each byte to two hex digits: byte -1 prints "ff", not the
            // sign-extended "ffffffff".
            for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
