package io.rong.imlib.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the Rong Cloud IM SDK's device helper (not served by any registry), written from
 * the app's callers, which build a short key from a user id, a room id and a conversation type.
 */
public class DeviceUtils {

    /** MD5 of the joined parts, Base64-encoded with the given android.util.Base64 flags, trimmed. */
    public static String ShortMD5(int base64Flags, String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            joined.append(part);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, base64Flags).trim();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
