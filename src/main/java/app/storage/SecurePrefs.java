package app.storage;

import android.content.Context;

import app.crypto.CipherUtils;
import app.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 安全的SharedPreferences存取类
 */
public class SecurePrefs {

    /**
     * 获取存储值
     */
    public synchronized static String getSecureString(Context context, String spName, String key) {
        // Returns null when the context, name or key is missing, when nothing is stored, or when
        // decryption throws; every Throwable is swallowed.
        String result = null;
        if (context == null || StringUtils.isEmpty(spName) || StringUtils.isEmpty(key))
            return result;
        try {
            // An empty stored string is treated the same as an absent key.
            String value = SharedPrefs.getString2(context, spName, key, "");
            if (StringUtils.isEmpty(value))
                return null;
            result = CipherUtils.decrypt(CipherUtils.getKey(), value);
        } catch (Throwable throwable) {
        }
        return result;
    }

    /**
     * 存储值
     */
    public synchronized static void putSecureString(Context context, String spName, String key, String value) {
        // Missing arguments make this a silent no-op, and encryption or write errors are
        // swallowed, so callers cannot tell whether the value was saved.
        if (StringUtils.isEmpty(spName) || StringUtils.isEmpty(key) || context == null)
            return;
        try {
            String content = CipherUtils.encrypt(CipherUtils.getKey(), value);
            Map<String, String> params = new HashMap<>();
            params.put(key, content);
            SharedPrefs.putStrings(context, spName, params);
        } catch (Throwable throwable) {
        }
    }
}
