package app.storage;

import android.content.Context;

import app.crypto.CipherUtils;
import app.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 偏好设置写入类
 */
public final class PrefsWriter {

    /**
     * 保存值
     */
    public static synchronized void saveValue(Context context, String spName, String key, String value) {
        // Same encrypt-then-commit path as SecurePrefs.putSecureString; invalid arguments or any
        // thrown error leave the stored value unchanged without notice.
        if (StringUtils.isEmpty(spName) || StringUtils.isEmpty(key) || context == null)
            return;
        try {
            String content = CipherUtils.encrypt(CipherUtils.getKey(), value);
            Map<String, String> params = new HashMap<>();
            params.put(key, content);
            SharedPrefs.putStrings(context, spName, params);
        } catch (Throwable e) {
        }
    }
}
